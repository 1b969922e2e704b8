/*
 * Item entry read by addItem, which places a random count between minLimit and maxLimit of itemID
 * on free cells; the getters expose the fields.
 */
package com.quanorel.rabbitcandy.scene.game.map;

public class MapItemInstance 
{	
	int itemID;
	String itemDes;
	int minLimit;
	int maxLimit;
	

	@Override
	public String toString() {
		return "MapItemInstance [itemID=" + itemID + ", itemDes=" + itemDes
				+ ", minLimit=" + minLimit + ", maxLimit=" + maxLimit + "]";
	}

	public int getItemID() {
		return itemID;
	}

	public String getItemDes() {
		return itemDes;
	}

	public int getMinLimit() {
		return minLimit;
	}

	public int getMaxLimit() {
		return maxLimit;
	}
	
}
