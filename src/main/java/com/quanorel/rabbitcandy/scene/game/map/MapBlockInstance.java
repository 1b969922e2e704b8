/*
 * Holds one enabled block entry of a map instance, built by MapData.loadMapData.
 */
package com.quanorel.rabbitcandy.scene.game.map;

public class MapBlockInstance {
	int blockID;
	String blockDes;
	int minLimit;
	int maxLimit;
	@Override
	public String toString() {
		return "MapBlockInstance [blockID=" + blockID + ", blockDes="
				+ blockDes + ", minLimit=" + minLimit + ", maxLimit="
				+ maxLimit + "]";
	}
	public int getBlockID() {
		return blockID;
	}
	public String getBlockDes() {
		return blockDes;
	}
	/**
	 * Both limits come from a blockLimit attribute written as min~max, and both stay 0 when it is
	 * absent.
	 */
	public int getMinLimit() {
		return minLimit;
	}
	public int getMaxLimit() {
		return maxLimit;
	}
	
}
