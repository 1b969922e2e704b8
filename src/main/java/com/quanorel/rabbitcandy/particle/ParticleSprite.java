/*
 * Wraps a PooledEffect in an actor. The constructor places both at the same point, and act copies
 * the actor position into the effect every frame before advancing it. remove frees the effect once
 * and sets the field to null, and act tests that field, so the effect is never used after it has
 * gone back to its pool.
 */
package com.quanorel.rabbitcandy.particle;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.quanorel.rabbitcandy.RabbitCandyBase;

/**
 * An actor that plays a pooled particle effect. The actor position is the emitter position, so
 * moving the actor moves the effect. The effect goes back to its pool when the sprite is removed,
 * and the sprite removes itself once the effect has finished and no action is left.
 */
public class ParticleSprite extends Actor {

	private RabbitCandyBase parent;
	private ParticleEffectPool.PooledEffect effect;

	public ParticleSprite(RabbitCandyBase parent, float x, float y, ParticleEffectPool.PooledEffect effect) {
		this.parent = parent;
		this.effect = effect;
		setPosition(x, y);
		// Placed now as well, so the effect starts at the right point before the first act.
		effect.setPosition(x, y);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// An action may have removed the sprite, which has already freed the effect.
		if (effect == null)
			return;
		// The position is copied before update, so particles emitted in this step start from where
		// the actor is now.
		effect.setPosition(getX(), getY());
		effect.update(delta);
		// Sprites waiting on an action (a flight ending in remove) are left to that action.
		if (effect.isComplete() && getActions().size == 0)
			remove();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The effect has no overall alpha, so a sprite faded to 0 is simply not drawn.
		if (getColor().a * parentAlpha == 0)
			return;
		effect.draw(batch);
	}

	@Override
	public boolean remove() {
		if (effect != null) {
			effect.free();
			// Cleared so that a second remove does not free the same effect into the pool twice.
			effect = null;
		}
		return super.remove();
	}

}
