/*
 * Builds a top-menu button that keeps pulsing, with an icon inside it and a title strip beneath
 * it. A click opens a BuySecret dialog with this group as its delegate. When the dialog reports
 * that it has ended, the group reads the saved is_buy_secret flag and detaches itself if the flag
 * is true. It then tells its own delegate to refresh and puts a pulse back on the button.
 * assignResource must fill the regions before the constructor builds anything from them.
 */
package com.quanorel.rabbitcandy.scene.topMenu;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.quanorel.rabbitcandy.BaseClickListener;
import com.quanorel.rabbitcandy.GameAssetManager;
import com.quanorel.rabbitcandy.RabbitCandyBase;
import com.quanorel.rabbitcandy.Record;
import com.quanorel.rabbitcandy.element.Position;
import com.quanorel.rabbitcandy.scene.dialog.BuySecret;
import com.quanorel.rabbitcandy.ui.GameAnimationButton;
import com.quanorel.rabbitcandy.util.Utilize;

public class SecretGroup extends Group implements BaseClickListener.IBaseClickEvent,BuySecret.BuySecretDelegate{
	private RabbitCandyBase gameBase;

	private GameAnimationButton mButton;

	private TextureAtlas newUIatlas;
	private TextureRegion buttonBgRegion;
	private TextureRegion buttonIconRegion;
	private TextureRegion buttonTitleBgRegion;
	private TextureRegion buttonTitleRegion;
	private SecretGroupDelegate delegate;
	public void setDelegate(SecretGroupDelegate delegate) {
		this.delegate = delegate;
	}

	public SecretGroup(RabbitCandyBase _parent) {
		this.gameBase = _parent;
		// Has to run first, because every image built below reads the regions it sets.
		assignResource();
		
		mButton = new GameAnimationButton(0, new Position(0, 0), buttonBgRegion);
		// One pulse cycle lasts 1 second: 0.4 s to 0.95 by 1.05, then 0.4 s to 1.05 by 0.95, then
		// 0.2 s back to 1. The button's centered origin makes it squash and stretch about its
		// middle.
		Action action = Actions.forever(Actions
				.sequence(Actions.scaleTo(0.95f, 1.05f, 0.4f),
						Actions.scaleTo(1.05f, 0.95f, 0.4f),
						Actions.scaleTo(1, 1, 0.2f)));
		mButton.addAction(action);
		mButton.setName(0+ "");
		mButton.addListener(new BaseClickListener(null, this, true));

		// The group takes the background's size, so the centering sums below and any layout done
		// by the parent use that size.
		setWidth(mButton.getWidth());
		setHeight(mButton.getHeight());
		
		// Centered on the button and raised 20 units. It is added to the button rather than to the
		// group, so it scales with the pulse.
		Image buttonIcon = new Image(buttonIconRegion);
		buttonIcon.setPosition(
				(getWidth() - buttonIcon.getWidth()) / 2,
				(getHeight() - buttonIcon.getHeight()) / 2 + 20);
		mButton.addActor(buttonIcon);
		addActor(mButton);
		
		
		// The title background and the title are children of the group, so they stay still while
		// the button pulses. Both are centered on the bottom edge, and the title draws over its
		// background because it is added later.
		Image buttonTitleBg = new Image(buttonTitleBgRegion);
		buttonTitleBg.setPosition((getWidth()-buttonTitleBg.getWidth())/2, 0);
		addActor(buttonTitleBg);
		Image buttonTitle = new Image(buttonTitleRegion);
		buttonTitle.setPosition((getWidth()-buttonTitle.getWidth())/2, 0);
		addActor(buttonTitle);
		
	}
	
	public void assignResource() {
		GameAssetManager assetManager = GameAssetManager.getInstance();
		newUIatlas = assetManager.get("img/top_menu.atlas", TextureAtlas.class);
		buttonBgRegion = Utilize.findRegion(newUIatlas, "qipao");
		buttonIconRegion = Utilize.findRegion(newUIatlas, "libao");
		buttonTitleBgRegion = Utilize.findRegion(newUIatlas,"di1");
		buttonTitleRegion = Utilize.findRegion(newUIatlas,"shenmilibao");
	}
	
	/**
	 * Each click builds and shows a new BuySecret dialog, passing this group as the delegate that
	 * later receives showBuyScretEnd.
	 */
	@Override
	public boolean onClick(Actor clickActor) {
		BuySecret buySecret = new BuySecret(gameBase,this,null);
		buySecret.show();
		return false;
	}

	/**
	 * Called when the dialog ends. The delegate is still notified after remove() has run, and a
	 * new forever pulse is added in either case.
	 */
	@Override
	public void showBuyScretEnd() {
		boolean isBuySecret = Record.getInstance().readBoolean(
				"is_buy_secret", false);
		if(isBuySecret){
			this.remove();
		}
		if (delegate != null) {
			delegate.updateSecret();
		}
		Action action = Actions.forever(Actions
				.sequence(Actions.scaleTo(0.95f, 1.05f, 0.4f),
						Actions.scaleTo(1.05f, 0.95f, 0.4f),
						Actions.scaleTo(1, 1, 0.2f)));
		mButton.addAction(action);
	}
	/**
	 * Implemented by the owner to hear that the purchase dialog has ended, whether or not the flag
	 * was set.
	 */
	public static interface SecretGroupDelegate {
		public void updateSecret();
	}

}
