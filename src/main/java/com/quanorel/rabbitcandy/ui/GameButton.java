/*
 * An ImageButton named by a message id, placed either through a Position and Utilize.getPosition
 * or at fixed coordinates.
 */
package com.quanorel.rabbitcandy.ui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.quanorel.rabbitcandy.RabbitCandyBase;
import com.quanorel.rabbitcandy.element.Position;
import com.quanorel.rabbitcandy.util.Utilize;

public class GameButton extends ImageButton {

	
	/**
	 * The position is computed after the size comes from the style, because getPosition uses width
	 * and height. setTransform(true) lets scale and rotation about the centered origin take effect
	 * on screen.
	 */
	public GameButton(int msgId, Position position, ImageButtonStyle style) {
		super(style);
		
		setName(String.valueOf(msgId));
		
		
		setSize(getWidth(), getHeight());
		setOrigin(this.getWidth() / 2, this.getHeight() / 2);
		setButtonPosition(position);
		setTransform(true);
	}
	
	/**
	 * The up and down textures are wrapped in drawables, and the click listener comes from the
	 * parent. x and y are used as given, and no origin or transform is set.
	 */
	public GameButton(RabbitCandyBase _parent, int _msgId, int _x, int _y, Texture imageUp, Texture imageDown) {
		super(new TextureRegionDrawable(new TextureRegion(imageUp)), new TextureRegionDrawable(new TextureRegion(imageDown)));

		setName(String.valueOf(_msgId));
		
		addListener(_parent.getMyClickListener());
		
		setPosition(_x,_y);
	}
	
	/**
	 * Depends on the current size, so it must be called again after the size changes.
	 */
	public void setButtonPosition(Position position) {
		Vector2 pos = Utilize.getPosition(position, getWidth(), getHeight());
		setPosition(pos.x, pos.y);
	}
}
