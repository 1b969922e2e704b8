/*
 * Disables touches when it is built and draws only an outline, because setArea calls
 * createRectangle with filled false. Each setArea replaces both the bounds and the mode set before
 * it.
 */
package com.quanorel.rabbitcandy.scene.game.story;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.quanorel.rabbitcandy.element.GameShapeSprite;

/**
 * An outline in the actor colour around the teaching zone. It takes no touches, so taps inside the
 * zone reach the cube below.
 */
public class StoryRectangle extends GameShapeSprite {

	public StoryRectangle() {
		setTouchable(Touchable.disabled);
	}

	/**
	 * zone is in the parent's coordinates, the same ones the mask rectangles use.
	 */
	public void setArea(Rectangle zone) {
		createRectangle(false, zone.x, zone.y, zone.width, zone.height);
	}

}
