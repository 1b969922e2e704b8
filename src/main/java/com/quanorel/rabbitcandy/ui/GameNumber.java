/*
 * Shows an integer as a row of digit images from an atlas. Each region is named by the prefix plus
 * the digit's character, and the digits are laid out at a fixed pitch of deltax. Each setNumber
 * call rebuilds all children and resizes the group. When a Position is stored, it places the group
 * again, since that placement depends on the size.
 */
package com.quanorel.rabbitcandy.ui;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.quanorel.rabbitcandy.element.Position;
import com.quanorel.rabbitcandy.util.Utilize;

public class GameNumber extends Group {

	TextureAtlas atlas;
	/**
	 * The region name prefix, kept apart from the actor name that getName returns.
	 */
	String name;
	Position position;
	int deltax;

	public GameNumber(TextureAtlas atlas, String name, int number,
			Position position, int deltax) {
		this.atlas = atlas;
		this.deltax = deltax;
		this.position = position;
		this.name = name;
		setNumber(number);
	}

	/**
	 * Leaves position null, so setNumber does not place the group. The group is empty until
	 * setNumber is called.
	 */
	public GameNumber(TextureAtlas atlas, String name, int deltax) {
		this.atlas = atlas;
		this.deltax = deltax;
		this.name = name;

	}

	public void setNumberPosition(Position position) {
		this.position = position;
		Vector2 pos = Utilize.getPosition(position, getWidth(), getHeight());
		setPosition(pos.x, pos.y);
	}

	/**
	 * Example: with prefix n, number 305 and deltax 30, regions n3, n0 and n5 go at x 0, 30 and
	 * 60. The width is 90 and the height comes from n3. A negative number starts with '-', so a
	 * region for that character is looked up as well.
	 */
	public void setNumber(int number) {
		clear();
		char[] numberChars = String.valueOf(number).toCharArray();
		int w = numberChars.length * deltax;
		int h = Utilize.findRegion(atlas, name + numberChars[0]).getRegionHeight();
		setWidth(w);
		setHeight(h);
		setOrigin(getWidth() / 2, getHeight() / 2);
		if (position != null) {
			setNumberPosition(position);
		}
		for (int i = 0; i < numberChars.length; i++) {
			Image num = new Image(Utilize.findRegion(atlas, name
					+ numberChars[i]));
			num.setPosition(deltax * i, 0);
			addActor(num);
		}
	}

	/**
	 * Same layout scaled by rate. Rate 0.5 on the example above gives width 45 and digits at 0, 15
	 * and 30, each drawn at half its region size.
	 */
	public void setNumber(int number, float rate) {
		clear();
		char[] numberChars = String.valueOf(number).toCharArray();
		float w = numberChars.length * deltax*rate;
		float h = Utilize.findRegion(atlas, name + numberChars[0]).getRegionHeight()*rate;
		setWidth(w);
		setHeight(h);
		setOrigin(getWidth() / 2, getHeight() / 2);
		if (position != null) {
			setNumberPosition(position);
		}
		for (int i = 0; i < numberChars.length; i++) {
			Image num = new Image(Utilize.findRegion(atlas, name
					+ numberChars[i]));
			num.setWidth(num.getWidth() * rate);
			num.setHeight(num.getHeight() * rate);
			num.setPosition(deltax * i * rate, 0);
			addActor(num);
		}
	}

	
	/**
	 * Returns a new 0.2 s pop to 1.3 and back on each call. It scales about the center origin set
	 * by setNumber.
	 */
	public Action getChangeAction(){
		Action action = Actions.sequence(Actions.scaleTo(1.3f, 1.3f, 0.1f),
				Actions.scaleTo(1f, 1f, 0.1f));
		return action;
	}
}
