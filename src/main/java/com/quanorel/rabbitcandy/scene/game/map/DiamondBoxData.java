/*
 * Holds one diamond-box entry, which MapData.loadMapData fills from a string element under
 * DiamondsBox. That loader writes the package-private fields directly, and other packages read
 * them through the getters; toString lists all four for logging.
 */
package com.quanorel.rabbitcandy.scene.game.map;

public class DiamondBoxData {
	int DiamondsBoxItemID;
	String DiamondsBoxItemDec;
	int DiamondsBoxItemChance;
	int DiamondsBoxItemCount;

	@Override
	public String toString() {
		return "DiamondsBoxItemID:" + DiamondsBoxItemID + "," + "DiamondsBoxItemDec:" + DiamondsBoxItemDec
				+ "," + "DiamondsBoxItemChance:" + DiamondsBoxItemChance + "," + "DiamondsBoxItemCount:"
				+ DiamondsBoxItemCount;
	}

	public int getDiamondsBoxItemID() {
		return DiamondsBoxItemID;
	}

	public String getDiamondsBoxItemDec() {
		return DiamondsBoxItemDec;
	}

	public int getDiamondsBoxItemChance() {
		return DiamondsBoxItemChance;
	}

	public int getDiamondsBoxItemCount() {
		return DiamondsBoxItemCount;
	}

}
