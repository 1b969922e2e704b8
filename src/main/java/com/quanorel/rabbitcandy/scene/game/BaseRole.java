/*
 * An abstract scene2d actor that loops a frame animation chosen by a status and a facing
 * direction. setStatus uses the status to pick a row of the animation grid and, for most statuses,
 * dir.ordinal() to pick a column. act then advances stateTime and fetches the current keyframe,
 * and draw renders it with the actor's position, scale, rotation and color. Subclasses must fill
 * animation before setStatus is called.
 */
package com.quanorel.rabbitcandy.scene.game;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.quanorel.rabbitcandy.scene.State;

public abstract class BaseRole extends Actor {
	
	public static enum ROLE_STATUS {
		READY, WAIT, BEFORE_MOVING, MOVING, EAT, HAPPY, NONO, SAD, DIE, BEFORE_DIE,
		TRSFER;
	}
	
	public static enum ROLE_DIR {
		LEFT, RIGHT, DOWN, FRONT
	}

	protected Animation curAnimation;

	protected TextureRegion curTexture;

	protected float stateTime;

	/**
	 * Starts at -1 so that the first setStatus call never matches and always selects an animation.
	 */
	protected int curAnimationDir = -1;

	protected ROLE_DIR dir = ROLE_DIR.FRONT;
	
	protected int id;
	
	State _parent;
	public BaseRole(State parent) {
		_parent = parent;
		setWidth(120.0f);
		setHeight(120.0f);
		// Centring the origin makes scale and rotation pivot on the middle of the 120x120 box.
		setOrigin(getWidth() / 2, getHeight() / 2);
	}

	/**
	 * Row is the action; column is a ROLE_DIR ordinal (LEFT 0, RIGHT 1, DOWN 2, FRONT 3).
	 */
	protected Animation[][] animation;

	ROLE_STATUS status ;
	
	ROLE_STATUS nextstatus;
	
	public ROLE_STATUS getStatus() {
		return status;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (curAnimation != null) {
			stateTime += delta;
			curTexture = (TextureRegion) curAnimation.getKeyFrame(stateTime, true);
		} else {
			curTexture = null;
		}
	}
	
	public void setNextStatus(ROLE_STATUS nextStatus) {
		this.nextstatus = nextStatus;
	}

	public void setStatus(ROLE_STATUS status) {
		// This returns early only when both status and direction are unchanged, so a setDir change
		// takes effect on the next setStatus call with the same status.
		if(status == this.status && curAnimationDir == dir.ordinal()) {
			return;
		}
		this.status = status;
		curAnimationDir = dir.ordinal();
		stateTime = 0;
		switch (status) {
		case READY:
		case WAIT:
			curAnimation = animation[1][3];
			break;
		case BEFORE_MOVING:
			curAnimation = animation[1][curAnimationDir];
			break;
		case MOVING:
			curAnimation = animation[2][curAnimationDir];
			break;
		case EAT:
			curAnimation = animation[0][curAnimationDir];
			break;
		case HAPPY:
			// When facing DOWN, HAPPY uses the FRONT column. curAnimationDir then stays 3 while
			// dir.ordinal() is 2, so a repeated HAPPY call is not skipped.
			if (curAnimationDir == 2){
				curAnimationDir = 3;
			}
			curAnimation = animation[3][curAnimationDir];
			break;
		case NONO:
			curAnimation = animation[4][0];
			break;
		case SAD:
			curAnimation = animation[2][2];
			break;
		case DIE:
		case TRSFER:
			// keep the current animation
			break;
		case BEFORE_DIE:
			curAnimation = animation[5][0];
			break;
		default:
			curAnimation = null;
		}
	}


	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		if (curTexture != null) {
			batch.setColor(getColor());
			
			batch.draw(curTexture, getX(), getY(), getOriginX(), getOriginY(),
					getWidth(), getHeight(), getScaleX(), getScaleY(),
					getRotation());
		}
	}

	public void setDir(ROLE_DIR dir) {
		if (this.dir == dir)
			return;
		// This only restarts the frame timer; the animation column changes on the next setStatus
		// call.
		stateTime = 0.0f;
		this.dir = dir;
	}

}
