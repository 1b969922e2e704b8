/*
 * Full-screen flash overlay: draw fills a 720 × 1280 rectangle in the actor's colour with alpha
 * blending, and act removes the actor once its red component has been lowered below 0.1.
 */
package com.quanorel.rabbitcandy.scene.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.quanorel.rabbitcandy.util.Utilize;

public class GameLightEffect extends Actor {
	
	@Override
	public void act(float delta) {
		super.act(delta);
		if(getColor().r<0.1f)
			remove();
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		ShapeRenderer sRender=Utilize.getShapeRenderer();
		// ShapeRenderer cannot draw while the batch runs, so the batch is ended here and restarted
		// after the fill.
		batch.end();
		Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        sRender.setProjectionMatrix(batch.getProjectionMatrix());
        sRender.setTransformMatrix(batch.getTransformMatrix());
	    Color color=getColor();
	    sRender.setColor(color.r, color.g, color.b, color.a*parentAlpha);
	    sRender.begin(ShapeType.Filled);
	    sRender.rect(0, 0, 720, 1280);
	    sRender.end();
        batch.begin();
	}
	
	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
		// Each placement resets the colour to white at alpha 0.1, above the removal threshold.
		setColor(1, 1, 1, 0.1f);
	}
	
	public void reset() {
		setColor(1, 1, 1, 0.1f);
	}
}
