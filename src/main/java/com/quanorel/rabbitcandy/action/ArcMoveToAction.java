/*
 * Moves an actor along a parabola: it starts at its current position with a set velocity, and
 * begin picks a constant acceleration so the actor lands on the target exactly when the duration
 * ends.
 */
package com.quanorel.rabbitcandy.action;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

public class ArcMoveToAction extends TemporalAction {
	private float startX;
	private float startY;
	private float speedX;
	private float speedY;
	private float acceleratedX;
	private float acceleratedY;
	private float targetX;
	private float targetY;

	@Override
	protected void begin() {
		startX = actor.getX();
		startY = actor.getY();
		// Solves target = start + v*T + a*T²/2 for a. Example: start 0, target 100, speed 0,
		// duration 2 gives a = 2*100/4 = 50.
		acceleratedX = 2 * (targetX - startX - speedX * getDuration()) / (float) Math.pow(getDuration(), 2);
		acceleratedY = 2 * (targetY - startY - speedY * getDuration()) / (float) Math.pow(getDuration(), 2);
	}

	@Override
	protected void update(float percent) {
		// A zero duration is an instant move: the acceleration above is not finite then.
		if (getDuration() == 0) {
			actor.setPosition(targetX, targetY);
			return;
		}
		// Converts interpolated progress into elapsed seconds for the motion formula.
		percent = percent * getDuration();
		float curVx = startX + speedX * percent + 0.5f * acceleratedX * (percent * percent);
		float curVy = startY + speedY * percent + 0.5f * acceleratedY * (percent * percent);
		actor.setPosition(curVx, curVy);
	}

	public void setSpeed(float x, float y) {
		this.speedX = x;
		this.speedY = y;
	}

	public void setTargetPosition(float x, float y) {
		this.targetX = x;
		this.targetY = y;
	}

	public static ArcMoveToAction arcMoveTo(float x, float y, float speedx, float speedY, float duration,
			Interpolation interpolation) {
		ArcMoveToAction action = Actions.action(ArcMoveToAction.class);
		action.setDuration(duration);
		// A null interpolation leaves the action's current interpolation in place.
		if (interpolation != null) {
			action.setInterpolation(interpolation);
		}
		action.setSpeed(speedx, speedY);
		action.setTargetPosition(x, y);
		return action;
	}
}
