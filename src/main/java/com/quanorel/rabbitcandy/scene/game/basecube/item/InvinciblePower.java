/*
 * InvinciblePower's effect resets the scene tint and puts the rabbit into invincible mode, while
 * removing the item only clears it and grants nothing.
 */
package com.quanorel.rabbitcandy.scene.game.basecube.item;

import com.quanorel.rabbitcandy.scene.GameScene;
import com.quanorel.rabbitcandy.scene.game.basecube.Item;
import com.quanorel.rabbitcandy.util.Utilize;

public class InvinciblePower extends Item {

	public InvinciblePower(GameScene parent, int row, int column) {
		super(parent, row, column, 5,
				Utilize.findRegion(parent.gameAtlas, "invinciblepower"));
	}

	// 即时效果
	@Override
	public void function() {
		parent.resetTint();
		parent.getRabbit().setInvincible(true);
	}

	@Override
	public void remove(boolean isActionRemove) {
		clearAfterRemove();
		remove();
	}

}
