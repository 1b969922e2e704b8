/*
 * Level configuration for one inclusive stage range: template and instance ids that MapDataManager
 * looks up, a deadline time, an autoOut flag read as true only when it equals 1, and attributes
 * that getAttr hands out one at a time. Each attr becomes a display Actor, and a skill attribute
 * also unlocks that skill.
 */
package com.quanorel.rabbitcandy.scene.game.map;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.quanorel.rabbitcandy.Record;
import com.quanorel.rabbitcandy.element.Position;
import com.quanorel.rabbitcandy.prop.BaseProp;
import com.quanorel.rabbitcandy.scene.GameScene;
import com.quanorel.rabbitcandy.scene.game.basecube.CubeFactory;
import com.quanorel.rabbitcandy.util.Utilize;

import java.util.ArrayList;

public class MapRank 
{
	int minStageRank;
	int maxStageRank;
	int templateID;
	int instanceID;
	int deadlineTime;
	int autoOut = 0;
	
	public ArrayList<attr> attrs;

	@Override
	public String toString() {
		return "MapRank [minStageRank=" + minStageRank + ", maxStageRank="
				+ maxStageRank + ", templateID=" + templateID + ", instanceID="
				+ instanceID + ", deadlineTime=" + deadlineTime + ", attrs="
				+ "]";
	}
	
	/**
	 * Type 0 shows a cube, type 1 unlocks and shows a skill button; other types yield no icon.
	 */
	public class attr
	{
		String name;
		int type;
		String description;
		int id;
		
		
		@Override
		public String toString() {
			return "attr [name=" + name + ", type=" + type + ", description="
					+ description + ", id=" + id + "]";
		}

		public String getName() {
			return name;
		}

		public int getType() {
			return type;
		}

		public String getDescription() {
			return description;
		}

		public int getId() {
			return id;
		}
		
		public Actor getAttrIcon(GameScene game)
		{
			Actor actor = null;
			
			switch (type)
			{
				case 0:
					// 20000 is the cell code getFlagId builds for a block with data id 0; it gets
					// a fixed atlas image instead of a factory cube.
					if(getId() == 20000)
					{
						actor = new Image(Utilize.findRegion(game.gameAtlas, "mapedge7"));
						
					}
					else
					{
						actor = CubeFactory.getInstance().getCubeByType(game, 0, 0, getId());
						// Listeners are cleared so the icon does not respond to input.
						actor.clearListeners();
					}
				break;
				case 1:
				   // 解锁技能并记录
				   game.getUiManager().openSkillBtn(getId());
				   if(getId() == 0){
					   Record.getInstance().saveBoolean("unlock_cross", true);
				   }else if(getId() == 2){
					   Record.getInstance().saveBoolean("unlock_hummer", true);
				   }else if(getId() == 3){
					   Record.getInstance().saveBoolean("unlock_blasting", true); 
				   }else if(getId() == 1){
					   Record.getInstance().saveBoolean("unlock_boom", true);   
				   }		   
				   BaseProp prop = game.getUiManager().getSkillBtn(getId(),new Position(0, 0));
				   prop.clearListeners();
				   actor = prop;
				break;
			}
			
			// Null for types other than 0 and 1.
			return actor;
		}
		
	}
}
