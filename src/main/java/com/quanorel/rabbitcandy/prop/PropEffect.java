/*
 * Flies a prop image from (x, y) to the centre of a target cube over 0.2 s, then fires
 * PropParticleListener for that cube if it is still attached, removes itself and calls
 * cube.showPropEffect.
 */
package com.quanorel.rabbitcandy.prop;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.quanorel.rabbitcandy.scene.GameScene;
import com.quanorel.rabbitcandy.scene.game.basecube.BaseCube;
import com.quanorel.rabbitcandy.util.Group;

public class PropEffect extends Group {
	TextureRegion region;
	BaseCube cube;
	/**
	 * 效果爆炸的效果监听器
	 */
	PropParticleListener listener;

	public PropEffect(GameScene game, float x, float y, TextureRegion region,
			BaseCube cube, PropParticleListener listener) {
		this.cube = cube;
		this.listener = listener;
		this.region = region;
		setPosition(x, y);
		setWidth(this.region.getRegionWidth());
		setHeight(this.region.getRegionHeight());
		// The target is computed once, in stage coordinates, at construction, so later movement of
		// the cube is not followed.
		Vector2 des = cube.localToStageCoordinates(new Vector2(cube.getWidth() / 2, cube.getHeight() / 2));
		addAction(Actions.sequence(Actions.moveTo(des.x - getWidth() / 2, des.y - getHeight() / 2, 0.2f), new Action() {

			@Override
			public boolean act(float delta) {
				// Returning true ends the action after one call; showPropEffect runs even when the
				// listener is skipped because the cube has no parent.
				if (PropEffect.this.cube != null && PropEffect.this.cube.hasParent()) {
					PropEffect.this.listener.propParticleEvent(PropEffect.this.cube);
				}
				PropEffect.this.remove();
				cube.showPropEffect();
				return true;
			}
		}));
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// The region is drawn after the base draw, at the effect's size, scaled and rotated about
		// its centre.
		batch.draw(region, getX(), getY(), getWidth() / 2, getHeight() / 2, getWidth(), getHeight(), getScaleX(),
				getScaleY(), getRotation());
	}

	public interface PropParticleListener {
		/**
		 * 效果爆炸
		 */
		public void propParticleEvent(BaseCube cube);
	}

}
