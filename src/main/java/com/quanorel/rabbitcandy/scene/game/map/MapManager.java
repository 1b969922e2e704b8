/*
 * Thin front for a MapDataManager created in the constructor for the same GameScene; initMapData
 * must run before the getters, since the grid and rank are built there.
 */
package com.quanorel.rabbitcandy.scene.game.map;

import com.quanorel.rabbitcandy.scene.GameScene;

public class MapManager 
{
	GameScene game;
	MapDataManager dataManager;
	
	public MapManager(GameScene game)
	{
		this.game = game;
		dataManager = new MapDataManager(this.game);
	}
	
	public void initMapData()
	{
		dataManager.init();
	}
	
	public int getDeadLineTime()
	{
		return dataManager.getDeadLineTime();
	}
	
	/**
	 * Indexes are row first, then column, as in the grid array.
	 */
	public int getCurMapData(int i,int j)
	{
		return dataManager.getCurMapData()[i][j];
	}
	
	public void setCurMapData(int i,int j, int value)
	{
		dataManager.setCurMapData(i,j,value);
	}
	
	public int getTotalFoorNum()
	{
		return dataManager.getTotalFoorNum();
	}
	
	public MapDataManager getDataManager() {
		return dataManager;
	}
	
}
