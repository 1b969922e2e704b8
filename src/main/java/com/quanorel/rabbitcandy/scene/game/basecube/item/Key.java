/*
 * Key reuses the fly-to-skill-button animation with its own "Key" texture and, on arrival, sets
 * the scene's add-skill id to the fixed value 4. Unlike Box, it ignores typeAddId. Its remove only
 * clears the item and does not start the effect.
 */
package com.quanorel.rabbitcandy.scene.game.basecube.item;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.quanorel.rabbitcandy.GameSoundManager;
import com.quanorel.rabbitcandy.constparam.ConstParam;
import com.quanorel.rabbitcandy.scene.GameScene;
import com.quanorel.rabbitcandy.scene.game.basecube.Item;
import com.quanorel.rabbitcandy.util.Utilize;

public class Key extends Item {

	public Key(GameScene parent, int row, int column) {
		super(parent, row, column, 9,
				Utilize.findRegion(parent.gameAtlas, "Key"));
	}

	// 即时效果
	@Override
	public void function() {
		// 钥匙的功能用技能框框一样的效果
		TextureRegion texture_ = Utilize.findRegion(parent.gameAtlas, "Key");
		Image tempImage = new Image(texture_);
		tempImage.setScale(0.3f);
		// Same cell centre as Box; column 0, row 0 gives (40.7, 610.5), which becomes (70.7,
		// 924.5) after the offsets.
		Vector2 coor = new Vector2(getColumn()
				* 81.4f + 81.4f
				/ 2.0f, (7 - getRow()) * 81.4f
				+ 81.4f / 2.0f);
		coor.x += 30;
		coor.y += 314;
		tempImage.setPosition(coor.x, coor.y);
		parent.addActorByLayer(tempImage, 1);
		GameSoundManager.getInstance().playSound(ConstParam.Sound[10]);
		// Grows from scale 0.3 to 1 while moving, ending centred on the add-skill button.
		tempImage.addAction(Actions.sequence(
						Actions.parallel(
								Actions.moveTo(
										parent.getUiManager().addSkillBtnCoorX
												- tempImage.getWidth() / 2.0f,
										parent.getUiManager().addSkillBtnCoorY
												- tempImage.getHeight() / 2.0f,
										0.5f),
								Actions.scaleTo(1.0f, 1.0f, 0.5f)),
						new Action() {
							@Override
							public boolean act(float delta) {
								actor.remove();
								// The skill id is fixed here rather than taken from typeAddId.
								parent.setAddSkillId(4);
								return true;
							}
						}));
	}

	@Override
	protected void remove(boolean isActionRemove) {
		// Clearing alone grants no skill; the reward comes only from function.
		clearAfterRemove();
		remove();
	}

}
