/*
 * Role placed at a given position in any State, taking id 1 and that state's role animation; its
 * act only defers to BaseRole.
 */
package com.quanorel.rabbitcandy.scene.game;

import com.quanorel.rabbitcandy.scene.State;

public class SimpleRole extends BaseRole {

	public SimpleRole(State baseGame,float x,float y) {
		super(baseGame);
		id=1;
		setPosition(x, y);
		animation=baseGame.getRoleAnimation();
	}
	
	@Override
	public void act(float delta) {
		
		super.act(delta);
		
	}

}
