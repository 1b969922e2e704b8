/*
 * Holds one level built by MapData.loadMapData: its ID and text, a type code, the integers from
 * levelStr and its rank entries. The loader writes the fields directly, and the getters return the
 * arrays themselves rather than copies.
 */
package com.quanorel.rabbitcandy.scene.game.map;

import java.util.Arrays;

public class LevelData {
	int levelID;
	String levelName;
	String levelDec;
	int levelType;
	int[] levelData;
	MapRank[] mapRank;


	int power;
	int killNum;
	@Override
	public String toString() {
		return "LevelData [levelID=" + levelID + ", levelName=" + levelName
				+ ", levelDec=" + levelDec + ", levelType=" + levelType
				+ ", levelData=" + Arrays.toString(levelData) + ", mapRank="
				+ Arrays.toString(mapRank) + ", power=" + power + ", killNum="
				+ killNum + "]";
	}

	public int getLevelID() {
		return levelID;
	}

	public String getLevelName() {
		return levelName;
	}

	public String getLevelDec() {
		return levelDec;
	}

	public int getLevelType() {
		return levelType;
	}

	public int[] getLevelData() {
		return levelData;
	}

	public MapRank[] getMapRank() {
		return mapRank;
	}

	/**
	 * A stored 0 means the power attribute was absent, so 40 is reported instead; an explicit 0 in
	 * the file also reads back as 40.
	 */
	public int getPower() {
		return power == 0 ? 40 : power;
	}

	/**
	 * Same rule as getPower: a stored 0 reads back as 20.
	 */
	public int getKillNum() {
		return killNum == 0 ? 20 : killNum;
	}

}
