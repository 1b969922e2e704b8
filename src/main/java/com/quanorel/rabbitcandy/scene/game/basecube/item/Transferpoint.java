/*
 * Transferpoint sends the rabbit to the next floor. The rabbit gets the TRSFER status, shrinks
 * horizontally and is hidden. A light effect is then started with an action that calls toNextFloor
 * using the first out column.
 */
package com.quanorel.rabbitcandy.scene.game.basecube.item;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.quanorel.rabbitcandy.scene.GameScene;
import com.quanorel.rabbitcandy.scene.game.BaseRole;
import com.quanorel.rabbitcandy.scene.game.basecube.Item;
import com.quanorel.rabbitcandy.util.Utilize;

public class Transferpoint extends Item {

	public Transferpoint(GameScene parent, int row, int column, int typeAddId) {
		super(parent, row, column, 4,
				Utilize.findRegion(parent.gameAtlas, "transferpoint"));
		this.typeAddId = typeAddId;
	}

	// 传送点
	@Override
	public void function() {
		parent.getRabbit().setStatus(BaseRole.ROLE_STATUS.TRSFER);
		parent.getRabbit().addAction(
				Actions.sequence(Actions.scaleTo(0.5f, 1, 0.5f), Actions.visible(false), new Action() {

					@Override
					public boolean act(float delta) {
						// Handed to addLightEffect instead of run here, so the floor change
						// happens only when that effect runs the action.
						Action action = new Action() {
							@Override
							public boolean act(float delta) {
								parent.toNextFloor(parent.getOutColumn()[0],
										true);
								return true;
							}
						};
						parent.addLightEffect(action);
						// Undoes the horizontal shrink while the rabbit is still hidden.
						parent.getRabbit().setScale(1);
						return true;
					}
				}));

	}

	@Override
	public void remove(boolean isActionRemove) {
		clearAfterRemove();
		remove();
	}
}
