/*
 * Key prop with a fixed count of 1, always unlocked, never spent and never disabled. When it is
 * selected, clicking a cube that the scene marked through tintKey clears that cube's need-key flag
 * and ends the selection.
 */
package com.quanorel.rabbitcandy.prop;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.quanorel.rabbitcandy.element.Position;
import com.quanorel.rabbitcandy.scene.GameScene;
import com.quanorel.rabbitcandy.scene.game.basecube.BaseCube;

public class KeyProp extends BaseProp {

	public KeyProp(GameScene game, int id, Position position, TextureRegion bg, TextureRegion img) {
		super(game, id, position, bg, img);

		// setNum is not overridden here, so this 1 is shown but never saved.
		setNum(1);
		setUnLock(true);
	}

	@Override
	public boolean onClick(Actor clickActor) {
		boolean result;
		if (!super.onClick(clickActor)) {
			if (choose) {
				function();
			} else {
				game.tint();
			}
			result = false;
		} else {
			result = true;
		}
		return result;
	}

	@Override
	public void function() {
		game.tintKey();
		// Unlike the other props, this one does not cancel the selection when tintKey marks no
		// cubes.
		for (BaseCube cube : game.getTint()) {
			cube.setListener(new BaseCube.IBaseCubeListener() {

				@Override
				public void clickEvent(BaseCube cube) {
					cube.setNeedKey(false);
					game.canCancelPropChoose();
					game.setAddSkillId(-1);
				}
			});
		}
	}
}
