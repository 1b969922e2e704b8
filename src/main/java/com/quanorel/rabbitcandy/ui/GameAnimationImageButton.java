/*
 * Adds a content image centered over the animated button's background. The image is a child of the
 * button, so it moves and scales with it.
 */
package com.quanorel.rabbitcandy.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.quanorel.rabbitcandy.RabbitCandyBase;
import com.quanorel.rabbitcandy.element.Position;

public class GameAnimationImageButton extends GameAnimationButton {

	public Image content;

	/**
	 * Accepts null content, in which case content stays null and pad does nothing.
	 */
	public GameAnimationImageButton(int msgId, Position position,
			TextureRegion background, TextureRegion content) {
		super(msgId, position, background);
		if (content != null ){
			this.content = new Image(content);
			this.content.setPosition((getWidth() - this.content.getWidth())
					/ 2, (getHeight() - this.content.getHeight()) / 2);
			addActor(this.content);
		}
	}

	/**
	 * Expects non-null content, since the image is always created here.
	 */
	public GameAnimationImageButton(RabbitCandyBase _parent, int msgId,
			Position position, TextureRegion background,
			TextureRegion content, float scalex, float scaley) {
		super(msgId, position, background);
		this.content = new Image(content);
		this.content.setPosition((getWidth() - this.content.getWidth()) / 2,
				(getHeight() - this.content.getHeight()) / 2);
		addActor(this.content);
	}

	/**
	 * Shifts the content from its current spot, so repeated calls add up. Calling pad(5, 0) twice
	 * moves it 10 to the right.
	 */
	public void pad(int padx, int pady) {
		if (content != null) {
			content.setPosition(content.getX() + padx, content.getY() + pady);
		}
	}
	
	
	

}
