/*
 * Shows a pulsing gift button in the top menu that opens the JoyGift dialog. The icon is a child
 * of the button, so it pulses with it, while the title background and title text are children of
 * the group and stay still. When the dialog reports that it has ended through the delegate
 * callback, the same pulse action is added to the button again.
 */
package com.quanorel.rabbitcandy.scene.topMenu;

import com.badlogic.gdx.graphics.g2d.NinePatch;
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
import com.quanorel.rabbitcandy.element.Position;
import com.quanorel.rabbitcandy.scene.dialog.JoyGift;
import com.quanorel.rabbitcandy.ui.GameAnimationButton;
import com.quanorel.rabbitcandy.util.Utilize;

public class JoyGiftGroup extends Group implements BaseClickListener.IBaseClickEvent,JoyGift.JoyGiftDelegate{
	
	private TextureAtlas newUIatlas;
	private TextureRegion buttonBgRegion;
	private TextureRegion buttonIconRegion;
	private TextureRegion buttonTitleBgRegion;
	private TextureRegion buttonTitleRegion;
	
	private GameAnimationButton mButton;
	
	private RabbitCandyBase gameBase;
	
	public JoyGiftGroup(RabbitCandyBase gameBase){
		this.gameBase = gameBase;
		
		// Must run before any Image or button is built, since it assigns every region used below.
		assignResource();
		
		mButton = new GameAnimationButton(0, new Position(0, 0), buttonBgRegion);

		// One pulse cycle lasts 1 second: 0.4s squashing to 0.95 by 1.05, 0.4s stretching to 1.05
		// by 0.95, then 0.2s back to 1, repeated forever.
		Action action = Actions.forever(Actions.sequence(
				Actions.scaleTo(0.95f, 1.05f, 0.4f),
				Actions.scaleTo(1.05f, 0.95f, 0.4f),
				Actions.scaleTo(1, 1, 0.2f)));
		mButton.addAction(action);
		mButton.setName("0");
		mButton.addListener(new BaseClickListener(null, this, true));
		// The group takes the button's size so the icon and title can be centred against it.
		this.setWidth(mButton.getWidth());
		this.setHeight(mButton.getHeight());
		
		Image buttonIcon = new Image(buttonIconRegion);
		buttonIcon.setPosition((this.getWidth() - buttonIcon.getWidth()) / 2,
				(this.getHeight() - buttonIcon.getHeight()) / 2+15);
		
		mButton.addActor(buttonIcon);
		
		addActor(mButton);
		
		// The 19-pixel borders keep the corners fixed, so widening the image stretches only the
		// centre of the patch.
		NinePatch bg = new NinePatch(buttonTitleBgRegion,19,19,19,19);
		
		Image buttonTitleBg = new Image(bg);
		buttonTitleBg.setOrigin(buttonTitleBg.getWidth()/2, buttonTitleBg.getHeight()/2);
		// Widened by 20% before positioning, so the centring uses the new width: a 100-pixel patch
		// becomes 120 and is placed at (width - 120) / 2.
		buttonTitleBg.setWidth(buttonTitleBg.getWidth()*1.2f);
		buttonTitleBg.setPosition((this.getWidth() - buttonTitleBg.getWidth()) / 2, 0);
		addActor(buttonTitleBg);
		
		Image buttonTitle =new Image(buttonTitleRegion);
		buttonTitle.setPosition((this.getWidth() - buttonTitle.getWidth()) / 2, 2);
		addActor(buttonTitle);
	}
	
	public void assignResource() {
		GameAssetManager assetManager = GameAssetManager.getInstance();
		newUIatlas = assetManager.get("img/top_menu.atlas", TextureAtlas.class);
		buttonBgRegion = Utilize.findRegion(newUIatlas, "qipao");
		buttonIconRegion = Utilize.findRegion(newUIatlas, "huanlechanguanlibao");
		buttonTitleBgRegion = Utilize.findRegion(newUIatlas, "di1");
		buttonTitleRegion = Utilize.findRegion(newUIatlas, "huanlechuanguan");
	}

	@Override
	public boolean onClick(Actor clickActor) {
		// Passes itself as delegate so that the dialog can call showJoyGiftEnd when it finishes.
		new JoyGift(gameBase,null,5,this);
		return false;
	}

	@Override
	public void showJoyGiftEnd() {
		Action action = Actions.forever(Actions.sequence(
				Actions.scaleTo(0.95f, 1.05f, 0.4f),
				Actions.scaleTo(1.05f, 0.95f, 0.4f),
				Actions.scaleTo(1, 1, 0.2f)));
		mButton.addAction(action);
	}
}
