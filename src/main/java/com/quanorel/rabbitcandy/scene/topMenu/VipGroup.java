/*
 * Builds a top-menu button from a background, a centered icon and a bottom title strip, and keeps
 * the button pulsing. A click opens a BuyVip dialog with this group as its delegate. When that
 * dialog reports its end, the group notifies its own delegate and adds a pulse to the button
 * again. Nothing here reads saved state, so this code never removes the group.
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
import com.quanorel.rabbitcandy.element.Position;
import com.quanorel.rabbitcandy.scene.dialog.BuyVip;
import com.quanorel.rabbitcandy.ui.GameAnimationButton;
import com.quanorel.rabbitcandy.util.Utilize;

public class VipGroup extends Group implements BaseClickListener.IBaseClickEvent,BuyVip.BuyVipDelegate{
	private RabbitCandyBase gameBase;

	private GameAnimationButton mButton;

	private TextureAtlas newUIatlas;
	private TextureRegion buttonBgRegion;
	private TextureRegion buttonIconRegion;
	private TextureRegion buttonTitleBgRegion;
	private TextureRegion buttonTitleRegion;
	private VipGroupDelegate delegate;
	public void setDelegate(VipGroupDelegate delegate) {
		this.delegate = delegate;
	}

	/**
	 * assignResource runs before anything else because each image below is built from the regions
	 * it fills.
	 */
	public VipGroup(RabbitCandyBase _parent) {
		this.gameBase = _parent;
		assignResource();
		
		mButton = new GameAnimationButton(0, new Position(0, 0), buttonBgRegion);

		mButton.setName(0+ "");
		mButton.addListener(new BaseClickListener(null, this, true));

		// The group copies the background's size so that the children can be centered against
		// getWidth and getHeight.
		setWidth(mButton.getWidth());
		setHeight(mButton.getHeight());
		
		 
		// Raised 20 units above center and parented to the button, so it scales with the pulse
		// while the title strip below stays still.
		Image buttonIcon = new Image(buttonIconRegion);
		buttonIcon.setPosition(
				(getWidth() - buttonIcon.getWidth()) / 2,
				(getHeight() - buttonIcon.getHeight()) / 2 + 20);
		mButton.addActor(buttonIcon);
		addActor(mButton);
		
		
		// The title pieces are group children on the bottom edge. The title is added after its
		// background so it draws on top.
		Image buttonTitleBg = new Image(buttonTitleBgRegion);
		buttonTitleBg.setPosition((getWidth()-buttonTitleBg.getWidth())/2, 0);
		addActor(buttonTitleBg);
		Image buttonTitle = new Image(buttonTitleRegion);
		buttonTitle.setPosition((getWidth()-buttonTitle.getWidth())/2, 0);
		addActor(buttonTitle);
		

         // A 1-second cycle (0.4 + 0.4 + 0.2 s) started once all children are placed. Scaling
         // happens about the button's centered origin.
         Action action = Actions.forever(Actions
                 .sequence(Actions.scaleTo(0.95f, 1.05f, 0.4f),
                         Actions.scaleTo(1.05f, 0.95f, 0.4f),
                         Actions.scaleTo(1, 1, 0.2f)));
         mButton.addAction(action);
	}

	public void assignResource() {
		GameAssetManager assetManager = GameAssetManager.getInstance();
		newUIatlas = assetManager.get("img/top_menu.atlas", TextureAtlas.class);
		buttonBgRegion = Utilize.findRegion(newUIatlas, "qipao");
		buttonIconRegion = Utilize.findRegion(newUIatlas, "guibinka1");
		buttonTitleBgRegion = Utilize.findRegion(newUIatlas,"di1");
		buttonTitleRegion = Utilize.findRegion(newUIatlas,"guibinka2");
	}
	
	/**
	 * Each click builds a new BuyVip dialog and hands it this group to call showBuyVipEnd on.
	 */
	@Override
	public boolean onClick(Actor clickActor) {
		BuyVip buyVip = new BuyVip(gameBase,this);
		buyVip.show();
		return false;
	}
	/**
	 * Called by the dialog when it ends. The delegate is optional and is skipped when unset, while
	 * the pulse is added regardless.
	 */
	@Override
	public void showBuyVipEnd() {
		if (delegate != null) {
			delegate.updateVip();
		}
		Action action = Actions.forever(Actions
				.sequence(Actions.scaleTo(0.95f, 1.05f, 0.4f),
						Actions.scaleTo(1.05f, 0.95f, 0.4f),
						Actions.scaleTo(1, 1, 0.2f)));
		mButton.addAction(action);
	}
	/**
	 * Implemented by the owner to refresh after the VIP dialog has ended.
	 */
	public static interface VipGroupDelegate {
		public void updateVip();
	}

}
