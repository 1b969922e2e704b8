/*
 * Draws its own bounds as a filled or outlined rectangle, using the shared ShapeRenderer from
 * Utilize in the actor colour times the parent alpha. createRectangle sets both the mode and the
 * bounds. Until it is called, filled is false and the bounds are zero. Each draw closes the
 * stage's batch and opens it again, so every such sprite costs one batch flush.
 */
package com.quanorel.rabbitcandy.element;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.quanorel.rabbitcandy.util.Utilize;

/**
 * A rectangle drawn in the actor colour, used for masks. Its bounds are the rectangle, so it takes
 * the touches inside it even when fully transparent.
 */
public class GameShapeSprite extends Actor {

	private boolean filled;

	public GameShapeSprite() {
	}

	/**
	 * x and y are in the parent's coordinates, like an actor position.
	 */
	public void createRectangle(boolean filled, float x, float y, float width, float height) {
		// The mode is kept only for draw, which picks Filled or Line from it on every frame.
		this.filled = filled;
		setBounds(x, y, width, height);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		ShapeRenderer sRender = Utilize.getShapeRenderer();
		// ShapeRenderer cannot draw inside an open batch, so the batch is ended here and reopened
		// after the rectangle.
		batch.end();
		// Blending is switched on so that a colour alpha below 1 lets what is underneath show
		// through, as a mask needs.
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		// The projection and transform are copied from the batch so the rectangle lands where the
		// batch would draw this actor, including any transform a parent group applies.
		sRender.setProjectionMatrix(batch.getProjectionMatrix());
		sRender.setTransformMatrix(batch.getTransformMatrix());
		// The colour is read at draw time, so it may be set before or after createRectangle.
		Color color = getColor();
		sRender.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		sRender.begin(filled ? ShapeType.Filled : ShapeType.Line);
		sRender.rect(getX(), getY(), getWidth(), getHeight());
		sRender.end();
		// Reopened so the actors drawn after this one still find the batch open.
		batch.begin();
	}

}
