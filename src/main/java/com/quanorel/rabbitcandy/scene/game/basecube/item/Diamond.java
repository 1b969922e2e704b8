/*
 * Diamond pays out one diamond through a particle that flies from the item to the fixed stage
 * point (560, 1040). The reward is granted only when the particle's action sequence finishes, not
 * at the call itself. function grants one diamond. remove builds the same flight on its own,
 * without calling function, and also adds 1000 score before clearing the item.
 */
package com.quanorel.rabbitcandy.scene.game.basecube.item;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.quanorel.rabbitcandy.constparam.ConstParam;
import com.quanorel.rabbitcandy.particle.ParticleSprite;
import com.quanorel.rabbitcandy.scene.GameScene;
import com.quanorel.rabbitcandy.scene.game.GameUIManager;
import com.quanorel.rabbitcandy.scene.game.basecube.Item;
import com.quanorel.rabbitcandy.util.Utilize;

public class Diamond extends Item {

	public Diamond(GameScene parent, int row, int column) {
		super(parent, row, column, 0,
				Utilize.findRegion(parent.gameAtlas, "diamond"));
	}

	// 即时效果
	@Override
	public void function() {
		// Takes the item's centre in stage coordinates, so the particle starts where the diamond
		// is drawn.
		Vector2 disPoint = localToStageCoordinates(new Vector2(getWidth() / 2,
				getHeight() / 2));
		ParticleSprite goldenEffect = parent.getParticle(ConstParam.particleName[11],
				disPoint.x, disPoint.y);
		if (goldenEffect != null) {
			// Duration is distance times FLY_PARTICLE_PER_FRAME_SPEED, so speed is constant; a
			// start at (560, 640) is 400 units away and takes 400 times that factor.
			goldenEffect.addAction(Actions.sequence(
					Actions.moveTo(560, 1040,
							(float) Math.hypot(disPoint.x - 560, disPoint.y - 1040)
									* GameUIManager.FLY_PARTICLE_PER_FRAME_SPEED),
					Actions.alpha(0, 0.2f), new Action() {
						@Override
						public boolean act(float delta) {
							actor.remove();
							parent.addDiamond(1);
							return true;
						}
					}));
		}
		parent.addActorByLayer(goldenEffect, 1);
	}

	@Override
	public void remove(boolean isActionRemove) {
		Vector2 disPoint = localToStageCoordinates(new Vector2(getWidth() / 2,
				getHeight() / 2));
		// Repeats the flight from function, with one more reward step, so a removed diamond gives
		// one diamond plus 1000 score.
		ParticleSprite goldenEffect = parent.getParticle(ConstParam.particleName[11],
				disPoint.x, disPoint.y);
		if (goldenEffect != null) {
			goldenEffect.addAction(Actions.sequence(
					Actions.moveTo(560, 1040,
							(float) Math.hypot(disPoint.x - 560, disPoint.y - 1040)
									* GameUIManager.FLY_PARTICLE_PER_FRAME_SPEED),
					Actions.alpha(0, 0.2f), new Action() {
						@Override
						public boolean act(float delta) {
							actor.remove();
							parent.addDiamond(1);
							parent.setScore(parent.getScore() + 1000);
							return true;
						}
					}));
		}
		parent.addActorByLayer(goldenEffect, 1);
		// The item leaves at once; the reward still arrives later because the action runs on the
		// particle, not on this item.
		clearAfterRemove();
		remove();
	}

}
