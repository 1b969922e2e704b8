/*
 * Builds an energy purchase dialog as soon as it is constructed and adds it to the shared dialog
 * container. The buy button starts billing for item 1, with this object as the result listener. On
 * paySuccess, 30 energy is added and the dialog closes. Both closing paths go through remove(),
 * which detaches the dialog and then, if a delegate was given, asks it to show its follow-up
 * dialog.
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
import com.quanorel.rabbitcandy.util.EnergyUtil;
import com.quanorel.rabbitcandy.util.Platform;
import com.quanorel.rabbitcandy.util.Utilize;

public class BuyEnergy extends BaseBuyDialog implements BillingCenter.BillingResultListener {

	public interface BuyEnergyDelegate {
		void showBuyEnergyEndDialog();
	}

	private BuyEnergyDelegate delegate;

	public BuyEnergy(RabbitCandyBase game, BuyEnergyDelegate delegate,
			boolean isShowTips) {
		super(game);
		this.delegate = delegate;
		// 加载提示框
		dialog = new Dialog(Utilize.findRegion(dialogAtlas, "tishikuang"));
		Image IconBg = new Image(Utilize.findRegion(gameAtlas, "LockBack"));
		IconBg.setPosition(80, dialog.getHeight() / 2);
		dialog.addActor(IconBg);

		Image icon = new Image(Utilize.findRegion(topMenuAltas, "tili1"));
		// Centers the icon inside the background: with a 100-wide background and a 60-wide icon, x
		// = 80 + (100 - 60) / 2 = 100. The same centering applies vertically, starting from half
		// the dialog height.
		icon.setPosition(80 + (IconBg.getWidth() - icon.getWidth()) / 2,
				dialog.getHeight() / 2
						+ (IconBg.getHeight() - icon.getHeight()) / 2);
		dialog.addActor(icon);

		if (isShowTips) {
			Image tips = new Image(Utilize.findRegion(dialogAtlas, "jinglibuzu"));
			tips.setPosition((dialog.getWidth() - tips.getWidth()) / 2 - 10,
					dialog.getHeight() / 2 + 80);
			dialog.addActor(tips);
		}
		// 加体力提示
		Image jingliImage = new Image(Utilize.findRegion(dialogAtlas, "jingli"));
		jingliImage.setPosition(200, dialog.getHeight() / 2 + 30);
		dialog.addActor(jingliImage);

		// The +30 shown here matches the amount credited in paySuccess, so change both together.
		Label addInfo = new Label("+30", new Label.LabelStyle(infoFont,
				infoFont.getColor()));
		addInfo.setPosition(270, dialog.getHeight() / 2 + 33);
		dialog.addActor(addInfo);

		// 按钮
		GameAnimationButton buy = new GameAnimationButton(0,
				new Position(dialog.getWidth() / 2, 110, ConstParam.ALIGN_CENTER),
				Utilize.findRegion(btnAltas, "anniu2"));
		// The name carries the button id as text so onClick can parse it back; for example,
		// BTN_BUY becomes "1".
		buy.setName(String.valueOf(BTN_BUY));
		buy.addListener(new BaseClickListener(null, this, true));
		String btnTitleName = "mashanglingqu";
		// isBigFour chooses both the buy button title region here and the close button region
		// further down.
		boolean isBigFour = Platform.getInstance().isBigFour();
		if (isBigFour) {
			btnTitleName = "lijigoumai";
		}
		Image btnTitle = new Image(Utilize.findRegion(btnAltas, btnTitleName));
		btnTitle.setPosition((buy.getWidth() - btnTitle.getWidth()) / 2, (buy.getHeight() - btnTitle.getHeight()) / 2);
		buy.addActor(btnTitle);
		dialog.addActor(buy);

		// 钱包
		
		Image logo = new Image(Utilize.findRegion(dialogAtlas,
				"baozhakuang"));
		logo.setPosition(dialog.getWidth() - 160,
				dialog.getHeight() - 200);
		dialog.addActor(logo);

		Group moneyGroup = new Group();

		Image logoTitle = new Image(Utilize.findRegion(dialogAtlas,
				"jingbao"));
		logoTitle.setPosition(0, 0);
		moneyGroup.addActor(logoTitle);
		moneyGroup.setWidth(logoTitle.getWidth());
		moneyGroup.setHeight(logoTitle.getHeight());

		// The localized pay string for index 0 is formatted with the integer 1, so it needs a
		// placeholder that accepts an integer, or String.format throws.
		Label moneyLabel = new Label(String.format(game.getLanguage()
				.getString(Platform.getInstance().getPayString(0)), 1),
				new Label.LabelStyle(moneyFont, moneyFont.getColor()));
		moneyLabel.setPosition((moneyGroup.getWidth() - moneyLabel.getWidth())/2, -25);
		moneyGroup.addActor(moneyLabel);
		
		if (Platform.getInstance().isNeedShowTips()) {
			Label tips = new Label("（1元=100点）", new Label.LabelStyle(moneyFont, Color.WHITE));
			tips.setFontScale(0.9f);
			tips.setPosition((moneyGroup.getWidth() - tips.getWidth())/2, -55);
			moneyGroup.addActor(tips);
		}

		// The origin is set from the size copied off the title image, so the -15 degree rotation
		// turns the group around its center. The labels at y -25 and -55 hang below the image.
		moneyGroup.setOrigin(moneyGroup.getWidth() / 2, moneyGroup.getHeight() / 2);
		moneyGroup.setRotation(-15);
		moneyGroup.setPosition(dialog.getWidth() - 110, dialog.getHeight() - 130);
		dialog.addActor(moneyGroup);
		
		String btnString = "X1";
		if (isBigFour) {
			btnString = "XX";
		}
		// 关闭按钮
		GameAnimationButton close = new GameAnimationButton(0,
				new Position(dialog.getWidth() - 60, dialog.getHeight() - 60),
				Utilize.findRegion(dialogAtlas, btnString));
		close.setName(String.valueOf(BTN_CLOSE));
		close.addListener(new BaseClickListener(null, this, false));
		dialog.addActor(close);

		DialogContainerManager.getInstance().addDialog(dialog);
	}
	@Override
	public boolean onClick(Actor clickActor) {
		// Parses the name set on each button; an actor without a numeric name would make
		// Integer.valueOf throw.
		int id = Integer.valueOf(clickActor.getName());
		switch (id) {
		case BTN_CLOSE:
			remove();
			break;
		case BTN_BUY:
			new BillingCenter(game, this).buyItem(1);
			break;
		default:
			break;
		}
		return false;
	}
	
	@Override
	public void paySuccess() {
		EnergyUtil.getInstance().buyEnergy(30);
		remove();
	}
	
	private void remove() {
		dialog.remove();
		if (delegate != null) {
			delegate.showBuyEnergyEndDialog();
		}
	}
}
