/*
 * Click listener attached to every cube. It forwards a click to that cube's IBaseCubeListener only
 * while the rabbit can operate, and pauses teaching first.
 */
package com.quanorel.rabbitcandy.scene.game.basecube;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.quanorel.rabbitcandy.scene.GameScene;

public class BaseCubeListener extends ClickListener {
	
	GameScene game;
	
	public BaseCubeListener(GameScene game) {
		this.game=game;
	}
	
	@Override
	public void clicked(InputEvent event, float x, float y) {
		super.clicked(event, x, y);
		
		if(game.getRabbit().canOperator())	//兔子能操作的时候
		{
			Actor eventActor=event.getListenerActor();
			if(eventActor!=null)
			{
				// The cast holds because BaseCube adds this listener only to itself.
				BaseCube cube=(BaseCube) eventActor;
				if(cube.getListener()!=null)
				{
					// Teaching is paused before the click handler runs, so the handler acts with
					// the tutorial already paused.
					game.getEvent().teachPause();
					cube.getListener().clickEvent(cube);
				}
			}	
		}
		
	}

}
