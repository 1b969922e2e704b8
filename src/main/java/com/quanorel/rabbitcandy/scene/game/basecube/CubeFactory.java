/*
 * Lazy singleton that turns one encoded map number into a cube for a grid cell and marks the scene
 * map where needed. The number 100000 marks a locked cell, and the next digit picks food, block or
 * item. The two digits after that pick the class, and the last two hold an extra parameter.
 */
package com.quanorel.rabbitcandy.scene.game.basecube;

import com.quanorel.rabbitcandy.scene.GameScene;
import com.quanorel.rabbitcandy.scene.game.basecube.item.Box;
import com.quanorel.rabbitcandy.scene.game.basecube.item.Diamond;
import com.quanorel.rabbitcandy.scene.game.basecube.item.DiamondsBox;
import com.quanorel.rabbitcandy.scene.game.basecube.item.InvinciblePower;
import com.quanorel.rabbitcandy.scene.game.basecube.item.Key;
import com.quanorel.rabbitcandy.scene.game.basecube.item.Power;
import com.quanorel.rabbitcandy.scene.game.basecube.item.TransferDoor;
import com.quanorel.rabbitcandy.scene.game.basecube.item.Transferpoint;
import com.quanorel.rabbitcandy.util.Logger;

public class CubeFactory {

	private static CubeFactory instance;
	
	private CubeFactory()
	{
		
	}
	
	/**
	 * The instance is created on the first call and reused after that.
	 */
	public static CubeFactory getInstance() {
		if(instance==null)
			instance=new CubeFactory();
		
		return instance;

	}
	
	public BaseCube getCubeByType(GameScene parent,int row,int column,int mapData)
	{
		BaseCube.CUBE_TYPE type=BaseCube.CUBE_TYPE.NONE;
		int typeId=0;
		int dataId=0;
		int typeAddId=0;

		boolean isLocked=false;
		// Example: 130209 is locked, leaving 30209, so typeId is 3 (item), dataId is 2 and
		// typeAddId is 9, which builds a DiamondsBox with 9.
		if(mapData/100000==1)
			isLocked=true;
		
		mapData=mapData%100000;
		
		typeId=mapData/10000;
		dataId=mapData%10000/100;
			
		typeAddId=mapData%100;
		if(typeId==1)
		{				
			type=BaseCube.CUBE_TYPE.FOOD;
		}else if(typeId==2)
		{
			type=BaseCube.CUBE_TYPE.BLOCK;
		}else if (typeId==3) {
			type=BaseCube.CUBE_TYPE.ITEM;
		}
		BaseCube cube=null;//方法最后返回的实例
		switch (type) {
		case FOOD:
			// Food receives typeAddId minus 1, so a stored 0 becomes -1 (no added type) and a
			// stored 1 becomes 0 (horizontal).
			cube=new Food(parent, row, column,dataId,typeAddId-1);
			break;
		case BLOCK:
			// Block dataId 0 returns null and leaves the map cell alone; an unknown dataId also
			// returns null but sets the cell to 1.
			switch (dataId) {
			case 0:
				break;
			case 1:
				cube=new Iron(parent, row, column);
				break;
			case 2:
				cube=new Stone(parent, row, column);
				break;
			case 3:
				cube=new Soil(parent, row, column);
				break;
			case 4:
				cube=new BadCandy(parent, row, column);
				break;
			case 5:
				cube=new LaserGun(parent, row, column,typeAddId);
				break;
			default:
				parent.map[row][column]=1;
				break;
			}
			break;
		case ITEM:
			switch (dataId) {
			case 0:
				cube=new Diamond(parent, row, column);
				break;
			case 1:
			case 3:
			{
				//1和3都由Power处理，3时传入true
				cube=new Power(parent, row, column, dataId==3);
				break;
			}
			
			case 2:
				cube=new DiamondsBox(parent, row, column,typeAddId);
				break;
			case 4:
				cube=new Transferpoint(parent, row, column,typeAddId);
				break;
			case 5:
				cube=new InvinciblePower(parent, row, column);
				break;
			case 6:
				cube=new Box(parent, row, column,typeAddId);
				break;
			case 7:
				cube=new TransferDoor(parent, row, column,typeAddId);
				break;
			case 9:
				cube=new Key(parent, row, column);
				break;
			default:
				break;
			}
			// Every item cell is marked 1, including unknown item ids that produce no cube.
			parent.map[row][column]=1;
			break;
		case NONE:
			parent.map[row][column]=1;
			cube=new NoneCube(parent, row, column);
			break;
		default:
			parent.map[row][column]=1;
			Logger.e("未找到cube 类型："+type.ordinal()+",初始化失败");
			break;
		
		}
		// The lock is applied only when a cube was built, so a null result stays null.
		if(cube!=null && isLocked)
			cube.setNeedKey(true);
		
		return cube;
	}
}
