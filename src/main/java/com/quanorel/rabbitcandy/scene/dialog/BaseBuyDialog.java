/*
 * Shared base for the purchase dialogs. The constructor stores the game and then fetches the
 * atlases and fonts, so subclass constructors can build widgets right after super(game).
 * Subclasses fill the package-private dialog field and override onClick, which here does nothing
 * and returns false.
 */
package com.quanorel.rabbitcandy.scene.dialog;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.quanorel.rabbitcandy.BaseClickListener;
import com.quanorel.rabbitcandy.GameAssetManager;
import com.quanorel.rabbitcandy.RabbitCandyBase;
import com.quanorel.rabbitcandy.ui.Dialog;

public class BaseBuyDialog implements BaseClickListener.IBaseClickEvent {
	Dialog dialog;
	/**
	 * These are case labels in the subclass switch statements. They work there only because they
	 * are final with constant initializers, which makes them compile-time constants.
	 */
	final int BTN_CLOSE = 0;
	final int BTN_BUY = 1;

	TextureAtlas topMenuAltas;
	TextureAtlas dialogAtlas;
	TextureAtlas gameAtlas;
	TextureAtlas btnAltas;

	BitmapFont infoFont;
	BitmapFont moneyFont;
	BitmapFont helpFont;

	RabbitCandyBase game;

	public BaseBuyDialog(RabbitCandyBase game) {
		this.game = game;
		assignResource();
	}

	public void assignResource() {
		GameAssetManager assetManager = GameAssetManager.getInstance();
		topMenuAltas = assetManager
				.get("img/top_menu.atlas", TextureAtlas.class);
		dialogAtlas = assetManager
				.get("img/dialog.atlas", TextureAtlas.class);
		gameAtlas = assetManager
				.get("img/gameUI.atlas", TextureAtlas.class);
		btnAltas = assetManager
				.get("img/btn.atlas", TextureAtlas.class);
		
		infoFont = GameAssetManager.loadFont("21");
		moneyFont = GameAssetManager.loadFont("zifeixinxi");
		helpFont = GameAssetManager.loadFont("youxiguanyu");
	}

	@Override
	public boolean onClick(Actor clickActor) {
		return false;
	}
}
