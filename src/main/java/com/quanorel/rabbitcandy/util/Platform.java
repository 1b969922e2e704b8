/*
 * Lazily created singleton holding the selected PlatformType; the query methods only compare it
 * against constants, so before setPlatform every query returns false.
 */
package com.quanorel.rabbitcandy.util;

public class Platform {
	private static Platform instance;
	
	public enum PlatformType{
		YIDONGMM,
		YIDONGMG,
		LIANTONG,
		DIANXIN
	}
	
	public enum PUBLISH_CHANNELS {
		DAODAOPAY,
		UNICOM,
		CMCC,
		CMMM,
		TELECOM,
	}
	private PlatformType platform;

	public static Platform getInstance(){
		if(instance==null)
			instance = new Platform();
		return instance;
	}
	
	public void setPlatform(PlatformType pPlatform){
		platform = pPlatform;
	}
	
	public PlatformType getPlatform(){
		return platform;
	}
	
	/**
	 * Type 0 selects the first pay string; every other value, negative included, selects the
	 * second.
	 */
	public String getPayString(int type){
		String ret;
		if(type == 0){
			ret = "jifei";
		}else{
			ret = "jifei1";
		}
		
		return ret;
		
	}
	
	/**
	 * True for any of the four PlatformType values, so false only while the platform is unset.
	 */
	public boolean isBigFour(){
		return platform == PlatformType.YIDONGMG || platform == PlatformType.YIDONGMM || platform == PlatformType.LIANTONG|| platform == PlatformType.DIANXIN;
	}
	
	public boolean isNeedShowTips(){
		return platform == PlatformType.YIDONGMG;
	}
	
	public boolean isShowMoreGame(){
		return platform == PlatformType.YIDONGMG || platform == PlatformType.DIANXIN;
	}
}
