/*
 * Builds the grid of cell codes for the current level. initMapData picks the level's MapRank for
 * the current floor. initMapTileData then copies the template, chooses exit columns, scatters
 * candies, candy-adds, items and blocks on free cells, and retries until a path check passes.
 * unUsedCoor holds the still-free cell indexes (row*NUM_X+col), and the placement steps use them
 * up in order. Each cell code packs three two-digit parts (type+1, data id and add id) as built by
 * getFlagId. init must run before the getters, which read mapRank, mapInstance and curMapData.
 */
package com.quanorel.rabbitcandy.scene.game.map;

import com.badlogic.gdx.utils.SnapshotArray;
import com.quanorel.rabbitcandy.scene.GameScene;
import com.quanorel.rabbitcandy.scene.game.basecube.CubeManager;
import com.quanorel.rabbitcandy.scene.game.path.AStar;
import com.quanorel.rabbitcandy.util.Logger;
import com.quanorel.rabbitcandy.util.Utilize;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MapDataManager 
{
	MapRank mapRank;
	Map map;
	MapInstance mapInstance;
	LevelData leveData;
	private GameScene _parent;
	/**
	 * Stored as type+1 in the leading two digits of a cell code, so candy codes start with 1,
	 * blocks with 2 and special items with 3.
	 */
	final int type_candy = 0;
	final int type_block = 1;
	final int type_speItem = 2;
	
	/**
	 * Free cell indexes; resetUnUsedCoor refills it before each attempt and the placement steps
	 * remove from it.
	 */
	SnapshotArray<Integer>unUsedCoor = new SnapshotArray<Integer>(64);
	private int[][]curMapData;
	/**
	 * Pathing grid rebuilt on each attempt; checkMapDataValid marks cells with 1 and hands it to
	 * AStar.
	 */
	private int[][]checkMapData;
	
	boolean autoOut;
	int[]curBlockNum;
	int curRemoveCandyNum;
	int[]curCandyAddNum;
	int[]curItemNum;
	int curBlockTotalNum;
	int curSpecialItemNum;
	
	public MapDataManager(GameScene parent)
	{
		this._parent = parent;
	}
	
	public void init()
	{
		curMapData = new int[CubeManager.NUM_Y][CubeManager.NUM_X];
		curBlockNum = new int[5];
		curCandyAddNum = new int[5];
		curItemNum = new int[7];
		
		initMapData();
		initMapTileData(64);
		
	}
	 private void initMapData()
	 {
		 // Stage ranges are compared against getFloor()+1, e.g. getFloor() 5 gives 6, which
		 // matches a rank from 6 to 10 but not one from 1 to 5.
		 int floor = _parent.getFloor() + 1;
		 
		 map = MapData.mapData[_parent.getBrank()];
		 leveData = map.levelData[_parent.getRank()];
		 
		 mapRank = null;
		 // The first rank whose inclusive range holds the floor wins; if none does, mapRank stays
		 // null and only an error is logged.
		 for (int i = 0; i < leveData.mapRank.length; i++) 
		 {
			if(floor >= leveData.mapRank[i].minStageRank && floor <= leveData.mapRank[i].maxStageRank)
			{
				mapRank = leveData.mapRank[i];
				break;
			}
		 }
		 
		 if(mapRank==null)
		 {
			 Logger.e("获取mapRank 错误");
		 }
		 if(map==null)
		 {
			 Logger.e("获取map 错误");
		 }
		 
	 }
	 
	 private void initMapTileData(int times)
	 {
		 // times caps the retries: init passes 64, and when the last attempt still fails its map
		 // is kept because the call with 0 does nothing.
		 if(times > 0)
		 {
			 // Fresh arrays each attempt, so codes and path marks from a failed map do not carry
			 // into the next.
			 curMapData = new int[CubeManager.NUM_Y][CubeManager.NUM_X];
			 checkMapData = new int[CubeManager.NUM_Y][CubeManager.NUM_X];
			 autoOut = mapRank.autoOut == 1;
			 
			 // readRecord returns false, so every attempt generates a new map.
			 if(!readRecord())
			 {
				// Order matters: free cells are reset, template cells are removed from them, exits
				// are chosen while only template values are in the grid, and only then are
				// elements scattered.
				resetUnUsedCoor();
				
				loadMapTemplateData();
				
				mapInstance = MapData.mapInstanceData.get(String.valueOf(mapRank.instanceID));
				
				setOutWay();
				
				addElement();
				
				Logger.e(Arrays.deepToString(curMapData));

				 // 地图无通路时重新生成
				 if(!checkMapDataValid())
				 {
					 initMapTileData(times-1);
				 }
			 }
			 
		 }
	 }
	 
	 private boolean readRecord()
	 {
		 return false;
	 }
	 
	 private void addElement()
	 {
		// addCandy fills every free cell but leaves the list intact, so the three later steps
		// remove random cells and overwrite those candies with their own codes.
		addCandy();
		
		addCandyAdd();
		
		addItem();
		
		addBlock();
	 }

	private void addCandy()
	{
		for (Integer coor : unUsedCoor) 
		{
			// 添加糖果
			int dataId = mapInstance.candy[Utilize.nextInt(mapInstance.candy.length-1)].candyID;
			setCurMapData(coor, getFlagId(type_candy, dataId, 0));
		}
	}
	 
	private void addCandyAdd()
	{
		if(mapInstance.candyAdd != null)
		{
			for (int i = 0; i < mapInstance.candyAdd.length; i++) 
			{
				int dataId = mapInstance.candyAdd[i].candyAddID;
				// One count per candy-add kind; the loop stops early once no free cell remains.
				int num = Utilize.nextInt(mapInstance.candyAdd[i].minLimit,mapInstance.candyAdd[i].maxLimit);
				
				Logger.i("添加"+num+"个魔法糖块");
				
				for (int j = 0; j < num && unUsedCoor.size != 0;) 
				{
					int randIndex = Utilize.nextInt(unUsedCoor.size-1);
					int coor = unUsedCoor.removeIndex(randIndex);
					
					// The candy-add id goes into the add-id slot of a candy code, so the cell
					// keeps a random candy color as its data id.
					setCurMapData(coor, getFlagId(type_candy, mapInstance.candy[Utilize.nextInt(mapInstance.candy.length-1)].candyID, dataId));
					
					j++;
				}
			}
		}
		
	}
	
	private void addBlock()
	{
		if(mapInstance.block != null)
		{
			for (int i = 0; i < mapInstance.block.length; i++)
			{
				int dataId = mapInstance.block[i].blockID;
				int num = Utilize.nextInt(mapInstance.block[i].minLimit, mapInstance.block[i].maxLimit);
				for (int j = 0; j < num && unUsedCoor.size != 0; j++) 
				{
					int randIndex = Utilize.nextInt(unUsedCoor.size-1);
					int coor = unUsedCoor.removeIndex(randIndex);

					// getAddDataId only handles the special-item type, so block codes always end
					// in 00.
					setCurMapData(coor, getFlagId(type_block, dataId, getAddDataId(type_block, dataId)));
				}
			}
		}
		
	}
	
	private void addItem()
	{
		if(mapInstance.item != null)
		{
			for (int i = 0; i < mapInstance.item.length; i++)
			{
				int dataId = mapInstance.item[i].itemID;
				int num = Utilize.nextInt(mapInstance.item[i].minLimit, mapInstance.item[i].maxLimit);
				
				for (int j = 0; j < num && unUsedCoor.size != 0; j++) 
				{
					int randIndex = Utilize.nextInt(unUsedCoor.size-1);
					int coor = unUsedCoor.removeIndex(randIndex);
					// Item ids 6 and 2 get a weighted random box content as their add id; other
					// items get 0.
					setCurMapData(coor, getFlagId(type_speItem, dataId, getAddDataId(type_speItem, dataId)));
				}
			}
		}
		
	}

	private void setOutWay()
	{
		// Only picks exits when the parent still reports none after the template's outWay was
		// passed to setOutColumn.
		if(_parent.getOutColumn() == null)
		{
			List<Integer>nb = new ArrayList<Integer>();
			
			// 最后一行中不是砖块的列
			for (int i = 0; i < CubeManager.NUM_X; i++) 
			{
				// Row 7 cells whose leading code part is 2 (blocks) are left out of the exit
				// choices.
				if(curMapData[7][i]/10000 != type_block + 1)
				{
					nb.add(i);
				}
			}
			// One exit when the draw is at most 3, otherwise two, but only one when a single
			// column is open.
			int num = (Utilize.nextInt(10) <= 3 ? 1 : 2);
			if(nb.size() == 1)
			{
				num = 1;
			}
			
			int[]outColumn = new int[num];
			for (int i = 0; i < outColumn.length; i++) 
			{
				// Removing from nb keeps the chosen columns distinct.
				outColumn[i] = nb.remove(Utilize.nextInt(nb.size()-1));
			}
			
			_parent.setOutColumn(outColumn);
		}
	}
	
	private void loadMapTemplateData()
	{
		MapTemplate mapTemplate = MapData.mapTemplateData.get(String.valueOf(mapRank.templateID));
		// A template with a null value grid copies nothing and leaves all cells free.
		for (int i = 0; i < CubeManager.NUM_Y && mapTemplate.value != null; i++)
		{
			for (int j = 0; j < CubeManager.NUM_X; j++) 
			{
				curMapData[i][j] = mapTemplate.value[i][j];
				
				if (curMapData[i][j] != 0) 
				{
					// Nonzero template cells leave the free list, so random placement cannot
					// overwrite them.
					unUsedCoor.removeIndex(unUsedCoor.indexOf(i*CubeManager.NUM_X+j, false));
				}
			}
		}
		
		_parent.setOutColumn(mapTemplate.outWay);
		_parent.setBeginColumn(mapTemplate.inWay);
	}
	
	private void resetUnUsedCoor()
	{
		// Writing size directly reuses the 64-slot backing array allocated with the field, then
		// each slot i is set to i.
		unUsedCoor.size = 64;
		
		for (int i = 0; i < unUsedCoor.size; i++)
		{
			unUsedCoor.set(i, i);
		}
	}
	
	private boolean unMoveto(int id)  //不能移动的
	{
		// These are the codes getFlagId builds for type_block with data ids 0, 1 and 2 and add id
		// 0, e.g. "02","01","00" gives 20100.
		return (id == 20000 || id == 20100 || id == 20200);
	}
	
	private boolean checkMapDataValid() //判断图否合法
	{
	
		// 标记有阻挡的格子
		for (int i = 0; i < curMapData.length; i++) 
		{
			for (int j = 0; j < curMapData[i].length; j++) 
			{
				// Every non-empty cell other than those three block codes is marked 1; empty cells
				// and those blocks stay 0.
				if(curMapData[i][j] != 0 && !unMoveto(curMapData[i][j]))
				{
					checkMapData[i][j] = 1;
				}
			}
		}
		
		if(_parent.getOutColumn() != null)
		{
			// 寻路
			AStar star = new AStar(_parent,CubeManager.NUM_Y,CubeManager.NUM_X);
			for (int i = 0; i < _parent.getOutColumn().length; i++) 
			{
				// Each exit column is searched with the begin column; the first result of 1 makes
				// the map valid, while no exits or no success makes it invalid.
				int result = star.search(checkMapData,_parent.getBeginColumn(),0,_parent.getOutColumn()[i],7);
				// 找到通路
				if(result == 1)
				{
					return true;
				}
			}
			return false;
		}
		return false;
	}
	
	private  int getFlagId(int type,int dataId,int dataAddId)
	{
		// E.g. type_candy with candy 3 and add 0 formats to "010300", parsed as 10300; the leading
		// zero vanishes, so the type is read back as code/10000.
		return Integer.valueOf(String.format("%02d%02d%02d", type+1,dataId,dataAddId));
	}
	
	private int getAddDataId(int type,int data)
	{
		// 宝箱按权重随机选出内容
		
		int id = 0;
		int allWeight = 0;
		
		switch (type)
		{
			case type_speItem:
				int[] allWeightData = null;
				switch (data) 
				{
					case 6: //宝箱 小宝箱
						
						allWeightData = new int[MapData.boxData.length]; 
						for (int i = 0; i < MapData.boxData.length; i++) 
						{
							// allWeight becomes a running total, e.g. chances 3, 5, 2 give bounds
							// 3, 8, 10.
							allWeight += MapData.boxData[i].BoxItemChance;
							allWeightData[i] = allWeight;
						}
						
						int randomNum = getRandomIndex(allWeight,allWeightData);
						
						id = MapData.boxData[randomNum].BoxItemID;
						
						break;
						
					case 2: //大宝箱
						
						allWeightData = new int[MapData.diamondBoxData.length];
						
						for (int i = 0; i < MapData.diamondBoxData.length; i++) 
						{
							allWeight += MapData.diamondBoxData[i].DiamondsBoxItemChance;
							allWeightData[i] = allWeight;
						}
						
						int randomNum1 = getRandomIndex(allWeight,allWeightData);
						
						id = MapData.diamondBoxData[randomNum1].DiamondsBoxItemID;
						
						break;

					default:
						break;
				}
				
				break;

			default:
				break;
	
		}
		return id;
	}
	
	private int getRandomIndex(int allWeight, int[] allWeightData)
	{
		// With bounds 3, 8, 10 a draw of 6 passes 3 and stops at 8, returning index 1; if no bound
		// is reached the index stays 0.
		int randomNum = Utilize.nextInt(1,allWeight);
		int index = 0;
		
		for (int i = 0; i < allWeightData.length; i++) 
		{
			if (randomNum <= allWeightData[i]) 
			{
				index = i;
				break;
			}
		}
		
		return index;
	}
	
	public int getDeadLineTime()
	{
		return mapRank.deadlineTime;
	}
	
	public boolean isAutoOut() {
		return autoOut;
	}
	
	public int[][] getCurMapData() {
		return curMapData;
	}
	
	public void setCurMapData(int i,int j,int value)
	{
		curMapData[i][j] = value;
	}
	
	public void setCurMapData(int index,int value)
	{
		// Splits index = row*NUM_X + col back into row by division and column by remainder.
		setCurMapData(index / CubeManager.NUM_X, index % CubeManager.NUM_X, value);
	}
	
	public int getTotalFoorNum() {
		// Takes the last rank's upper bound as the floor count, so ranks are expected in ascending
		// order.
		return leveData.mapRank[leveData.mapRank.length-1].maxStageRank;
	}
	
	public MapRank.attr getAttr()
	{
		if(mapRank.attrs == null || mapRank.attrs.size() ==0)
		{
			return null;
		}
		else
		{
			// Each call consumes the first remaining attribute; null once the list is empty or
			// absent.
			return mapRank.attrs.remove(0);
		}
	}
	
	public int getRandomCandyColor()
	{
		return mapInstance.candy[Utilize.nextInt(mapInstance.candy.length-1)].candyID;
	}
	
}
