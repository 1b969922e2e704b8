/*
 * Holds one reward-box entry parsed from a string element under Box by MapData.loadMapData;
 * toString formats every field for logging.
 */
package com.quanorel.rabbitcandy.scene.game.map;

public class BoxData {
	int BoxItemID;
	String BoxItemDec;
	public  int BoxItemChance;
	int BoxItemCount;

	@Override
	public String toString() {
		return "BoxItemID:" + BoxItemID + "," + "BoxItemDec:" + BoxItemDec
				+ "," + "BoxItemChance:" + BoxItemChance + "," + "BoxItemCount:"
				+ BoxItemCount;
	}

}
