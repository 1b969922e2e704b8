/*
 * Configuration for one map instance: the candy colors, candy-add, block and item entries that
 * MapDataManager draws from when scattering elements; toString prints every array.
 */
package com.quanorel.rabbitcandy.scene.game.map;

import java.util.Arrays;

public class MapInstance 
{
		String instanceID;
		MapCandyInstance[]candy;
		MapCandyAddInstance[]candyAdd;
		MapBlockInstance[]block;		
		MapItemAddInstance[]itemAdd;
		MapItemInstance[]item;
		@Override
		public String toString() {
			return "MapInstance [instanceID=" + instanceID + ",candy="
					+ Arrays.deepToString(candy) + ", candyAdd="
					+ Arrays.deepToString(candyAdd) + ", block="
					+ Arrays.deepToString(block) + ", itemAdd="
					+ Arrays.deepToString(itemAdd) + ", item="
					+ Arrays.deepToString(item) + "]";
		}
		
}
