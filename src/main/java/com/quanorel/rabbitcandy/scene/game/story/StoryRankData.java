/*
 * Holds one rank's floors keyed by floor id, plus the rank id; toString prints the floors.
 */
package com.quanorel.rabbitcandy.scene.game.story;

import java.util.HashMap;

public class StoryRankData {

	// 关卡Id
	int id;
	// 该关卡所有层的数据
	public HashMap<Integer, StoryFloorData> floorData;

	@Override
	public String toString() {
		return floorData.toString();
	}
	
	public int getId() {
		return id;
	}
}
