/*
 * Handles menu buttons: clicked dispatches on the button code recorded at touch down.
 */
package com.quanorel.rabbitcandy;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.quanorel.rabbitcandy.constparam.GameButtonId;
import com.quanorel.rabbitcandy.scene.MenuScene;

public class GameClickListener extends BaseClickListener {

	public GameClickListener(RabbitCandyBase game) {
		super(game, true);
	}

	public GameClickListener(RabbitCandyBase _parent, boolean hasAction) {
		super(_parent, hasAction);
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		switch (code) {
		// 开始游戏
		case GameButtonId.BUTTON_MENU_START:
			// The current state must be a MenuScene or the cast throws. The start button hides
			// itself once the game starts.
			MenuScene state = (MenuScene) _parent.getCurrentState();
			state.startGame();
			actor.setVisible(false);
			break;
		}
		// Both constructors leave the callback unset, so this runs only ClickListener's own
		// handling.
		super.clicked(event, x, y);

	}

}
