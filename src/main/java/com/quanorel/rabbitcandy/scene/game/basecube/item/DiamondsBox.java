/*
 * DiamondsBox grants a batch of diamonds whose count comes from MapData.diamondBoxData at index
 * typeAddId. The count is read when a particle, flying from the item to (560, 1040), reaches its
 * target. Only function grants the reward; remove just clears the item.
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
import com.quanorel.rabbitcandy.scene.game.map.MapData;
import com.quanorel.rabbitcandy.util.Utilize;

public class DiamondsBox extends Item {

	public DiamondsBox(GameScene parent, int row, int column, int typeAddId) {
		super(parent, row, column, 2,
				Utilize.findRegion(parent.gameAtlas, "diamondbox"));
		// Selects the MapData.diamondBoxData entry, so it must be a valid index there.
		this.typeAddId = typeAddId;
	}

	// 即时效果
	@Override
	public void function() {
		Vector2 disPoint = localToStageCoordinates(new Vector2(getWidth() / 2,
				getHeight() / 2));
		ParticleSprite goldenEffect = parent.getParticle(ConstParam.particleName[11],
				disPoint.x, disPoint.y);
		if (goldenEffect != null) {
			// Unlike Diamond there is no fade step; the particle is removed the moment it arrives.
			goldenEffect.addAction(Actions.sequence(
					Actions.moveTo(560, 1040,
							(float) Math.hypot(disPoint.x - 560, disPoint.y - 1040)
									* GameUIManager.FLY_PARTICLE_PER_FRAME_SPEED),
					new Action() {

						@Override
						public boolean act(float delta) {
							actor.remove();
							// The count is looked up at arrival time, not when the box was taken.
							parent.addDiamond(
									MapData.diamondBoxData[typeAddId]
											.getDiamondsBoxItemCount());
							return true;
						}
					}));
		}
		parent.addActorByLayer(goldenEffect, 1);
	}

	@Override
	public void remove(boolean isActionRemove) {
		clearAfterRemove();
		remove();
	}

}
