/*
 * Moves an actor that draws a texture at a constant velocity on x and y, in units per second.
 * After each unpaused step it passes itself to a MoveEvent callback, so the caller can check the
 * new position and react. Pausing stops both the motion and the callback, while actions still run
 * through super.act. An event must be set before the first unpaused act, because act calls it
 * directly.
 */
package com.quanorel.rabbitcandy.element;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Description: 可沿轴线运动的精灵,可定制动作
 */

public class MoveSprite extends Actor{
	
	public MoveSprite(TextureRegion texture, float spritePosX, float spritePosY){
		this.setSpriteTexture(texture);
		this.setPosition(spritePosX, spritePosY);
	}
	private TextureRegion spriteTexture;
	
	private float speedCorridataX;
	
	private float speedCorridataY;
	
	private MoveEvent event;
	
	public interface MoveEvent{
		void checkEvent(MoveSprite thiz);
	}
	
	public MoveEvent getEvent() {
		return event;
	}
	public void setEvent(MoveEvent event) {
		this.event = event;
	}

	/**
	 * 设置是否暂停
	 */
	private boolean pause;
	
	@Override
	public void act(float delta) {
		super.act(delta);
		if(!pause){
			// Velocity is scaled by frame time: with speed X 200 and delta 0.016 s, the sprite
			// moves 3.2 units this frame.
			this.moveBy(speedCorridataX * delta, speedCorridataY * delta);
			event.checkEvent(this);
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		batch.draw(spriteTexture, this.getX(), this.getY(),this.getOriginX(),this.getOriginY(),this.getWidth(),this.getHeight(),this.getScaleX(),this.getScaleY(),this.getRotation());
	}
	
	public void setSpeedCorridataX(float speedCorridataX) {
		this.speedCorridataX = speedCorridataX;
	}
	
	public void setSpeedCorridataY(float speedCorridataY) {
		this.speedCorridataY = speedCorridataY;
	}
	
	/**
	 * Width, height and a centred origin follow the region, so swapping the texture also resizes
	 * the actor and keeps scale and rotation pivoting on its centre.
	 */
	public void setSpriteTexture(TextureRegion texture) {
		this.spriteTexture = texture;
		this.setWidth(spriteTexture.getRegionWidth());
		this.setHeight(spriteTexture.getRegionHeight());
		this.setOrigin(getWidth() / 2, getHeight() / 2);
	}

	public boolean isPause() {
		return pause;
	}

	public void setPause(boolean pause) {
		this.pause = pause;
	}


	

}
