/*
 * Base for screen transitions, where each subclass draws the current and next screen textures for
 * a progress ratio over the given duration.
 */
package com.quanorel.rabbitcandy.transition;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public abstract class GameTransition {
    public float duration;

    public abstract void render(SpriteBatch batch, Texture currScreen, Texture nextScreen, float ratio);
}
