/*
 * Offers a pack of five kill props. The constructor only stores the game and delegate; show()
 * builds the dialog and adds it to the shared dialog container, and it must run before any click
 * or payment callback reaches this object. The buy button calls doBuyKill, which bills item 3 with
 * this object as listener. paySuccess adds five to the persisted prop_kill count, tells the
 * delegate to refresh its display and removes the dialog. Closing removes the dialog without
 * touching the delegate.
 */
package com.quanorel.rabbitcandy.scene.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.quanorel.rabbitcandy.BaseClickListener;
import com.quanorel.rabbitcandy.RabbitCandyBase;
import com.quanorel.rabbitcandy.Record;
import com.quanorel.rabbitcandy.billing.BillingCenter;
import com.quanorel.rabbitcandy.constparam.ConstParam;
import com.quanorel.rabbitcandy.element.Position;
import com.quanorel.rabbitcandy.ui.Dialog;
import com.quanorel.rabbitcandy.ui.DialogContainerManager;
import com.quanorel.rabbitcandy.ui.GameAnimationButton;
import com.quanorel.rabbitcandy.util.Platform;
import com.quanorel.rabbitcandy.util.Utilize;

public class BuyKill extends BaseBuyDialog implements BillingCenter.BillingResultListener {

	public interface BuyKillDelegate {
		void updateKillNum();
	}

	private BuyKillDelegate delegate;

	/**
	 * Assigned only in show(), so it is null until show() has run.
	 */
	private Label tipsLabel;

	public BuyKill(RabbitCandyBase gameBase, BuyKillDelegate delegate) {
		super(gameBase);
		this.delegate = delegate;
	}

	@Override
	public boolean onClick(Actor clickActor) {

		int id = Integer.valueOf(clickActor.getName());
		switch (id) {
		case BTN_CLOSE:
			dialog.remove();
			break;
		case BTN_BUY:
			 doBuyKill();
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * Each call makes a new Dialog and overwrites the dialog field, so later clicks and paySuccess
	 * act on the most recent one.
	 */
	public void show() {

		// 加载提示框
		dialog = new Dialog(Utilize.findRegion(dialogAtlas, "tishikuang"));
		Image IconBg = new Image(Utilize.findRegion(gameAtlas, "LockBack"));
		IconBg.setPosition(80, dialog.getHeight() / 2);
		dialog.addActor(IconBg);

		Image icon = new Image(Utilize.findRegion(btnAltas, "lijibisha1"));
		// Centers the icon in the background: x = 80 + (background width - icon width) / 2, for
		// example 80 + (100 - 60) / 2 = 100.
		icon.setPosition(80 + (IconBg.getWidth() - icon.getWidth()) / 2,
				dialog.getHeight() / 2
						+ (IconBg.getHeight() - icon.getHeight()) / 2);
		dialog.addActor(icon);

		tipsLabel = new Label("助您三星过关", new Label.LabelStyle(helpFont, Color.RED));
		tipsLabel.setPosition(220, dialog.getHeight() / 2 + 80);
		tipsLabel.setFontScale(1.2f);
		dialog.addActor(tipsLabel);

		Image killImage = new Image(
				Utilize.findRegion(dialogAtlas, "lijibisha"));
		killImage.setPosition(230, dialog.getHeight() / 2 + 20);
		dialog.addActor(killImage);

		// The X5 text mirrors the 5 added to prop_kill in paySuccess.
		Label addInfo = new Label("X5",
				new Label.LabelStyle(infoFont, infoFont.getColor()));
		addInfo.setPosition(350, dialog.getHeight() / 2 + 23);
		dialog.addActor(addInfo);

		// 按钮
		GameAnimationButton buy = new GameAnimationButton(0,
				new Position(dialog.getWidth() / 2, 110, ConstParam.ALIGN_CENTER),
				Utilize.findRegion(btnAltas, "anniu2"));
		buy.setName(String.valueOf(BTN_BUY));
		buy.addListener(new BaseClickListener(null, this, true));
		String btnTitleName = "mashanglingqu";
		boolean isBigFour = Platform.getInstance().isBigFour();
		if (isBigFour) {
			btnTitleName = "lijigoumai";
		}
		Image btnTitle = new Image(Utilize.findRegion(btnAltas, btnTitleName));
		btnTitle.setPosition((buy.getWidth() - btnTitle.getWidth()) / 2, (buy.getHeight() - btnTitle.getHeight()) / 2);
		buy.addActor(btnTitle);
		dialog.addActor(buy);

		// 钱包

		Image logo = new Image(
				Utilize.findRegion(dialogAtlas, "baozhakuang"));
		logo.setPosition(dialog.getWidth() - 160, dialog.getHeight() - 200);
		dialog.addActor(logo);

		Group moneyGroup = new Group();

		Image logoTitle = new Image(Utilize.findRegion(dialogAtlas, "jingbao"));
		logoTitle.setPosition(0, 0);
		moneyGroup.addActor(logoTitle);
		moneyGroup.setWidth(logoTitle.getWidth());
		moneyGroup.setHeight(logoTitle.getHeight());

		// The pay string is formatted with 5 here, where the energy and power dialogs pass 1.
		Label moneyLabel = new Label(String.format(game.getLanguage()
				.getString(Platform.getInstance().getPayString(0)), 5),
				new Label.LabelStyle(moneyFont, moneyFont.getColor()));
		moneyLabel.setPosition((moneyGroup.getWidth() - moneyLabel.getWidth()) / 2, -25);
		moneyGroup.addActor(moneyLabel);
		if (Platform.getInstance().isNeedShowTips()) {
			Label tips = new Label("（1元=100点）", new Label.LabelStyle(moneyFont, Color.WHITE));
			tips.setFontScale(0.9f);
			tips.setPosition((moneyGroup.getWidth() - tips.getWidth()) / 2, -55);
			moneyGroup.addActor(tips);
		}

		// The origin is set after the size is copied from the title image, so the -15 degree
		// rotation pivots on the group's center rather than its corner.
		moneyGroup.setOrigin(moneyGroup.getWidth() / 2,
				moneyGroup.getHeight() / 2);
		moneyGroup.setRotation(-15);
		moneyGroup.setPosition(dialog.getWidth() - 110, dialog.getHeight() - 130);
		dialog.addActor(moneyGroup);

		String btnString = "X1";
		if (isBigFour) {
			btnString = "XX";
		}
		// 关闭按钮
		GameAnimationButton close = new GameAnimationButton(0, new Position(
				dialog.getWidth() - 60, dialog.getHeight() - 60),
				Utilize.findRegion(dialogAtlas, btnString));
		close.setName(String.valueOf(BTN_CLOSE));
		close.addListener(new BaseClickListener(null, this, false));
		dialog.addActor(close);

		DialogContainerManager.getInstance().addDialog(dialog);
	}

	public void doBuyKill() {
		new BillingCenter(game, this).buyItem(3);
	}

	@Override
	public void paySuccess() {		
		// Reads the stored count, adds to it and writes it back: with 2 saved, 7 is written. The
		// default 0 covers a first purchase.
		int num = Record.getInstance().readInteger("prop_kill", 0);
		Record.getInstance().saveInteger("prop_kill", num + 5);		
		if (delegate != null) {
			delegate.updateKillNum();
		}
		// Covers a payment result that arrives on an instance whose show() was never called.
		if (dialog != null) {
			dialog.remove();
		}
	}
}
