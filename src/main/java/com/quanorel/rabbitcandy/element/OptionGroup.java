/*
 * Builds a fan-out menu around an origin actor. Option children wait hidden and scaled to 0.1 at
 * the origin's centre. clickEvent toggles between opening, which shows a dimming mask and animates
 * each option onto a quarter circle of radius 200, and closing, which shrinks the options back and
 * hides them. Children are looked up by position: index 0 is the mask and index 1 the origin
 * actor. So setOriginActor must come before any addChildrenActor, and at least capacity options
 * must follow it.
 */
package com.quanorel.rabbitcandy.element;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.quanorel.rabbitcandy.util.Logger;

public class OptionGroup extends Group {

	int radius = 200;

	final float duration = 0.15f;
	final float rotationDegree = 90f;
	/**
	 * 子选项个数
	 */
	int capacity;

	Actor oActor;
	float ox;
	float oy;

	boolean open;
	
	GameShapeSprite mask;
	

	public OptionGroup(int capacity) {
		this.capacity = capacity;
		
		mask = new GameShapeSprite();
		// The full-screen mask sits at child index 0, so it draws beneath the options; a click on
		// it while open calls clickEvent, which closes the menu.
		mask.createRectangle(true, 0, 0, 720, 1280);
		mask.setColor(0, 0, 0, 0.4f);
		mask.setVisible(false);
		addActor(mask);
		
		mask.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				clickEvent();
			}
		});
	}
	
	/**
	 * 设置出发动作的actor
	 * @param actor
	 */
	public void setOriginActor(Actor actor) {
		addActor(actor);
		this.oActor = actor;
		this.ox = actor.getX() + actor.getWidth() / 2;
		this.oy = actor.getY() + actor.getHeight() / 2;
	}

	public void clickEvent() {
		open = !open;
		if (open) {
			open();
		} else {
			close();
		}
	}

	private void open() {
		// The animation only starts when the group itself has no pending actions.
		if (getActions().size <= 0) {
			mask.setVisible(true);
			for (int i = 0; i < capacity; i++) {
				// children 0 and 1 are the mask and the origin actor
				Actor actor = getChildren().get(i + 2);
				actor.setVisible(true);
				actor.addAction(Actions
						.parallel(Actions.scaleTo(1, 1, duration), Actions.moveTo(
								oActor.getX() + (float) Math.cos(getDegree(i)) * radius
										- actor.getWidth() / 2, oActor.getY()
										+ (float) Math.sin(getDegree(i))
										* radius - actor.getHeight() / 2,
										duration)));
			}
		}
	}

	private float getDegree(int index) {
		float angle;
		if (index > capacity) {
			angle = 0;
		} else {
			// The quarter circle is split into equal slices, and each option sits mid-slice: with
			// capacity 3, each slice is 30°, so indices 0, 1 and 2 get 15°, 45° and 75°.
			angle = ((float) 90 / (float) capacity) * (index+0.5f);
			Logger.i("angle:"+angle);
		}

		return (float) Math.toRadians(angle);
	}

	private void close() {
		if (getActions().size <= 0) {
			for (int i = 0; i < capacity; i++) {
				Actor actor = getChildren().get(i + 2);
				actor.addAction(Actions.sequence(Actions
						.parallel(Actions.scaleTo(0.1f, 0.1f, duration),
								Actions.moveTo(ox - actor.getWidth() / 2, oy,
										duration)), Actions.visible(false)));
			}
			if(mask != null) mask.setVisible(false);
		}
	}

	public void addChildrenActor(Actor children) {
		this.addActor(children);
		children.setOrigin(children.getWidth()/2,children.getHeight()/2);
		// Uses ox and oy from setOriginActor, so the origin actor must be set first, or the
		// options start at (0, 0) minus half their width.
		children.setPosition(ox - children.getWidth() / 2, oy);
		children.setVisible(false);
		children.setScale(0.1f);
	}

}
