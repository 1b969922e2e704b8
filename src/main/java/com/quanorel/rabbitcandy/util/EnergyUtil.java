/*
 * Keeps a regenerating energy count, stored through Record under the energy and last_update keys,
 * as a lazily created singleton. Construction credits energy for each whole ten-minute block since
 * last_update, up to MAX_ENERGY, and sets updateTime to the seconds left in the current block. It
 * then starts a thread that calls update once a second, which counts down and calls addEnergy at
 * zero. decEnergy and buyEnergy rewrite last_update, and the optional delegate hears of each tick
 * and change.
 */
package com.quanorel.rabbitcandy.util;

import com.quanorel.rabbitcandy.Record;
import com.quanorel.rabbitcandy.constparam.ConstParam;

import java.util.HashMap;

public class EnergyUtil{

	public HashMap<Integer, Integer> mapNext = new HashMap<Integer, Integer>(7);
	public int updateTime;

	private EnergyDelegate deleget;
	public interface EnergyDelegate{
		public void update();
		public void updateTime();
	}

	private long startTime;
	private static EnergyUtil instance;
	private EnergyUtil(){
		for(int i=0;i<7;i++)
			mapNext.put(i, -1);
		// A stored -1, which is also the default for a missing key, counts as a first launch and
		// is replaced with INIT_ENERGY.
		if(Record.getInstance().readInteger("energy", -1) == -1){
			Record.getInstance().saveInteger("energy", ConstParam.INIT_ENERGY);
		}
		int nowEnergy = Record.getInstance().readInteger("energy", 0);
		long lastUpdate = Record.getInstance().readLong("last_update", 0);
		startTime = System.currentTimeMillis();
		int addEnergy = 0;
		// With no saved timestamp the elapsed time is zero, so nothing is credited.
		if(lastUpdate==0)
		{
			lastUpdate = startTime;
			Record.getInstance().saveLong("last_update", lastUpdate);
		}
		long durTime = startTime-lastUpdate;
		// The int cast truncates the block count before the multiply: 25 minutes offline gives 2.5
		// blocks, cast to 2, so 2 times ENERGY_ADD_NUM.
		addEnergy = (int) (durTime/1000.0f/60/10)*ConstParam.ENERGY_ADD_NUM;
		if(nowEnergy<ConstParam.MAX_ENERGY)
			addEnergy = Math.min(addEnergy, ConstParam.MAX_ENERGY-nowEnergy);
		else
			addEnergy = 0;
		int newNowEnergy = nowEnergy+addEnergy;
		
		Record.getInstance().saveInteger("energy", newNowEnergy);
		
		// Seconds into the current block: 25 minutes leaves 5 minutes, so 300 s, and updateTime
		// becomes NEED_TIME minus 300. At full energy the countdown starts from NEED_TIME.
		int offTimeSecond = (int)((durTime/1000f/60)%10f*60);
		if(newNowEnergy>=ConstParam.MAX_ENERGY)offTimeSecond=0;
		updateTime = ConstParam.NEED_TIME-offTimeSecond;
		
		new Thread(new Runnable(){

			@Override
			public void run() {
				// The loop never ends, and an interrupt only prints a trace before ticking
				// continues.
				while(true){
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					update();
				}
			}
			
		}).start();
	}
	
	private long showNewPlayerGiftTime = 0;
	public long getShowNewPlayerGiftTime(){
		return showNewPlayerGiftTime;
	}
	
	public void setShowNewPlayerGiftTime(long time){
		showNewPlayerGiftTime = time;
	}

	public static EnergyUtil getInstance(){
		if(instance==null)
			instance = new EnergyUtil();
		return instance;
	}

	
	public void setDelegate(EnergyDelegate pDelegate){
		deleget = pDelegate;
	}

	public long getStartTime(){
		return startTime;
	}

	/**
	 * The countdown only runs below 30. At zero or below (a start after more than 360 s of the
	 * last 10-minute block) it adds a point and restarts from 360.
	 */
	private synchronized void update(){
		if(Record.getInstance().readInteger("energy", 0)<ConstParam.MAX_ENERGY){
			updateTime--;
			if(updateTime<=0)
				addEnergy();
			if(deleget!=null)
				deleget.updateTime();
		}
	}

	/**
	 * Restarts the countdown and stamps last_update, then adds ENERGY_ADD_NUM only if still below
	 * MAX_ENERGY; the sum itself is not clamped to the maximum.
	 */
	private void addEnergy(){
		Logger.i("addEnergy");
		updateTime = ConstParam.NEED_TIME;
		long now = System.currentTimeMillis();
		Record.getInstance().saveLong("last_update", now);
		int nowEnergy = Record.getInstance().readInteger("energy", 0);
		if(nowEnergy<ConstParam.MAX_ENERGY)
			Record.getInstance().saveInteger("energy", nowEnergy+ConstParam.ENERGY_ADD_NUM);
		if(deleget!=null)
			deleget.update();
	}

	/**
	 * Costs 5 energy and returns true after deducting when at least 5 remain, false otherwise;
	 * last_update is rewritten even when the spend fails. With is_buy_vip set, nothing is deducted
	 * and false is returned.
	 */
	public synchronized boolean decEnergy(){
		boolean pass = false;
		if(!Record.getInstance().readBoolean("is_buy_vip", false))
		{
			long now = System.currentTimeMillis();
			Record.getInstance().saveLong("last_update", now);
			int nowEnergy = Record.getInstance().readInteger("energy", 0);
			if(nowEnergy>=5){
				Record.getInstance().saveInteger("energy", nowEnergy-5);
				return true;
			}else
				return false;
		}
		return pass;
	}

	/**
	 * Adds num with no cap at MAX_ENERGY and restarts the countdown from 360 s with a fresh
	 * last_update.
	 */
	public synchronized void buyEnergy(int num){
		updateTime = 360;
		long now = System.currentTimeMillis();
		Record.getInstance().saveLong("last_update", now);
		int nowEnergy = Record.getInstance().readInteger("energy", 0);
		Record.getInstance().saveInteger("energy" , nowEnergy+num);
		if(deleget!=null)
			deleget.update();
	}
}
