/*
 * A horizontal line actor, tiled from one texture region across a 720-pixel width, that ends the
 * game when it reaches the rabbit. setTime moves it to (0, 314) over the given seconds. While it
 * is visible and unpaused, each act checks its height against the rabbit's and, once it falls
 * below, kills the rabbit and shows the over dialog. It starts paused.
 */
package com.quanorel.rabbitcandy.scene.game;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.quanorel.rabbitcandy.scene.GameScene;
import com.quanorel.rabbitcandy.util.Logger;
import com.quanorel.rabbitcandy.util.Utilize;

public class DeadLine extends Actor {
	
	
	int num;
	
	GameScene game;
	
	TextureRegion region;
	
	boolean pause;
	
	public DeadLine(GameScene game) {
		this.game = game;
		region = Utilize.findRegion(game.gameAtlas, "DeadLine_Piece");
		// Rounds up so the tiles cover the full width; for example, a 100-pixel region gives
		// ceil(7.2) = 8 tiles.
		num = (int) Math.ceil(720f / region.getRegionWidth());
		setPause(true);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		int offx = 0;
		for (int i = 0; i < num; i++) {
			batch.draw(region, getX() + offx, getY());
			offx += region.getRegionWidth();
		}
	}
	
	@Override
	public void act(float delta) {
		// Returning before super.act also freezes the move action.
		if (pause) {
			return;
		}
		
		if (isVisible()) {
			super.act(delta);
			if (getY() < game.getRabbit().getY() + 81.4f) {
				Logger.i("DeadLine setdie");
				game.getRabbit().setDie();
				game.showOverDialog(5);
			}
		}
	}

	public boolean isPause() {
		return pause;
	}

	public void setPause(boolean pause) {
		this.pause = pause;
	}

	public void setStartCorrdinate(Vector2 startCoordinate) {
		setPosition(startCoordinate.x, startCoordinate.y);
	}

	public void setTime(int sec) {
		// Clearing first drops any earlier move, so only this one moveTo runs, from the current
		// position.
		clearActions();
		Logger.i("deatLine time is " + sec);
		addAction(Actions.moveTo(0, 314f, sec));
	}
}
