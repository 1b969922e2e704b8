/*
 * An iron block: block id 1 with its barrier texture, removed plainly with no particles, and doing
 * nothing when `function` fires.
 */
package com.quanorel.rabbitcandy.scene.game.basecube;

import com.quanorel.rabbitcandy.constparam.ConstParam;
import com.quanorel.rabbitcandy.scene.GameScene;
import com.quanorel.rabbitcandy.util.Utilize;

public class Iron extends Block {

	public Iron(GameScene parent, int row, int column) {
		super(parent, row, column, 1,
				Utilize.findRegion(parent.gameAtlas, ConstParam.barrierTextureName[1]));
	}

	@Override
	protected void remove(boolean isActionRemove) {
		clearAfterRemove();
		this.remove();
	}

	@Override
	public void function() {

	}

}
