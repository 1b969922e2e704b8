/*
 * Holds one enabled candyAdd entry of a map instance, built by MapData.loadMapData.
 */
package com.quanorel.rabbitcandy.scene.game.map;

public class MapCandyAddInstance {
	int candyAddID;
	String candyAddDes;
	int minLimit;
	int maxLimit;
	@Override
	public String toString() {
		return "MapCandyAddInstance [candyAddID=" + candyAddID
				+ ", candyAddDes=" + candyAddDes + ", minLimit=" + minLimit
				+ ", maxLimit=" + maxLimit + "]";
	}
	public int getCandyAddID() {
		return candyAddID;
	}
	public String getCandyAddDes() {
		return candyAddDes;
	}
	/**
	 * Parsed from candyAddLimit written as min~max, so "1~3" gives 1 and 3; without that attribute
	 * both remain 0.
	 */
	public int getMinLimit() {
		return minLimit;
	}
	public int getMaxLimit() {
		return maxLimit;
	}
	
}
