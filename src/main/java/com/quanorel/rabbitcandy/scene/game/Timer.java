/*
 * Scene2d actor that adds each frame's delta to a running total and calls the listener's
 * TimerUpEvent whenever the total reaches the set duration. Counting goes on only while TimerCount
 * returns true; when it returns false, the total drops back to zero. A listener must be set before
 * the actor first acts, because act asks it on every frame.
 */
package com.quanorel.rabbitcandy.scene.game;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class Timer extends Actor {

	
	private float duration;
	
	private float delta;
	
	private TimerLisenter lisenter;
	
	@Override
	public void act(float delta) {
		super.act(delta);
		
		if(!lisenter.TimerCount())
			this.delta=0;
		else
		{
			this.delta+=delta;
			
			if(this.delta>=duration)
			{
				// Overshoot is discarded: with duration 1 and a total of 0.9 plus a 0.2 frame, the
				// event fires and the total restarts at 0, not 0.1.
				this.delta=0;
				lisenter.TimerUpEvent();
			}
		}
	}
	
	public void setDuration(float duration)
	{
		this.duration=duration;
	}
	
	public void setTimerLisenter(TimerLisenter timerLisenter)
	{
		this.lisenter=timerLisenter;
	}
	
	public void reset()
	{
		this.delta=0;
	}
	
	public interface TimerLisenter
	{
		void TimerUpEvent();
		
		/**
		 * 计时器是否继续计时
		 * */
		boolean TimerCount();
	};
}
