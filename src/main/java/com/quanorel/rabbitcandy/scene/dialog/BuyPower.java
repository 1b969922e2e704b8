/*
 * Builds a purchase dialog for extra power in its constructor and adds it to the shared dialog
 * container at once. Buying bills item 2, with this object as the result listener; on paySuccess
 * the dialog is removed and the delegate's buyPowerClick runs. Closing removes the dialog and
 * calls the delegate's showGameOver, so declining leads to the game-over flow. Unlike BuyEnergy
 * and BuyKill, both paths call the delegate without a null check, so one must be supplied.
 */
package com.quanorel.rabbitcandy.scene.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.quanorel.rabbitcandy.BaseClickListener;
import com.quanorel.rabbitcandy.RabbitCandyBase;
import com.quanorel.rabbitcandy.billing.BillingCenter;
import com.quanorel.rabbitcandy.constparam.ConstParam;
import com.quanorel.rabbitcandy.element.Position;
import com.quanorel.rabbitcandy.ui.Dialog;
import com.quanorel.rabbitcandy.ui.DialogContainerManager;
import com.quanorel.rabbitcandy.ui.GameAnimationButton;
import com.quanorel.rabbitcandy.util.Platform;
import com.quanorel.rabbitcandy.util.Utilize;

public class BuyPower extends BaseBuyDialog implements BillingCenter.BillingResultListener {

	public interface BuyPowerDelegate {
		void buyPowerClick();
		void showGameOver();
	}

	private BuyPowerDelegate delegate;

	/**
	 * Kept as a field but used only during construction.
	 */
	private Label tipsLabel;

	public BuyPower(RabbitCandyBase gameBase, BuyPowerDelegate delegate) {
		super(gameBase);
		this.delegate = delegate;
		// 加载提示框
		dialog = new Dialog(Utilize.findRegion(dialogAtlas, "tishikuang"));
		Image IconBg = new Image(Utilize.findRegion(gameAtlas, "LockBack"));
		IconBg.setPosition(80, dialog.getHeight() / 2);
		dialog.addActor(IconBg);

		Image icon = new Image(Utilize.findRegion(btnAltas, "tili"));
		// Centered inside the background image: x = 80 + (bgWidth - iconWidth) / 2, for example 80
		// + (100 - 60) / 2 = 100, and the same on y.
		icon.setPosition(80 + (IconBg.getWidth() - icon.getWidth()) / 2,
				dialog.getHeight() / 2
						+ (IconBg.getHeight() - icon.getHeight()) / 2);
		dialog.addActor(icon);

		// 加体力提示
		tipsLabel = new Label("助您畅快过关", new Label.LabelStyle(helpFont, Color.RED));
		tipsLabel.setPosition(200, dialog.getHeight() / 2 + 65);
		tipsLabel.setFontScale(1.2f);
		dialog.addActor(tipsLabel);

		Image powerImage = new Image(
				Utilize.findRegion(dialogAtlas, "tili50"));
		powerImage.setPosition(250, dialog.getHeight() / 2 + 20);
		dialog.addActor(powerImage);

		// The +5 is only a label; paySuccess credits nothing itself and leaves that to the
		// delegate.
		Label addInfo = new Label("+5", new Label.LabelStyle(infoFont,
				infoFont.getColor()));
		addInfo.setPosition(320, dialog.getHeight() / 2 + 23);
		dialog.addActor(addInfo);

		// 按钮
		GameAnimationButton buy = new GameAnimationButton(0,
				new Position(dialog.getWidth() / 2, 110, ConstParam.ALIGN_CENTER),
				Utilize.findRegion(btnAltas, "anniu2"));
		buy.setName(String.valueOf(BTN_BUY));
		buy.addListener(new BaseClickListener(null, this, true));
		String btnTitleName = "mashanglingqu";
		// isBigFour picks both the buy button's title region here and the close button region
		// below.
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

		// The localized pay string is formatted with the integer 1, so it needs one placeholder
		// that accepts an integer.
		Label moneyLabel = new Label(String.format(game.getLanguage()
				.getString(Platform.getInstance().getPayString(0)), 1),
				new Label.LabelStyle(moneyFont, moneyFont.getColor()));
		moneyLabel.setPosition((moneyGroup.getWidth() - moneyLabel.getWidth()) / 2, -25);
		moneyGroup.addActor(moneyLabel);
		
		if (Platform.getInstance().isNeedShowTips()) {
			Label tips = new Label("（1元=100点）", new Label.LabelStyle(moneyFont, Color.WHITE));
			tips.setFontScale(0.9f);
			tips.setPosition((moneyGroup.getWidth() - tips.getWidth()) / 2, -55);
			moneyGroup.addActor(tips);
		}

		// Setting the origin to half the size copied from the title image makes the -15 degree
		// rotation pivot on the group's center. The labels at -25 and -55 sit below the image.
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

	@Override
	public boolean onClick(Actor clickActor) {

		// Button names hold the BTN_ ids as text, set when the buttons were built; the parsed
		// value selects the case.
		int id = Integer.valueOf(clickActor.getName());
		switch (id) {
		case BTN_CLOSE:
			dialog.remove();
			// The dialog is removed first, so the game-over flow starts with it already gone.
			delegate.showGameOver();
			break;
		case BTN_BUY:
			new BillingCenter(game, this).buyItem(2);
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public void paySuccess() {
		// Same order as closing: the dialog leaves the container before the delegate reacts.
		dialog.remove();
		delegate.buyPowerClick();
	}
}
