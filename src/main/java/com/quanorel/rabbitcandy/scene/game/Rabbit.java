/*
 * Game role bound to a GameScene, with id 1, offY 15 and the scene's shared role animation.
 */
package com.quanorel.rabbitcandy.scene.game;

import com.quanorel.rabbitcandy.scene.GameScene;

public class Rabbit extends GameBaseRole {

	
	public Rabbit(GameScene game) {
		super(game);
		id=1;
		offY=15;
		animation = game.getRoleAnimation();
	}

}
