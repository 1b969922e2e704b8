/*
 * Holds one enabled candy entry, its ID and description, built by MapData.loadMapData.
 */
package com.quanorel.rabbitcandy.scene.game.map;

public class MapCandyInstance {
	int candyID;
	String candyDes;
	@Override
	public String toString() {
		return "MapCandyInstance [candyID=" + candyID + ", candyDes="
				+ candyDes + "]";
	}
	public int getCandyID() {
		return candyID;
	}
	public String getCandyDes() {
		return candyDes;
	}
	
}
