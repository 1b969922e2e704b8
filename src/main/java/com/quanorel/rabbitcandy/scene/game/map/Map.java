/*
 * Holds one map and its levels, built by MapData.loadMapData from a map element.
 */
package com.quanorel.rabbitcandy.scene.game.map;

import java.util.Arrays;

public class Map {
	int mapID;
	String mapName;
	LevelData[] levelData;
	int mapLimit_Star;

	@Override
	public String toString() {
		return "Map [mapID=" + mapID + ", mapName=" + mapName + ""
				+ ",mapRank=" + Arrays.toString(levelData) + "]";
	}

	/**
	 * levelId is a position in the array, not a level's levelID; an index outside the array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public LevelData getLevelData(int levelId) {
		return levelData[levelId];
	}

	public LevelData[] getLevelData() {
		return levelData;
	}

	public void setLevelData(LevelData[] levelData) {
		this.levelData = levelData;
	}
public int getMapLimit_Star() {
	return mapLimit_Star;
}
}
