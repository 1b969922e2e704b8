/*
 * Static builders for scene2d actions that animate dialogs and sprites; each call returns a new
 * action for a single actor.
 */
package com.quanorel.rabbitcandy.util;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;

public class GameActionsFactory {
	
	public static Action getDialogDrop(float destX, float destY) {
		// Moves to the target over 0.75 s, easing through three bounces of falling height.
		Interpolation.BounceOut bounce = new Interpolation.BounceOut(new float[]{0.4f,0.4f,0.2f}, new float[]{0.5f,0.1f,0.01f});
		MoveToAction moveAction = Actions.moveTo(destX, destY, 0.75f,bounce);
		return moveAction;
	}
	
	/**
	 * scale needs at least three entries: the actor snaps to scale[0], eases out to scale[1] in
	 * 0.07 s, then eases in to scale[2] in 0.2 s.
	 */
	public static Action getSealAction(float[] scale){
		Action seal = Actions.sequence(
				Actions.scaleTo(scale[0], scale[0]),
				Actions.scaleTo(scale[1], scale[1], 0.07f,new Interpolation.PowOut(3)),
				Actions.scaleTo(scale[2], scale[2], 0.2f,new Interpolation.PowIn(3))
				);
		return seal;
	}
	
	public static Action getFlashAction(float duration){
		Action action = Actions.sequence(Actions.alpha(0.3f,duration),Actions.alpha(1f,duration));
		return action;
	}
	
	//动画
	public static Action getBounceAction() {
		// Stretches and hops 20 px up, drops back, squashes, then restores; the two moves cancel,
		// so the actor ends where it started.
		Action action = Actions.sequence(Actions.parallel(Actions.scaleTo(0.8f, 1.2f, 0.1f), Actions.moveBy(0.0f, 20.0f, 0.2f, new Interpolation.PowOut(3))), 
			Actions.parallel(Actions.moveBy(0.0f, -20.0f, 0.15f)), 
			Actions.scaleTo(1.2f, 0.8f, 0.05f), 
			Actions.scaleTo(1.0f, 1.0f, 0.05f));
		return action;
	}

}
