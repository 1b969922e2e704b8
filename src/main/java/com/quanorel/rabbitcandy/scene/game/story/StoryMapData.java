/*
 * Holds one map's ranks keyed by rank id; toString prints that map.
 */
package com.quanorel.rabbitcandy.scene.game.story;

import java.util.HashMap;

public class StoryMapData {

	// 地图Id
	int id;
	// 该地图所有关卡的数据
	public HashMap<Integer, StoryRankData> rankData;

	@Override
	public String toString() {
		return rankData.toString();
	}
	
}
