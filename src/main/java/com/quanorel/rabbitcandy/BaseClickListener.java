/*
 * Turns a press on a scene2d actor into a button click, with feedback chosen by the hasAction
 * flag: either a gray tint while pressed, or a shrink followed by a squash-and-stretch bounce.
 * touchDown stores the actor and its numeric code. touchDragged and touchUp then update the
 * feedback, and clicked passes the actor to the optional IBaseClickEvent. Only pointer 0 is
 * handled.
 */
package com.quanorel.rabbitcandy;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class BaseClickListener extends ClickListener {
	private IBaseClickEvent						event;
	protected RabbitCandyBase									_parent;
	protected Actor								actor;
	protected int								code;
	/**
	 * Set by a bounce press and cleared when its animation ends or when the finger is released off
	 * the actor. While it is true, touchDown rejects new presses, so each bounce fires at most one
	 * click.
	 */
	protected boolean							pendingPerform	= false;
	private boolean								hasAction;
	/**
	 * Scale saved at press time. Every later scaleTo is a multiple of it, so the button returns to
	 * its own size rather than to 1.
	 */
	private float								scaleX;
	private float								scaleY;

	public BaseClickListener(RabbitCandyBase game, boolean action) {
		_parent = game;
		hasAction = action;
	}

	public BaseClickListener(RabbitCandyBase game, IBaseClickEvent e) {
		this(game, e, false);
	}

	public BaseClickListener(RabbitCandyBase game, IBaseClickEvent e, boolean action) {
		this(game, action);
		event = e;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		super.clicked(event, x, y);
		if (this.event != null) {
			this.event.onClick(actor);
		}
	}

	@Override
	public boolean touchDown(final InputEvent event, final float x, final float y, int pointer, int button) {
		boolean isCanPerform = true;
		if (pointer == 0 && !pendingPerform) {
			// 当前点中的元素
			actor = event.getListenerActor();
			// The actor's name must be a decimal integer or parseInt throws; subclasses switch on
			// code.
			code = Integer.parseInt(actor.getName());

			// super.touchDown is skipped on this path, so ClickListener does not track the press
			// and its touchUp will not fire clicked; the action queued in touchUp fires it
			// instead. Returning true still routes the drag and release to this listener.
			if (hasAction) {
				pendingPerform = true;
				scaleX = actor.getScaleX();
				scaleY = actor.getScaleY();
				// 按钮缩放大小
				actor.addAction(Actions.scaleTo(scaleX * 0.95f, scaleY * 0.95f, 0.1f));
			} else {
				actor.setColor(Color.GRAY);
				isCanPerform = super.touchDown(event, x, y, pointer, button);
			}
		} else {
			isCanPerform = false;
		}
		return isCanPerform;
	}

	@Override
	public void touchDragged(InputEvent event, float x, float y, int pointer) {
		if (pointer == 0) {
			if (!hasAction) {
				// The gray tint follows the finger: it clears when dragged off the actor and
				// returns when the finger is back over it.
				if (!super.isOver(actor, x, y)) {
					actor.setColor(1, 1, 1, 1);
				} else {
					actor.setColor(Color.GRAY);
				}
			}
			super.touchDragged(event, x, y, pointer);
		}

	}

	@Override
	public void touchUp(final InputEvent event, final float x, final float y, int pointer, int button) {
		if (pointer == 0) {
			if (hasAction) {
				if (super.isOver(actor, x, y)) {
					GameSoundManager.getInstance().playSound("ButtonClick");
					// clearActions drops the press shrink if it is still running. The bounce then
					// goes to 90%/110%, then 110%/90%, then back to the saved scale, 0.35 s in
					// all. Its last action fires clicked once and returns true so it finishes.
					actor.clearActions();
					actor.addAction(Actions.sequence(Actions.scaleTo(scaleX * 0.9f, scaleY * 1.1f, 0.15f),
							Actions.scaleTo(scaleX * 1.1f, scaleY * 0.9f, 0.1f),
							Actions.scaleTo(scaleX * 1.f, scaleY * 1.f, 0.1f), new Action() {
								@Override
								public boolean act(float delta) {
									if (pendingPerform) {
										pendingPerform = false;
										clicked(event, x, y);
									}
									return true;
								}
							}));
				} else {
					// Released off the actor: unlock presses and grow back to the saved scale
					// without a click.
					pendingPerform = false;
					actor.setColor(1, 1, 1, 1);
					actor.addAction(Actions.scaleTo(scaleX * 1.f, scaleY * 1.f, 0.2f));
				}
			} else {
				GameSoundManager.getInstance().playSound("ButtonClick");
				actor.setColor(1, 1, 1, 1);
			}
			super.touchUp(event, x, y, pointer, button);
		}
	}

	public static interface IBaseClickEvent {
		boolean onClick(Actor actor);
	}

}
