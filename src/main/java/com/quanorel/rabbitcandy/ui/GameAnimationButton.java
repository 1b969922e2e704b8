/*
 * A group that acts as a scalable button. Its background image sets its size, and its origin is
 * centered so that scale actions grow it about its middle. It is placed through
 * Utilize.getPosition and can swap its background while keeping the same center.
 */
package com.quanorel.rabbitcandy.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.quanorel.rabbitcandy.element.Position;
import com.quanorel.rabbitcandy.util.Utilize;

public class GameAnimationButton extends Group {
	
	/**
	 * The only child the constructor adds. setBg and both setColor overrides act on it.
	 */
	Image bg;

	public GameAnimationButton(int msgId, Position position,
			TextureRegion background) {
		setName(String.valueOf(msgId));
		bg = new Image(background);
		addActor(bg);
		setWidth(bg.getWidth());
		setHeight(bg.getHeight());
		setOrigin(getWidth() / 2, getHeight() / 2);
		setButtonPosition(position);
	}

	public void setButtonPosition(Position position) {
		Vector2 pos = Utilize.getPosition(position, getWidth(), getHeight());
		setPosition(pos.x, pos.y);
	}

	/**
	 * Keeps the center fixed by shifting the group by half the size change, and the region sizes
	 * use int division. For example, going from 100 wide at x 0 to a 121-wide region gives x = 0 +
	 * 50 - 60 = -10. The origin is re-centered afterwards.
	 */
	public void setBg(TextureRegion background) {
		setPosition(getX() + getWidth()/2 - background.getRegionWidth()/2,getY() +  getHeight()/2- background.getRegionHeight()/2);
		bg.setDrawable(new TextureRegionDrawable(background));
		bg.setWidth(background.getRegionWidth());
		bg.setHeight(background.getRegionHeight());
		setWidth(background.getRegionWidth());
		setHeight(background.getRegionHeight());
		setOrigin(getWidth() / 2, getHeight() / 2);
	}
	
	/**
	 * Both setColor overloads tint only the background image, leaving the group's own color and
	 * any other children untouched.
	 */
	@Override
	public void setColor (float r, float g, float b, float a) {
		bg.setColor(r, g, b, a);
	}
	
	@Override
	public void setColor (Color color) {
		bg.setColor(color);
	}
}
