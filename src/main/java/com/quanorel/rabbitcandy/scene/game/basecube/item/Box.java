/*
 * Box is a grid item that, when removed, flies a small copy of a skill icon from its cell to the
 * add-skill button and then hands its skill id to the scene. The icon is picked from
 * ConstParam.skillTextureName by typeAddId. The same id is later passed to setAddSkillId. Removal
 * always starts this effect before the item clears itself.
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

public class Box extends Item {

	public Box(GameScene parent, int row, int column, int typeAddId) {
		super(parent, row, column, 6,
				Utilize.findRegion(parent.gameAtlas, "box"));
		// Indexes both ConstParam.skillTextureName and the skill id given to the scene, so it must
		// be a valid index into that array.
		this.typeAddId = typeAddId;
	}

	// 即时效果
	@Override
	public void function() {
		TextureRegion texture_ = Utilize.findRegion(parent.gameUIAtlas,
				ConstParam.skillTextureName[typeAddId]);
		Image tempImage = new Image(texture_);
		tempImage.setScale(0.3f);
		// Cell centre with rows flipped by (7 - row); e.g. column 2, row 7 gives (203.5, 40.7),
		// and the offsets below make it (233.5, 354.7).
		Vector2 coor = new Vector2(getColumn()
				* 81.4f + 81.4f
				/ 2.0f, (7 - getRow()) * 81.4f
				+ 81.4f / 2.0f);
		coor.x += 30;
		coor.y += 314;
		tempImage.setPosition(coor.x, coor.y);
		parent.addActorByLayer(tempImage, 1);
		GameSoundManager.getInstance().playSound(ConstParam.Sound[10]);
		// Moving to the button coordinate minus half the image size puts the image's centre on the
		// button once the scale has grown from 0.3 back to 1.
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
								parent.setAddSkillId(typeAddId);
								return false;
							}
						}));
	}

	@Override
	public void remove(boolean isActionRemove) {
		// The skill effect is started before the item clears its grid state and leaves the stage.
		function();
		clearAfterRemove();
		remove();
	}
}
