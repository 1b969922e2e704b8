/*
 * Builds and shows the VIP purchase dialog, then handles its close and buy buttons. show() reads
 * the persisted "is_buy_vip" flag to pick the info image and to decide whether the buy button gets
 * a click listener or is only greyed out. Clicks reach onClick, which tells the buttons apart by
 * their numeric actor names. The buy path hands a BillingCenter this object as its result
 * listener, and paySuccess() later saves the flag. Both closing and a successful payment end in
 * remove(), which drops the dialog and then notifies the delegate if one is set.
 */
package com.quanorel.rabbitcandy.scene.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.quanorel.rabbitcandy.BaseClickListener;
import com.quanorel.rabbitcandy.GameAssetManager;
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

public class BuyVip extends BaseBuyDialog implements BillingCenter.BillingResultListener {

	/**
	 * Captured from Record each time show() runs; it controls both which info image is shown and
	 * whether the buy button responds to clicks.
	 */
	private boolean isBuyVip;
	/**
	 * May be null; remove() checks it before calling back.
	 */
	private BuyVipDelegate delegate;

	/**
	 * Called back once the dialog has been removed, whether through the close button or after a
	 * successful payment.
	 */
	public interface BuyVipDelegate {
		public void showBuyVipEnd();
	}

	public BuyVip(RabbitCandyBase gameBase, BuyVipDelegate delegate) {
		super(gameBase);
		this.delegate = delegate;
	}

	public void setDelegate(BuyVipDelegate delegate) {
		this.delegate = delegate;
	}

	/**
	 * Each call creates a new Dialog and overwrites the inherited dialog field, so remove() only
	 * ever detaches the most recently shown one.
	 */
	public void show() {
		dialog = new Dialog();
		Group bgGroup = new Group();
		Image bgImage = new Image(GameAssetManager.getInstance().getImg("VictoryUIBack1"));
		bgGroup.addActor(bgImage);
		bgGroup.setWidth(bgImage.getWidth());
		bgGroup.setHeight(bgImage.getHeight());
		bgGroup.setScaleY(1.3f);

		dialog.addActor(bgGroup);
		dialog.setWidth(bgGroup.getWidth());
		// Scaling the group does not change its reported height, so the dialog height is
		// multiplied by the same 1.3 by hand (a 400‑pixel background gives a 520‑pixel dialog);
		// every y below is measured down from this height.
		dialog.setHeight(bgGroup.getHeight() * 1.3f);

		Image titleBg = new Image(Utilize.findRegion(dialogAtlas, "caidai"));
		titleBg.setPosition((dialog.getWidth() - titleBg.getWidth()) / 2, dialog.getHeight() - 90);
		dialog.addActor(titleBg);

		Image title = new Image(Utilize.findRegion(dialogAtlas, "guibinka"));
		title.setPosition((dialog.getWidth() - title.getWidth()) / 2, dialog.getHeight() - 40);
		dialog.addActor(title);

		Image logo = new Image(Utilize.findRegion(dialogAtlas, "baozhakuang"));
		logo.setPosition(dialog.getWidth() - 160, dialog.getHeight() - 200);
		dialog.addActor(logo);

		// 计算人民币
		Group moneyGroup = new Group();
		Image logoTitle = new Image(Utilize.findRegion(dialogAtlas, "juhuasuan"));
		logoTitle.setPosition(-20, 0);
		moneyGroup.addActor(logoTitle);

		moneyGroup.setWidth(logoTitle.getWidth());
		moneyGroup.setHeight(logoTitle.getHeight());

		// The text comes from a language entry whose key the platform supplies for pay item 0,
		// formatted with the argument 15.
		Label moneyLabel = new Label(String.format(game.getLanguage()
				.getString(Platform.getInstance().getPayString(0)), 15), new Label.LabelStyle(moneyFont, Color.WHITE));
		moneyLabel.setPosition(-10, -25);
		moneyGroup.addActor(moneyLabel);

		// The tips label is added only on platforms that ask for it.
		if (Platform.getInstance().isNeedShowTips()) {
			Label tips = new Label("（1元=100点）", new Label.LabelStyle(moneyFont, Color.WHITE));
			tips.setFontScale(0.9f);
			tips.setPosition(-45, -55);
			moneyGroup.addActor(tips);
		}

		// The origin is set to the group's centre so the −15° rotation pivots about its middle
		// rather than its lower-left corner.
		moneyGroup.setOrigin(moneyGroup.getWidth() / 2, moneyGroup.getHeight() / 2);
		moneyGroup.setRotation(-15);
		moneyGroup.setPosition(dialog.getWidth() - 110, dialog.getHeight() - 130);
		dialog.addActor(moneyGroup);

		// Defaults to false when the flag has never been saved.
		isBuyVip = Record.getInstance().readBoolean("is_buy_vip", false);
		Image info1;
		if (isBuyVip) {
			info1 = new Image(Utilize.findRegion(dialogAtlas, "ganxie"));
			info1.setPosition((dialog.getWidth() - info1.getWidth()) / 2, dialog.getHeight() - 150);
			dialog.addActor(info1);
		} else {
			info1 = new Image(Utilize.findRegion(dialogAtlas, "yongjiutequanzunxiang"));
			info1.setPosition((dialog.getWidth() - info1.getWidth()) / 2, dialog.getHeight() - 150);
			dialog.addActor(info1);
		}

		Image title1 = new Image(Utilize.findRegion(dialogAtlas, "1chong"));
		title1.setPosition(140, dialog.getHeight() - 220);
		dialog.addActor(title1);

		Image text1 = new Image(Utilize.findRegion(dialogAtlas, "yongjiuwuxianjingli"));
		text1.setPosition(295, dialog.getHeight() - 220);
		dialog.addActor(text1);

		Image IconBg1 = new Image(Utilize.findRegion(gameAtlas, "LockBack"));
		IconBg1.setPosition(130, dialog.getHeight() - 320);
		dialog.addActor(IconBg1);

		Image icon1 = new Image(Utilize.findRegion(topMenuAltas, "tili1"));
		// The centring offset is scaled by 0.8, so the icon sits slightly left of and below true
		// centre: a 100‑pixel background and a 60‑pixel icon give 20 × 0.8 = 16 instead of 20.
		icon1.setPosition(130 + (IconBg1.getWidth() - icon1.getWidth()) / 2 * 0.8f, dialog.getHeight() - 320
				+ (IconBg1.getHeight() - icon1.getHeight()) / 2 * 0.8f);
		dialog.addActor(icon1);

		Image arrow = new Image(Utilize.findRegion(dialogAtlas, "jiantoulv"));
		arrow.setPosition(260, dialog.getHeight() - 300);
		dialog.addActor(arrow);

		Image IconBg11 = new Image(Utilize.findRegion(gameAtlas, "LockBack"));
		IconBg11.setPosition(370, dialog.getHeight() - 320);
		dialog.addActor(IconBg11);

		Image icon11 = new Image(Utilize.findRegion(topMenuAltas, "tili1"));
		icon11.setPosition(370 + (IconBg11.getWidth() - icon11.getWidth()) / 2 * 0.8f, dialog.getHeight() - 320
				+ (IconBg11.getHeight() - icon11.getHeight()) / 2 * 0.8f);
		dialog.addActor(icon11);

		Image icon11add = new Image(Utilize.findRegion(btnAltas, "max"));
		icon11add.setPosition(390, dialog.getHeight() - 320);
		dialog.addActor(icon11add);
		// Shifts the second row down by 30; arrow1 uses a fixed −460, which keeps it 20 above its
		// backgrounds at −480, just as the first arrow sits 20 above its backgrounds at −320.
		int offY = 30;

		Image title2 = new Image(Utilize.findRegion(dialogAtlas, "2chong"));
		title2.setPosition(140, dialog.getHeight() - 350 - offY);
		dialog.addActor(title2);


		Image text2 = new Image(Utilize.findRegion(dialogAtlas, "tilijia5"));
		text2.setPosition(295, dialog.getHeight() - 350 - offY);
		dialog.addActor(text2);

		Image IconBg2 = new Image(Utilize.findRegion(gameAtlas, "LockBack"));
		IconBg2.setPosition(130, dialog.getHeight() - 450 - offY);
		dialog.addActor(IconBg2);

		Image icon2 = new Image(Utilize.findRegion(btnAltas, "tili"));
		icon2.setPosition(130 + (IconBg2.getWidth() - icon2.getWidth()) / 2 * 0.8f, dialog.getHeight() - 450 - offY
				+ (IconBg2.getHeight() - icon2.getHeight()) / 2 * 0.8f);
		dialog.addActor(icon2);

		Image arrow1 = new Image(Utilize.findRegion(dialogAtlas, "jiantoulv"));
		arrow1.setPosition(260, dialog.getHeight() - 460);
		dialog.addActor(arrow1);

		Image IconBg22 = new Image(Utilize.findRegion(gameAtlas, "LockBack"));
		IconBg22.setPosition(370, dialog.getHeight() - 450 - offY);
		dialog.addActor(IconBg22);

		Image icon22 = new Image(Utilize.findRegion(dialogAtlas, "liaxin"));
		icon22.setPosition(370 + (IconBg22.getWidth() - icon22.getWidth()) / 2 * 0.8f, dialog.getHeight() - 450 - offY
				+ (IconBg22.getHeight() - icon22.getHeight()) / 2 * 0.8f);
		dialog.addActor(icon22);
		
		String btnTitleName = "mashanglingqu";
		// The same platform check picks both the buy-button caption region and the close-button
		// region.
		boolean isBigFour = Platform.getInstance().isBigFour();
		if (isBigFour) {
			btnTitleName = "lijigoumai";
		}

		String btnString = "X2";
		if (isBigFour) {
			btnString = "XX";
		}
		GameAnimationButton close = new GameAnimationButton(0, new Position(dialog.getWidth() - 60,
				dialog.getHeight() - 40), Utilize.findRegion(dialogAtlas, btnString));
		// onClick parses this name: 0 closes the dialog and 1 starts the purchase.
		close.setName(String.valueOf(0));
		close.addListener(new BaseClickListener(null, this, false));
		dialog.addActor(close);

		GameAnimationButton buy = new GameAnimationButton(0, new Position(dialog.getWidth() / 2, 80,
				ConstParam.ALIGN_CENTER), Utilize.findRegion(btnAltas, "anniu2"));
		buy.setName(String.valueOf(1));

		Image btnTitle = new Image(Utilize.findRegion(btnAltas, btnTitleName));
		btnTitle.setPosition((buy.getWidth() - btnTitle.getWidth()) / 2, (buy.getHeight() - btnTitle.getHeight()) / 2);
		buy.addActor(btnTitle);

		// An existing VIP gets no listener at all, so tapping the grey button cannot start a
		// second purchase.
		if (!isBuyVip) {
			buy.addListener(new BaseClickListener(null, this, true));
		} else {
			buy.setColor(new Color(0.5f, 0.5f, 0.5f, 1));
			btnTitle.setColor(0.5f, 0.5f, 0.5f, 1);
		}

		dialog.addActor(buy);
		DialogContainerManager.getInstance().addDialog(dialog);
	}

	@Override
	public boolean onClick(Actor clickActor) {
		// Every actor routed here must have an integer name; any other name makes Integer.valueOf
		// throw NumberFormatException.
		int id = Integer.valueOf(clickActor.getName());
		switch (id) {
		case 0:
			remove();
			break;
		case 1:
			doBuyVip();
			break;
		}

		// The base class's handling runs after this dialog's own action for both ids.
		return super.onClick(clickActor);
	}

	/**
	 * Tolerates show() never having been called, in which case dialog is still null.
	 */
	private void remove() {
		if (dialog != null)
			dialog.remove();
		if (delegate != null) {
			delegate.showBuyVipEnd();
		}
	}

	public void doBuyVip() {
		// A new BillingCenter is created for every tap, and this object receives the result
		// through paySuccess().
		BillingCenter billingCenter = new BillingCenter(game, this);
		billingCenter.buyItem(0);
	}

	@Override
	public void paySuccess() {
		// The flag is saved before remove() so that the delegate's callback, and any later show(),
		// see the player as VIP.
		Record.getInstance().saveBoolean("is_buy_vip", true);
		remove();
	}
}
