/*
 * Cross prop: when it is selected, the scene marks target cubes through tintCross and each marked
 * cube gets a click listener. The clicked cube receives a flying PropEffect, whose arrival calls
 * the cube manager's cross. The count is saved as "prop_cross", and counted uses add to
 * game.usedCrossNum, which is checked against ConstParam.USE_CROSS_NUM.
 */
package com.quanorel.rabbitcandy.prop;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.quanorel.rabbitcandy.Record;
import com.quanorel.rabbitcandy.constparam.ConstParam;
import com.quanorel.rabbitcandy.element.Position;
import com.quanorel.rabbitcandy.scene.GameScene;
import com.quanorel.rabbitcandy.scene.game.basecube.BaseCube;
import com.quanorel.rabbitcandy.util.Utilize;

public class Cross extends BaseProp {

	public Cross(final GameScene game, int id, Position position, TextureRegion bg, TextureRegion img) {
		super(game, id, position, bg, img);

		setNum(Record.getInstance().readInteger("prop_cross", 0));
		setUnLock(Record.getInstance().readBoolean("unlock_cross", false));
	}

	@Override
	public void function() {
		game.tintCross();
		// With no targets the selection is cancelled at once.
		if (game.getTint().size() == 0) {
			game.canCancelPropChoose();
		} else {
			for (BaseCube cube : game.getTint()) {
				cube.setListener(new BaseCube.IBaseCubeListener() {

					@Override
					public void clickEvent(BaseCube cube) {
						// In add-skill mode the scene's add-skill id is cleared and nothing is
						// spent.
						if (isAddSkill) {
							game.setAddSkillId(-1);
						} else {
							// On brank 1, rank 0, floor 0 the use is free and is not counted.
							if (!(game.getBrank() == 1 && game.getRank() == 0 && game.getFloor() == 0)) {
								if (!isMax) {
									setNum(num.getNum() - 1);
								}
								// The count starts at 1, so the fifth counted use disables the prop.
								if (game.usedCrossNum++ >= ConstParam.USE_CROSS_NUM) {
									setDisabled(true);
								}
							}
						}
						game.canCancelPropChoose();
						PropEffect.PropParticleListener listener = new PropEffect.PropParticleListener() {

							@Override
							public void propParticleEvent(BaseCube cube) {
								game.getCubeManager().cross(cube);
							}
						};
						// The effect starts at this prop's position and uses the texture indexed
						// by its id, so the id must be a valid index into skillTextureName.
						PropEffect effect = new PropEffect(game, getX(), getY(), Utilize.findRegion(game.gameUIAtlas,
								ConstParam.skillTextureName[getId()]), cube, listener);
						game.addActorByLayer(effect, 1);
					}
				});
			}
		}
	}

	@Override
	public void setNum(int num) {
		if (!isMax) {
			super.setNum(num);
			// Saves the clamped value read back from the badge, so a negative request is stored as
			// 0.
			Record.getInstance().saveInteger("prop_cross", this.num.getNum());
		}
	}

	@Override
	public boolean onClick(Actor clickActor) {
		boolean result = true;
		if (isDisabled) {
			showTips(String.format(game.getParent().getLanguage().getString("proplimit"), ConstParam.USE_CROSS_NUM));
		} else {
			if (!super.onClick(clickActor)) {
				// super.onClick has already toggled choose, so true means the prop was just
				// selected; on deselect game.tint() is called instead.
				if (choose) {
					function();
				} else {
					game.tint();
				}
				result = false;
			}
		}
		return result;
	}
}
