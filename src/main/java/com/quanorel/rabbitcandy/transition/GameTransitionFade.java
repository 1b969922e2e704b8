/*
 * Draws one cross-fade frame. It clears to black, draws the current screen opaque, then draws the
 * next screen over it with alpha equal to ratio. The single shared instance is handed out by init,
 * so every caller shares the same duration.
 */
package com.quanorel.rabbitcandy.transition;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Cross-fade: the next screen is drawn over the current one with an alpha equal to the ratio.
 */
public class GameTransitionFade extends GameTransition
{
	/**
	 * One shared instance. Every init call overwrites its duration.
	 */
	private static final GameTransitionFade instance = new GameTransitionFade();

	/**
	 * Uses a default duration of 0.5.
	 */
	public static GameTransitionFade init()
	{
		// Resets the duration on each call, which undoes any change an earlier caller made to the
		// shared instance.
		instance.duration = 0.5f;
		return instance;
	}

	@Override
	public void render(SpriteBatch batch, Texture currScreen, Texture nextScreen, float ratio)
	{
		// Both textures are drawn at the current screen's size.
		float w = currScreen.getWidth();
		float h = currScreen.getHeight();

		// Cleared to black first, so nothing from the previous frame remains under the current
		// screen.
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		batch.begin();

		// Both textures are frame buffer images, so they are drawn flipped vertically.
		batch.setColor(1, 1, 1, 1);
		batch.draw(currScreen, 0, 0, w, h, 0, 0, currScreen.getWidth(), currScreen.getHeight(), false, true);

		// ratio 0 shows only the current screen, 1 shows only the next, and 0.5 blends them half
		// and half.
		batch.setColor(1, 1, 1, ratio);
		batch.draw(nextScreen, 0, 0, w, h, 0, 0, nextScreen.getWidth(), nextScreen.getHeight(), false, true);

		batch.end();
	}

}
