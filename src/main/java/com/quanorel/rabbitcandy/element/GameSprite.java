/*
 * Draws one fixed texture region as a scene2d actor. Its size is taken from the region, and scale
 * and rotation pivot on the region's centre. The second constructor places the sprite by passing a
 * Position and the region size to Utilize.getPosition.
 */
package com.quanorel.rabbitcandy.element;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.quanorel.rabbitcandy.util.Utilize;

public class GameSprite extends Actor {

	private TextureRegion texture;
	private float w;
	private float h;
	private float ox;
	private float oy;

	public GameSprite(float x, float y, TextureRegion texture) {
		setPosition(x, y);
		this.texture = texture;
		w = this.texture.getRegionWidth();
		h = this.texture.getRegionHeight();
		ox = w / 2f;
		oy = h / 2f;

	}

	public GameSprite(Position postion, TextureRegion texture) {
		this(Utilize.getPosition(postion, texture.getRegionWidth(),
				texture.getRegionHeight()).x, Utilize.getPosition(postion,
				texture.getRegionWidth(), texture.getRegionHeight()).y,
				texture);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		batch.setColor(getColor());
		// The pivot and size come from the cached ox, oy, w and h, not the actor's origin or size,
		// so setOrigin and setSize do not change drawing; the tint is the actor colour set on the
		// line above.
		batch.draw(texture, getX(), getY(), ox, oy, w, h, getScaleX(),
				getScaleY(), getRotation());
	}

}
