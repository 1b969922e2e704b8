/*
 * Blast prop that fires as soon as it is clicked, without waiting for a cube target. Its count is
 * saved as "prop_blasting", and each counted use adds to the scene's usedBlastingNum, which is
 * checked against ConstParam.USE_BLASTING_NUM to disable the prop.
 */
package com.quanorel.rabbitcandy.prop;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.quanorel.rabbitcandy.Record;
import com.quanorel.rabbitcandy.constparam.ConstParam;
import com.quanorel.rabbitcandy.element.Position;
import com.quanorel.rabbitcandy.scene.GameScene;

public class Blasting extends BaseProp {
	/**
	 * Result of the last game.blasting() call; a use is spent only when it was true.
	 */
	boolean flag = false;

	public Blasting(final GameScene game, int id, Position position, TextureRegion bg, TextureRegion img) {
		super(game, id, position, bg, img);

		setNum(Record.getInstance().readInteger("prop_blasting", 0));
		setUnLock(Record.getInstance().readBoolean("unlock_blasting", false));
	}

	@Override
	public void function() {
		flag = game.blasting();
	}

	@Override
	public boolean onClick(Actor clickActor) {
		boolean result = true;
		if (isDisabled) {
			showTips(String.format(game.getParent().getLanguage().getString("proplimit"), ConstParam.USE_BLASTING_NUM));
		} else {
			if (!super.onClick(clickActor)) {
				// Acts at once, then flips choose back so the button doesn't stay selected.
				function();
				setChoose(!choose);
				game.canCancelPropChoose();
				if (isAddSkill) {
					game.setAddSkillId(-1);
				} else {
					if (flag) {
						// On brank 1, rank 2, floor 0 the use is free and is not counted.
						if (!(game.getBrank() == 1 && game.getRank() == 2 && game.getFloor() == 0)) {
							if (!isMax) {
								setNum(num.getNum() - 1);
							}
							// The count starts at 1, so the first counted use disables the prop.
							if (game.usedBlastingNum++ >= ConstParam.USE_BLASTING_NUM) {
								setDisabled(true);
							}
						}
					}
				}
				result = false;
			}
		}
		return result;
	}

	@Override
	public void setNum(int num) {
		if (!isMax) {
			super.setNum(num);
			// Saves the clamped value read back from the badge, so a negative request is stored as
			// 0.
			Record.getInstance().saveInteger("prop_blasting", this.num.getNum());
		}
	}
}
