/*
 * Draws a transition in which the current screen shrinks away over the next screen and can also
 * spin both of them. One shared instance is reconfigured by either init method, which sets the
 * duration and mode and returns that same object. Every caller therefore shares the latest
 * settings.
 */
package com.quanorel.rabbitcandy.transition;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;

public class GameTransitionRotationScale extends GameTransition
{

    /**
     * Values for type. SCALE only shrinks the current screen, while ROTATION_SCALE also spins both
     * screens in opposite directions.
     */
    public static final int SCALE = 0;
    public static final int ROTATION_SCALE = 1;
	private static final GameTransitionRotationScale instance = new GameTransitionRotationScale();

    private int type;

    public static GameTransitionRotationScale init(float duration, int type)
    {
    	instance.duration = duration;
    	instance.type = type;
        return instance;
    }

    /**
     * Uses a duration of 0.5 when none is given.
     */
    public static GameTransitionRotationScale init(int type){
    	instance.duration = 0.5f;
    	instance.type = type;
        return instance;
    }

    /**
     * Both textures are drawn full-size at the origin, rotated and scaled about their center, and
     * flipped vertically. At ratio 0.5, fade gives 0.5, so the current screen is at half scale.
     * With ROTATION_SCALE, sineIn gives about 0.293, so the current screen turns about 105 degrees
     * and the next screen turns the same amount the other way. At ratio 1 the scale 1 - size is 0,
     * so only the next screen shows.
     */
    @Override
    public void render(SpriteBatch batch, Texture currScreen, Texture nextScreen, float ratio)
    {
        float w = currScreen.getWidth();
        float h = currScreen.getHeight();

        float rotation = 0;
        if (type == ROTATION_SCALE)
        {
            rotation = Interpolation.sineIn.apply(ratio);
        }
        float size = Interpolation.fade.apply(ratio);

        // Clears to opaque black, so any area the rotated next screen leaves uncovered shows
        // black.
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        batch.begin();

        batch.setColor(1, 1, 1, 1);
        batch.draw(nextScreen, 0, 0, w / 2, h / 2, w, h, 1, 1, 360 * -rotation, 0, 0, nextScreen.getWidth(), nextScreen
                .getHeight(), false, true);

        batch.setColor(1, 1, 1, 1);
        batch.draw(currScreen, 0, 0, w / 2, h / 2, w, h, 1 - size, 1 - size, 360 * rotation, 0, 0, currScreen
                .getWidth(), currScreen.getHeight(), false, true);

        batch.end();

    }

}
