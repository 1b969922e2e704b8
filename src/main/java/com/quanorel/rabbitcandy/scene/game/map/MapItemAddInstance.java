/*
 * Item-add entry with an id, description, chance and a minLimit to maxLimit count range; toString
 * lists every field.
 */
package com.quanorel.rabbitcandy.scene.game.map;

public class MapItemAddInstance 
{
	int itemAddID;
	String itemAddDes;
	int itemAddChance;
	int minLimit;
	int maxLimit;
	@Override
	public String toString() {
		return "MapItemAddInstance [itemAddID=" + itemAddID
				+ ", itemAddDes=" + itemAddDes + ", itemAddChance="
				+ itemAddChance + ", minLimit=" + minLimit + ", maxLimit="
				+ maxLimit + "]";
	}

}
