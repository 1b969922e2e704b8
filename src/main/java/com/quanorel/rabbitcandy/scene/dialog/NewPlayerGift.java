/*
 * Builds and shows a one-time purchase dialog for a gift bundle, then grants the bundle's contents
 * when billing reports success. The constructor stamps the current time in EnergyUtil, lays out
 * every actor relative to the dialog's top edge, and registers the dialog with
 * DialogContainerManager. Each button is named "0" or "1", and onClick parses that name to choose
 * between closing and starting a BillingCenter purchase, with this object as the result listener.
 * Both closing and a successful payment end in remove(), which is the single point that notifies
 * the optional delegate.
 */
package com.quanorel.rabbitcandy.scene.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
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
import com.quanorel.rabbitcandy.util.EnergyUtil;
import com.quanorel.rabbitcandy.util.Platform;
import com.quanorel.rabbitcandy.util.Utilize;

public class NewPlayerGift extends BaseBuyDialog implements BillingCenter.BillingResultListener{
	
	/**
	 * Optional and set only through setDelegate; remove() checks it for null, so the dialog also
	 * works without one.
	 */
	private NewPlayerGiftDelegate delegate;
	
	public NewPlayerGift(RabbitCandyBase gameBase) {
		super(gameBase);
		
		// The time of showing is recorded on construction, so building this object counts as
		// showing the gift even before the dialog is drawn.
		EnergyUtil.getInstance().setShowNewPlayerGiftTime(System.currentTimeMillis());
		
		dialog = new Dialog();
		
		Group bgGroup = new Group();
		
		Image bgImage = new Image(GameAssetManager.getInstance().getImg("VictoryUIBack1"));
		bgGroup.addActor(bgImage);
		bgGroup.setWidth(bgImage.getWidth());
		bgGroup.setHeight(bgImage.getHeight());
		// Scaling a Group does not change its reported height, so the dialog height below is set
		// by hand to the drawn height, e.g. a 400-pixel background gives a 520-pixel dialog.
		bgGroup.setScaleY(1.3f);
		dialog.addActor(bgGroup);
		dialog.setWidth(bgGroup.getWidth());
		dialog.setHeight(bgGroup.getHeight() * 1.3f);
		
		Image titleBg = new Image(Utilize.findRegion(dialogAtlas, "caidai"));
		// Placing actors at getHeight() minus an offset keeps them anchored to the top of the
		// stretched background.
		titleBg.setPosition((dialog.getWidth() - titleBg.getWidth()) / 2, dialog.getHeight() - 90);
		dialog.addActor(titleBg);
		
		Image title = new Image(Utilize.findRegion(dialogAtlas, "xinshoulibao"));
		title.setPosition((dialog.getWidth() - title.getWidth()) / 2, dialog.getHeight() - 40);
		dialog.addActor(title);
		
		Image info = new Image(Utilize.findRegion(dialogAtlas, "xinshouchangwan"));
		info.setPosition((dialog.getWidth() - info.getWidth()) / 2 - 50, dialog.getHeight() - 150);
		dialog.addActor(info);
		
		Image yuanjiaImage = new Image(Utilize.findRegion(dialogAtlas, "yuanjia10yuan"));
		yuanjiaImage.setPosition(120, dialog.getHeight() - 200);
		dialog.addActor(yuanjiaImage);
		
		Image yuanjiaaddImage = new Image(Utilize.findRegion(dialogAtlas, "dazhehonggan"));
		yuanjiaaddImage.setPosition(100, dialog.getHeight() - 185);
		dialog.addActor(yuanjiaaddImage);
		
		Image xianjiaImage = new Image(Utilize.findRegion(dialogAtlas, "xianjia1yuan"));
		xianjiaImage.setPosition(300, dialog.getHeight() - 200);
		dialog.addActor(xianjiaImage);
		
		Image IconBg1 = new Image(Utilize.findRegion(gameAtlas, "LockBack"));
		IconBg1.setPosition(100, dialog.getHeight() - 300);
		IconBg1.setScale(0.8f);
		dialog.addActor(IconBg1);
		Image icon1 = new Image(Utilize.findRegion(topMenuAltas, "tili1"));
		icon1.setScale(0.8f);
		// Both images are scaled by 0.8 about their bottom-left corner, so the centering gap is
		// scaled too, e.g. a 100-wide back and a 60-wide icon give 16, which centers a 48-wide
		// icon in an 80-wide back.
		icon1.setPosition(100 + (IconBg1.getWidth() - icon1.getWidth()) / 2 * 0.8f, dialog.getHeight() - 300 + (IconBg1.getHeight() - icon1.getHeight()) / 2 *0.8f);
		dialog.addActor(icon1);
		Image text1 = new Image(Utilize.findRegion(dialogAtlas, "jingli"));
		text1.setPosition(200, dialog.getHeight() - 270);
		dialog.addActor(text1);
		Label text1addInfo = new Label("+30", new Label.LabelStyle(infoFont, infoFont.getColor()));
		text1addInfo.setPosition(270, dialog.getHeight() - 268);
		dialog.addActor(text1addInfo);
		
		Image icon2bg = new Image(Utilize.findRegion(gameAtlas, ConstParam.skillTextureName[0] + "Back"));
		icon2bg.setPosition(100, dialog.getHeight() - 400);
		icon2bg.setScale(0.8f);
		dialog.addActor(icon2bg);
		Image icon2 = new Image(Utilize.findRegion(gameAtlas, ConstParam.skillTextureName[0]));
		icon2.setScale(0.8f);
		icon2.setPosition(100 + (icon2bg.getWidth() - icon2.getWidth()) / 2 * 0.8f, dialog.getHeight() - 400 + (icon2bg.getHeight() - icon2.getHeight()) / 2 *0.8f);
		dialog.addActor(icon2);
		Image text2 = new Image(Utilize.findRegion(dialogAtlas, "shizitexiao"));
		text2.setPosition(200, dialog.getHeight() - 370);
		dialog.addActor(text2);
		Label text2addInfo = new Label("X3", new Label.LabelStyle(infoFont, infoFont.getColor()));
		text2addInfo.setPosition(320, dialog.getHeight() - 368);
		dialog.addActor(text2addInfo);
		
		Image icon3 = new Image(Utilize.findRegion(btnAltas, "lijibisha1"));
		icon3.setPosition(90, dialog.getHeight() - 500);
		icon3.setScale(0.6f);
		dialog.addActor(icon3);
		Image text3 = new Image(Utilize.findRegion(dialogAtlas, "lijibisha"));
		text3.setPosition(200, dialog.getHeight() - 470);
		dialog.addActor(text3);
		Label text3addInfo = new Label("X3", new Label.LabelStyle(infoFont, infoFont.getColor()));
		text3addInfo.setPosition(320, dialog.getHeight() - 468);
		dialog.addActor(text3addInfo);
		
		Image logo = new Image(Utilize.findRegion(dialogAtlas, "baozhakuang"));
		logo.setPosition(dialog.getWidth() - 160, dialog.getHeight() - 200);
		dialog.addActor(logo);
		
		Group moneyGroup = new Group();
		
		BitmapFont font = GameAssetManager.loadFont("61");
		Label label = new Label("1", new Label.LabelStyle(font, font.getColor()));
		moneyGroup.addActor(label);
		Image zeImage = new Image(Utilize.findRegion(dialogAtlas, "zhe1"));
		// The image starts at the label's width so the two sit side by side, and the group width
		// below is their sum.
		zeImage.setPosition(label.getWidth(), 0);
		moneyGroup.addActor(zeImage);
		moneyGroup.setWidth(label.getWidth() + zeImage.getWidth());
		moneyGroup.setHeight(label.getHeight());
		
		// The format pattern is a language string looked up by the platform's first pay key, and 1
		// is passed as its argument.
		Label priceMoney1 = new Label(String.format(game.getLanguage().getString(Platform.getInstance().getPayString(0)), 1), new Label.LabelStyle(moneyFont, Color.WHITE));
		priceMoney1.setPosition((moneyGroup.getWidth() - priceMoney1.getWidth()) / 2, -25);
		moneyGroup.addActor(priceMoney1);
		
		// The tip line sits under the price at -55, below the price label's -25, and is added only
		// on platforms that ask for it.
		if (Platform.getInstance().isNeedShowTips()) {
			Label priceinfo = new Label("（1元=100点）",new Label.LabelStyle(moneyFont, Color.WHITE));
			priceinfo.setFontScale(0.9f);
			priceinfo.setPosition((moneyGroup.getWidth() - priceinfo.getWidth()) / 2, -55);
			moneyGroup.addActor(priceinfo);
		}
		
		// Setting the origin to the centre first makes the -15 degree rotation turn the price
		// badge about its middle, not about its corner.
		moneyGroup.setOrigin(moneyGroup.getWidth() / 2, moneyGroup.getHeight() / 2);
		moneyGroup.setRotation(-15);
		moneyGroup.setPosition(dialog.getWidth() - 110, dialog.getHeight() - 130);
		dialog.addActor(moneyGroup);
		
		String btnTitleName = "mashanglingqu";
		// One platform check picks both the buy button's title region and the close button's
		// region.
		boolean isBigFour = Platform.getInstance().isBigFour();
		if (isBigFour) {
			btnTitleName = "lijigoumai";
		}
		String btnString = "X2";
		if (isBigFour) {
			btnString = "XX";
		}
		
		GameAnimationButton close = new GameAnimationButton(0, new Position(dialog.getWidth() - 60, dialog.getHeight() - 40), Utilize.findRegion(dialogAtlas, btnString));
		// onClick tells the buttons apart by parsing this name, so every clickable actor here must
		// carry a numeric name.
		close.setName(String.valueOf(0));
		close.addListener(new BaseClickListener(null, this, false));
		
		dialog.addActor(close);
		
		GameAnimationButton buy = new GameAnimationButton(0, new Position(dialog.getWidth() / 2, 80, ConstParam.ALIGN_CENTER), Utilize.findRegion(btnAltas, "anniu2"));
		buy.setName(String.valueOf(1));
		buy.addListener(new BaseClickListener(null, this, true));
		Image btnTitle = new Image(Utilize.findRegion(btnAltas, btnTitleName));
		btnTitle.setPosition((buy.getWidth() - btnTitle.getWidth()) / 2, (buy.getHeight() - btnTitle.getHeight()) / 2);
		buy.addActor(btnTitle);
		dialog.addActor(buy);
		
		// Registered last, after every child actor has been added.
		DialogContainerManager.getInstance().addDialog(dialog);
	}

	@Override
	public boolean onClick(Actor clickActor) {
		
		// Integer.valueOf throws on a non-numeric name, which the two names set in the constructor
		// avoid.
		int id = Integer.valueOf(clickActor.getName());
		
		switch (id) {
		case 0:
			remove();
			break;
		case 1:
			// Starts a purchase of item 8; grants happen only later, in paySuccess, when billing
			// calls back.
			new BillingCenter(game, this).buyItem(8);
			break;

		default:
			break;
		}
		
		return super.onClick(clickActor);
	}

	@Override
	public void paySuccess() {
		// Each prop count is read with a default of 0 and raised by 3, so a first purchase stores
		// 3.
		Record.getInstance().saveBoolean("is_buy_newplayer_gift", true);
		Record.getInstance().saveInteger("prop_kill", Record.getInstance().readInteger("prop_kill", 0) + 3);
		Record.getInstance().saveInteger("prop_cross", Record.getInstance().readInteger("prop_cross", 0) + 3);
		// Energy is granted only when is_buy_vip is not set.
		if (!Record.getInstance().readBoolean("is_buy_vip", false)) {
			EnergyUtil.getInstance().buyEnergy(30);
		}
		remove();
	}

	/**
	 * Both closing and a completed payment come through here, so the delegate hears about the
	 * dialog ending in either case, after the dialog is removed.
	 */
	private void remove() {
		dialog.remove();
		
		if (delegate != null) {
			delegate.showNewPlayerGiftEnd();
		}
	}
	
	public void setDelegate(NewPlayerGiftDelegate delegate) {
		this.delegate = delegate;
	}
	
	public interface NewPlayerGiftDelegate {
		
		public void showNewPlayerGiftEnd();
		
	}
	
}
