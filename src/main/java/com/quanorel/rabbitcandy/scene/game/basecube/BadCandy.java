/*
 * Removable, selectable block that, when its effect is triggered, completes one teaching event,
 * takes 4 power from the rabbit and makes it sad. On removal it leaves an empty cube in its grid
 * cell.
 */
package com.quanorel.rabbitcandy.scene.game.basecube;

import com.quanorel.rabbitcandy.scene.GameScene;
import com.quanorel.rabbitcandy.scene.game.BaseRole;
import com.quanorel.rabbitcandy.util.Utilize;

/**
 * 坏糖果，会降低兔子的体力
 * */
public class BadCandy extends Block {

	public BadCandy(GameScene parent, int row, int column) {
		// Block type id 4 matches the BLOCK dataId that CubeFactory uses to build this class.
		super(parent, row, column, 4, Utilize.findRegion(parent.gameAtlas, "badcandy"));
		canRemove=true;
		canChoose=true;
		useExtraPower=4;
	}
		
	@Override
	protected void remove(boolean isActionRemove) {
		// Slot replacement happens before the actor leaves the stage, so the grid never holds a
		// cube that is already gone.
		clearAfterRemove();
		remove();
	}
	
	@Override
	public void function() {
		int eventId=7;
		parent.getEvent().teachFinish(eventId);//吃了危险食物 吃了坏糖果
		parent.getRabbit().deductPysicalPower(useExtraPower);//减体力
		parent.getRabbit().setStatus(BaseRole.ROLE_STATUS.SAD);
	}
	
}
