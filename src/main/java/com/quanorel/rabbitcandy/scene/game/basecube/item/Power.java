/*
 * Power raises the rabbit's physical power once a particle, flying from the item to the fixed
 * point (360, 1200), arrives. A big item adds 2 and a small one adds 1. The same flag also picks
 * the type number passed to Item and the texture. Removal only clears the item.
 */
package com.quanorel.rabbitcandy.scene.game.basecube.item;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.quanorel.rabbitcandy.constparam.ConstParam;
import com.quanorel.rabbitcandy.particle.ParticleSprite;
import com.quanorel.rabbitcandy.scene.GameScene;
import com.quanorel.rabbitcandy.scene.game.GameBaseRole;
import com.quanorel.rabbitcandy.scene.game.GameUIManager;
import com.quanorel.rabbitcandy.scene.game.basecube.Item;
import com.quanorel.rabbitcandy.util.Utilize;

public class Power extends Item {
	// 是否为大体力道具
	boolean LPower = false;

	public Power(GameScene parent, int row, int column, boolean LPower) {
		super(parent, row, column, LPower ? 3 : 1,
				LPower ? Utilize.findRegion(parent.gameAtlas, "bigpower") : Utilize.findRegion(
						parent.gameAtlas, "smallpower"));
		this.LPower = LPower;
	}

	@Override
	public void remove(boolean isActionRemove) {
		// Removal adds no power; the gain happens only through function.
		clearAfterRemove();
		remove();
	}
	
	// 即时效果
	@Override
	public void function() {
		Vector2 disPoint = localToStageCoordinates(new Vector2(getWidth() / 2,
				getHeight() / 2));
		ParticleSprite goldenEffect = parent.getParticle(ConstParam.particleName[11],
				disPoint.x, disPoint.y);
		if (goldenEffect != null) {
			goldenEffect.addAction(Actions.sequence(
					Actions.moveTo(360, 1200,
							(float) Math.hypot(disPoint.x - 360, disPoint.y - 1200)
									* GameUIManager.FLY_PARTICLE_PER_FRAME_SPEED),
					new Action() {
						@Override
						public boolean act(float delta) {
							actor.remove();
							GameBaseRole rabbit = parent.getRabbit();
							// Power is read when the particle lands, so a rabbit at 3 collecting a
							// big item ends at 5, even if another gain landed in between.
							int physicalPower = parent.getRabbit()
									.getPhysicalPower();
							rabbit.changePhysicalPower(physicalPower
									+ (LPower ? 2 : 1));
							return true;
						}
					}));
		}
		parent.addActorByLayer(goldenEffect, 1);
	}

}
