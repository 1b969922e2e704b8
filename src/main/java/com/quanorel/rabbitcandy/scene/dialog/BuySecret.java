/*
 * Shows a one-time bundle purchase dialog and, when the purchase succeeds, records it and fills
 * the current scene's props. The constructor only stores the delegate and scene, and show builds
 * the whole layout and registers it with DialogContainerManager, so show must run before any click
 * can arrive. The layout is a vertically stretched background, a title, a rotated discount and
 * price badge, four skill rows taken from ConstParam.skillTextureName, a close button and a buy
 * button. The buy button is clickable only while the persisted "is_buy_secret" flag is false.
 * paySuccess saves that flag, calls setPropToMax on the scene if there is one, then removes the
 * dialog and notifies the delegate.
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
import com.quanorel.rabbitcandy.scene.GameScene;
import com.quanorel.rabbitcandy.ui.Dialog;
import com.quanorel.rabbitcandy.ui.DialogContainerManager;
import com.quanorel.rabbitcandy.ui.GameAnimationButton;
import com.quanorel.rabbitcandy.util.Platform;
import com.quanorel.rabbitcandy.util.Utilize;

public class BuySecret extends BaseBuyDialog implements BillingCenter.BillingResultListener {

	public static interface BuySecretDelegate {
		public void showBuyScretEnd();
	};

	private BuySecretDelegate delegate;
	private GameScene gameScene;
	/**
	 * Set only in show, which assigns true before building, so the discount and price expressions
	 * always take their first branch.
	 */
	private boolean isVip;
	
	/**
	 * Builds no actors; dialog stays unset until show is called.
	 */
	public BuySecret(RabbitCandyBase gameBase,
			BuySecretDelegate delegate, GameScene gameScene) {
		super(gameBase);
		this.delegate = delegate;
		this.gameScene = gameScene;
	}

	@Override
	public boolean onClick(Actor clickActor) {
		int id = Integer.valueOf(clickActor.getName());
		switch (id) {
		case 0:
			//关闭按钮.
			this.remove();
			break;
		case 1:
			//购买神秘特权礼包.
			doBuySecret();
			break;
		default:
			break;
		}
		// Unlike BuyProp, the result comes from the superclass handler after the local action
		// runs.
		return super.onClick(clickActor);
	}

	/**
	 * The null check on dialog covers calls made before show has built it; the delegate is
	 * notified either way.
	 */
	private void remove() {
		if (dialog != null) {
			dialog.remove();
		}
		if (delegate != null) {
			delegate.showBuyScretEnd();
		}
	}

	public void show() {
		//在这里强行写成true.
		isVip = true;
		dialog = new Dialog();
		//添加背景图.
		Group bgGroup = new Group();
		Image bgImage = new Image(GameAssetManager.getInstance().getImg("VictoryUIBack1"));
		bgGroup.addActor(bgImage);
		bgGroup.setWidth(bgImage.getWidth());
		bgGroup.setHeight(bgImage.getHeight());
		// Scaling a group changes how it is drawn but not the height it reports, so the dialog
		// height is multiplied by the same 1.3 explicitly to match the stretched background.
		bgGroup.setScaleY(1.3f);
		dialog.addActor(bgGroup);
		dialog.setWidth(bgGroup.getWidth());
		dialog.setHeight(bgGroup.getHeight()*1.3f);
		
		// 彩带
		Image titleBg = new Image(Utilize.findRegion(dialogAtlas, "caidai"));
		titleBg.setPosition((dialog.getWidth()-titleBg.getWidth())/2, dialog.getHeight()-90);
		dialog.addActor(titleBg);
		// 神秘特权礼包.
		Image title = new Image(Utilize.findRegion(dialogAtlas, "shenmitequanlibao"));
		title.setPosition((dialog.getWidth()-title.getWidth())/2, dialog.getHeight()-40);
		dialog.addActor(title);
		
		Image logo = new Image(Utilize.findRegion(dialogAtlas, "baozhakuang"));
		logo.setPosition(dialog.getWidth()-160, dialog.getHeight()-200);
		dialog.addActor(logo);
		// 六折.
		Group moneyGroup = new Group();
		BitmapFont discountFont = GameAssetManager.loadFont("61");
		// With isVip forced true this digit is 6; it would be 8 otherwise.
		Label discountLabel = new Label(String.valueOf(isVip ? 6 : 8), new Label.LabelStyle(discountFont,
				discountFont.getColor()));
		moneyGroup.addActor(discountLabel);
		Image zeImage = new Image(Utilize.findRegion(dialogAtlas, "zhe1"));
		zeImage.setPosition(discountLabel.getWidth(), 0);
		moneyGroup.addActor(zeImage);
		moneyGroup.setWidth(discountLabel.getWidth() + zeImage.getWidth());
		moneyGroup.setHeight(discountLabel.getHeight());
		// 价格.
		Label moneyLabel = new Label(String.format(game.getLanguage()
				.getString(Platform.getInstance().getPayString(0)), isVip ? 20 : 40), new Label.LabelStyle(
				moneyFont, moneyFont.getColor()));
		// The price argument is 20 under isVip and 40 otherwise, formatted into the localized pay
		// pattern and centered 25 units below the discount row.
		moneyLabel.setPosition((moneyGroup.getWidth() - moneyLabel.getWidth()) / 2, -25);
		moneyGroup.addActor(moneyLabel);
		if (Platform.getInstance().isNeedShowTips()) {
			// 购买点数提示.
			Label tips = new Label("（1元=100点）",
					new Label.LabelStyle(moneyFont, Color.WHITE));
			tips.setFontScale(0.9f);
			tips.setPosition((moneyGroup.getWidth() - tips.getWidth()) / 2,
					-55);
			moneyGroup.addActor(tips);
		}
		moneyGroup.setOrigin(moneyGroup.getWidth() / 2,
				moneyGroup.getHeight() / 2);
		moneyGroup.setRotation(-15);
		moneyGroup.setPosition(dialog.getWidth()-110, dialog.getHeight()-130);
		dialog.addActor(moneyGroup);
		
		//全部特效.
		int offX = 30;
		Image titleImage = new Image(Utilize.findRegion(dialogAtlas, "quanbutexiao"));
		titleImage.setPosition(70, dialog.getHeight()-150);
		dialog.addActor(titleImage);
		//技能图标列表.
		Image icon1bg = new Image(Utilize.findRegion(gameAtlas, ConstParam.skillTextureName[0]+"Back"));
		icon1bg.setPosition(70, dialog.getHeight()-250);
		icon1bg.setScale(0.8f);
		dialog.addActor(icon1bg);
		Image icon1 = new Image(Utilize.findRegion(gameAtlas, ConstParam.skillTextureName[0]));
		icon1.setScale(0.8f);
		// The centering gap is scaled by 0.8 because both images are scaled from their bottom-left
		// origin, e.g. a 100-wide background and an 80-wide icon give 100 + 8 - 30 = 78.
		icon1.setPosition(100+(icon1bg.getWidth()-icon1.getWidth())/2*0.8f-offX, dialog.getHeight()-250+(icon1bg.getHeight()-icon1.getHeight())/2*0.8f);
		dialog.addActor(icon1);
		//技能名称.
		Image text1 = new Image(Utilize.findRegion(dialogAtlas, "w1"));
		text1.setPosition(170, dialog.getHeight()-220);
		dialog.addActor(text1);
		//技能二
		Image icon2bg = new Image(Utilize.findRegion(gameAtlas, ConstParam.skillTextureName[1]+"Back"));
		icon2bg.setPosition(70, dialog.getHeight()-330);
		icon2bg.setScale(0.8f);
		dialog.addActor(icon2bg);
		Image icon2 = new Image(Utilize.findRegion(gameAtlas, ConstParam.skillTextureName[1]));
		icon2.setScale(0.8f);
		icon2.setPosition(100+(icon2bg.getWidth()-icon2.getWidth())/2*0.8f-offX, dialog.getHeight()-330+(icon2bg.getHeight()-icon2.getHeight())/2*0.8f);
		dialog.addActor(icon2);
		//技能名称.
		Image text2 = new Image(Utilize.findRegion(dialogAtlas, "w2"));
		text2.setPosition(170, dialog.getHeight()-300);
		dialog.addActor(text2);
		//技能三
		Image icon3 = new Image(Utilize.findRegion(gameAtlas, ConstParam.skillTextureName[2]));
		// The icon is created first, but the background is still added first, so the icon draws on
		// top of it.
		Image icon3bg = new Image(Utilize.findRegion(gameAtlas, ConstParam.skillTextureName[2]+"Back"));
		icon3bg.setScale(0.8f);
		icon3bg.setPosition(70, dialog.getHeight()-410);
		dialog.addActor(icon3bg);
		icon3.setScale(0.8f);
		icon3.setPosition(100+(icon3bg.getWidth()-icon3.getWidth())/2*0.8f-offX, dialog.getHeight()-410+(icon3bg.getHeight()-icon3.getHeight())/2*0.8f);
		dialog.addActor(icon3);
		//技能名称.
		Image text3 = new Image(Utilize.findRegion(dialogAtlas, "w3"));
		text3.setPosition(170, dialog.getHeight()-380);
		dialog.addActor(text3);
		//技能四
		Image icon4 =new Image(Utilize.findRegion(gameAtlas, ConstParam.skillTextureName[3]));
		Image icon4bg = new Image(Utilize.findRegion(gameAtlas, ConstParam.skillTextureName[3]+"Back"));
		icon4bg.setPosition(70, dialog.getHeight()-490);
		icon4bg.setScale(0.8f);
		dialog.addActor(icon4bg);
		icon4.setScale(0.8f);
		icon4.setPosition(100+(icon4bg.getWidth()-icon4.getWidth())/2*0.8f-offX, dialog.getHeight()-490+(icon4bg.getHeight()-icon4.getHeight())/2*0.8f);
		dialog.addActor(icon4);
		//技能名称.
		Image text4 = new Image(Utilize.findRegion(dialogAtlas, "w4"));
		text4.setPosition(170, dialog.getHeight()-460);
		dialog.addActor(text4);
		
		//领取奖励按钮.
		String btnTitleName = "mashanglingqu";
		// isBigFour selects both the buy title image here and the close button image below.
		boolean isBigFour = Platform.getInstance().isBigFour();
		if (isBigFour) {
			btnTitleName = "lijigoumai";
		}
		//关闭按钮.
		String btnString = "X2";
		if (isBigFour) {
			btnString = "XX";
		}
		// The close button is added before the buy button; each is identified in onClick by its
		// numeric name, "0" or "1".
		GameAnimationButton close = new GameAnimationButton(0,
				new Position(dialog.getWidth() - 60, dialog.getHeight() - 40),
				Utilize.findRegion(dialogAtlas, btnString));
		close.setName(String.valueOf(0));
		close.addListener(new BaseClickListener(null, this, false));
		dialog.addActor(close);
		// 领取奖励区域.
		GameAnimationButton buy = new GameAnimationButton(0, new Position(dialog.getWidth()/2, 80, ConstParam.ALIGN_CENTER),
				Utilize.findRegion(btnAltas, "anniu2"));
		buy.setName(String.valueOf(1));
		Image btnTitle = new Image(Utilize.findRegion(btnAltas, btnTitleName));
		btnTitle.setPosition((buy.getWidth()-btnTitle.getWidth())/2, (buy.getHeight()-btnTitle.getHeight())/2);
		buy.addActor(btnTitle);
		// The flag is read on every show; once it is set, the buy button gets no listener and is
		// only tinted grey, so it cannot start a second purchase.
		if (!Record.getInstance().readBoolean("is_buy_secret", false)) {
			//未领取过.
			buy.addListener(new BaseClickListener(null, this, true));
		} else {
			buy.setColor(new Color(0.5f, 0.5f, 0.5f, 1));
			btnTitle.setColor(0.5f, 0.5f, 0.5f, 1);
		}
		dialog.addActor(buy);
		
		DialogContainerManager.getInstance().addDialog(dialog);
	}

	public void doBuySecret() {
		// The bundle is billing item 9, and the result arrives in paySuccess through this
		// listener.
		BillingCenter billingCenter = new BillingCenter(game, this);
		billingCenter.buyItem(9);
	}

	@Override
	public void paySuccess() {
		// The flag is saved before the scene update and removal, so a later show greys out the buy
		// button even if no scene was given.
		Record.getInstance().saveBoolean("is_buy_secret", true);
		if (gameScene != null) {
			gameScene.setPropToMax();
		}
		remove();
	}
}
