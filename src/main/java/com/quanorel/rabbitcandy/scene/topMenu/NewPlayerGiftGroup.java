/*
 * Shows a pulsing new-player gift button in the top menu that opens the NewPlayerGift dialog. The
 * icon is a child of the button and pulses with it, while the title background and title image are
 * children of the group. After the dialog ends and calls back, the group removes itself from its
 * parent if Record marks the gift as bought, and the pulse is added to the button again.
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
import com.quanorel.rabbitcandy.scene.dialog.NewPlayerGift;
import com.quanorel.rabbitcandy.ui.GameAnimationButton;
import com.quanorel.rabbitcandy.util.Utilize;

public class NewPlayerGiftGroup extends Group implements
		BaseClickListener.IBaseClickEvent, NewPlayerGift.NewPlayerGiftDelegate {

	private TextureAtlas newUIatlas;
	private TextureRegion buttonBgRegion;
	private TextureRegion buttonIconRegion;
	private TextureRegion buttonTitleBgRegion;
	private TextureRegion buttonTitleRegion;

	private GameAnimationButton mButton;

	private RabbitCandyBase gameBase;

	public NewPlayerGiftGroup(RabbitCandyBase gameBase) {
		this.gameBase = gameBase;

		assignResource();

		mButton = new GameAnimationButton(0, new Position(0, 0), buttonBgRegion);
		// One pulse cycle lasts 1 second (0.4s, 0.4s, then 0.2s back to scale 1), repeated
		// forever.
		Action action = Actions.forever(Actions
				.sequence(Actions.scaleTo(0.95f, 1.05f, 0.4f), Actions.scaleTo(
						1.05f, 0.95f, 0.4f), Actions.scaleTo(1, 1, 0.2f)));
		mButton.addAction(action);
		mButton.setName("0");
		mButton.addListener(new BaseClickListener(null, this, true));
		// The group takes the button's size so the icon and the two title images can be centred
		// against it.
		this.setWidth(mButton.getWidth());
		this.setHeight(mButton.getHeight());

		Image buttonIcon = new Image(buttonIconRegion);
		// The icon sits 20 pixels above centre, which leaves the bottom free for the title images
		// placed at y 0.
		buttonIcon.setPosition((this.getWidth() - buttonIcon.getWidth()) / 2,
				(this.getHeight() - buttonIcon.getHeight()) / 2 + 20);

		mButton.addActor(buttonIcon);

		addActor(mButton);

		Image buttonTitleBg = new Image(buttonTitleBgRegion);
		buttonTitleBg.setPosition(
				(this.getWidth() - buttonTitleBg.getWidth()) / 2, 0);
		addActor(buttonTitleBg);

		Image buttonTitle = new Image(buttonTitleRegion);
		buttonTitle.setPosition(
				(this.getWidth() - buttonTitle.getWidth()) / 2, 0);
		addActor(buttonTitle);
	}

	public void assignResource() {
		GameAssetManager assetManager = GameAssetManager.getInstance();
		newUIatlas = assetManager.get("img/top_menu.atlas", TextureAtlas.class);
		buttonBgRegion = Utilize.findRegion(newUIatlas, "qipao");
		buttonIconRegion = Utilize.findRegion(newUIatlas, "xinshoulibao");
		buttonTitleBgRegion = Utilize.findRegion(newUIatlas, "di1");
		buttonTitleRegion = Utilize.findRegion(newUIatlas, "xinshoulibao1");
	}

	@Override
	public boolean onClick(Actor clickActor) {
		NewPlayerGift npg = new NewPlayerGift(gameBase);
		// The delegate is set after construction, so showNewPlayerGiftEnd is reached only through
		// this reference.
		npg.setDelegate(this);
		return false;
	}

	@Override
	public void showNewPlayerGiftEnd() {
		// Once the gift is bought, the group detaches itself from its parent; the pulse below is
		// still added to the detached button.
		if (Record.getInstance().readBoolean("is_buy_newplayer_gift",false)){
			remove();
		}
		
		Action action = Actions.forever(Actions
				.sequence(Actions.scaleTo(0.95f, 1.05f, 0.4f), Actions.scaleTo(
						1.05f, 0.95f, 0.4f), Actions.scaleTo(1, 1, 0.2f)));
		mButton.addAction(action);
	}
}
