/*
 * Builds and shows a purchase dialog for one of four props, chosen by an id from 0 to 3, and
 * handles its clicks and its billing result. The constructor lays out the prop icon, a per-id info
 * image with a "+10" label, a rotated discount and price badge, and two buttons, then registers
 * the finished dialog with DialogContainerManager. onClick reads each button's numeric name: the
 * close button removes the dialog, and the buy button starts a BillingCenter purchase whose item
 * number depends on the id. paySuccess adds 10 to the prop's count, removes the dialog and, like
 * closing, notifies the optional delegate.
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
import com.quanorel.rabbitcandy.billing.BillingCenter;
import com.quanorel.rabbitcandy.constparam.ConstParam;
import com.quanorel.rabbitcandy.element.Position;
import com.quanorel.rabbitcandy.prop.BaseProp;
import com.quanorel.rabbitcandy.ui.Dialog;
import com.quanorel.rabbitcandy.ui.DialogContainerManager;
import com.quanorel.rabbitcandy.ui.GameAnimationButton;
import com.quanorel.rabbitcandy.util.Platform;
import com.quanorel.rabbitcandy.util.Utilize;

/**
 * One instance owns one dialog built in its constructor; the same instance is the click target of
 * both buttons and the billing listener, so purchase results come back here.
 */
public class BuyProp extends BaseBuyDialog implements BillingCenter.BillingResultListener {

	public static interface BuyPropDelegate {
		public void buyPropEnd();
	}

	/**
	 * Optional; when it is null, closing or paying just removes the dialog without notifying
	 * anyone.
	 */
	private BuyPropDelegate delegate;
	private BaseProp prop;
	/**
	 * Selects the prop row and price; any value outside 0 to 3 leaves cost at 0, adds no info
	 * image, and makes the buy click start no purchase.
	 */
	private int id;

	public void setDelegate(BuyPropDelegate delegate) {
		this.delegate = delegate;
	}

	public BuyProp(RabbitCandyBase gameBase, int id, BaseProp prop) {
		super(gameBase);
		this.prop = prop;
		this.id = id;
		// dialog
		dialog = new Dialog(
				Utilize.findRegion(dialogAtlas, "tishikuang"));

		// 道具背景
		Image IconBg = new Image(this.prop.propImgBg);
		IconBg.setPosition(80, dialog.getHeight()/2);
		dialog.addActor(IconBg);
		// 图标
		Image icon = new Image(this.prop.propImg);
		// Centers the icon on its background, e.g. a 100-wide background and a 60-wide icon give x
		// = 80 + 20 = 100.
		icon.setPosition(80+(IconBg.getWidth()-icon.getWidth())/2, dialog.getHeight()/2+(IconBg.getHeight()-icon.getHeight())/2);
		dialog.addActor(icon);

		// Stays 0 unless one of the id branches below sets it; it feeds only the displayed price,
		// not the billing call.
		int cost = 0;
		// 增加的的数量.
		if (id == 0) {
			// 十字特效.
			Image infoImage = new Image(Utilize.findRegion(dialogAtlas, "shizitexiao"));
			infoImage.setPosition(200, dialog.getHeight()/2+30);
			dialog.addActor(infoImage);
			// The "+10" shown here matches the amount paySuccess adds to the prop count.
			Label addInfo = new Label("+10", new Label.LabelStyle(infoFont, infoFont.getColor()));
			addInfo.setPosition(330, dialog.getHeight()/2+33);
			dialog.addActor(addInfo);
			cost = 1;
		} 
		if (id == 1) {
			// 炸弹消除.
			Image infoImage = new Image(Utilize.findRegion(dialogAtlas, "zhadan"));
			infoImage.setPosition(200, dialog.getHeight()/2+30);
			dialog.addActor(infoImage);
			Label addInfo = new Label("+10", new Label.LabelStyle(infoFont, infoFont.getColor()));
			addInfo.setPosition(270, dialog.getHeight()/2+33);
			dialog.addActor(addInfo);
			cost = 1;
		}
		if (id == 2) {
			// 雷神之锤.
			Image infoImage = new Image(Utilize.findRegion(dialogAtlas, "leishenzhichui"));
			infoImage.setPosition(200, dialog.getHeight()/2+30);
			dialog.addActor(infoImage);
			Label addInfo = new Label("+10", new Label.LabelStyle(infoFont, infoFont.getColor()));
			addInfo.setPosition(330, dialog.getHeight()/2+33);
			dialog.addActor(addInfo);
			cost = 3;
		} 
		if (id == 3) {
			// 气爆器.
			Image infoImage = new Image(Utilize.findRegion(dialogAtlas, "qibaoqi"));
			infoImage.setPosition(200, dialog.getHeight()/2+30);
			dialog.addActor(infoImage);
			Label addInfo = new Label("+10", new Label.LabelStyle(infoFont, infoFont.getColor()));
			addInfo.setPosition(300, dialog.getHeight()/2+33);
			dialog.addActor(addInfo);
			cost = 2;
		}
		
		Image logo = new Image(Utilize.findRegion(dialogAtlas, "baozhakuang"));
		logo.setPosition(dialog.getWidth()-160, dialog.getHeight()-200);
		dialog.addActor(logo);
		// 五折.
		Group moneyGroup = new Group();
		// The discount digit is fixed at 5 for every prop.
		BitmapFont discountFont = GameAssetManager.loadFont("61");
		Label discountLabel = new Label(String.valueOf(5), new Label.LabelStyle(discountFont,
				discountFont.getColor()));
		moneyGroup.addActor(discountLabel);
		Image zeImage = new Image(Utilize.findRegion(dialogAtlas, "zhe1"));
		zeImage.setPosition(discountLabel.getWidth(), 0);
		moneyGroup.addActor(zeImage);
		// The group gets the combined width of the digit and its image so that the price and tips
		// labels below can be centered against it.
		moneyGroup.setWidth(discountLabel.getWidth() + zeImage.getWidth());
		moneyGroup.setHeight(discountLabel.getHeight());
		// 价格.
		Label moneyLabel = new Label(String.format(game.getLanguage()
				.getString(Platform.getInstance().getPayString(0)), cost), new Label.LabelStyle(
				moneyFont, moneyFont.getColor()));
		// The price text formats the platform's localized pay pattern with cost, e.g. id 2 passes
		// 3; it sits 25 units below the group and is centered under the discount row.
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
		// Setting the origin to the center makes the -15 degree rotation pivot around the middle
		// before the group is placed near the top-right corner over the logo.
		moneyGroup.setOrigin(moneyGroup.getWidth() / 2,
				moneyGroup.getHeight() / 2);
		moneyGroup.setRotation(-15);
		moneyGroup.setPosition(dialog.getWidth()-110, dialog.getHeight()-130);
		dialog.addActor(moneyGroup);
		
		//领取奖励按钮.
		String btnTitleName = "mashanglingqu";
		boolean isBigFour = Platform.getInstance().isBigFour();
		if (isBigFour) {
			btnTitleName = "lijigoumai";
		}
		// 领取奖励区域.
		GameAnimationButton buy = new GameAnimationButton(0, new Position(dialog.getWidth()/2, 110, ConstParam.ALIGN_CENTER),
				Utilize.findRegion(btnAltas, "anniu2"));
		// onClick parses this name as an integer, so the names "1" and "0" must stay in step with
		// its switch cases.
		buy.setName(String.valueOf(1));
		buy.addListener(new BaseClickListener(null, this, true));
		Image btnTitle = new Image(Utilize.findRegion(btnAltas, btnTitleName));
		btnTitle.setPosition((buy.getWidth()-btnTitle.getWidth())/2, (buy.getHeight()-btnTitle.getHeight())/2);
		buy.addActor(btnTitle);
		dialog.addActor(buy);
		
		//关闭按钮.
		String btnString = "X1";
		if (isBigFour) {
			btnString = "XX";
		}
		GameAnimationButton close = new GameAnimationButton(0,
				new Position(dialog.getWidth() - 60, dialog.getHeight() - 60),
				Utilize.findRegion(dialogAtlas, btnString));
		close.setName(String.valueOf(0));
		close.addListener(new BaseClickListener(null, this, false));
		dialog.addActor(close);

		// Registration happens at the end of construction, so creating the object is what displays
		// the dialog.
		DialogContainerManager.getInstance().addDialog(dialog);
	}

	@Override
	public boolean onClick(Actor clickActor) {
		// This local id is the clicked button's name and shadows the field; the prop selector is
		// read as this.id below.
		int id = Integer.valueOf(clickActor.getName());
		switch (id) {
		case 0:
			// 关闭按钮.
			dialog.remove();
			if (delegate != null) {
				delegate.buyPropEnd();
			}
			break;
		case 1:
			// A new BillingCenter is created per click with this dialog as listener; prop ids 0,
			// 1, 2 and 3 map to billing items 4, 5, 7 and 6.
			BillingCenter billingCenter = new BillingCenter(game, this);
			if (this.id == 0) {
				// 十字特效.
				billingCenter.buyItem(4);
			}
			if (this.id == 1) {
				// 炸弹消除.
				billingCenter.buyItem(5);
			}
			if (this.id == 2) {
				// 雷神之锤.
				billingCenter.buyItem(7);
			}
			if (this.id == 3) {
				// 气爆器
				billingCenter.buyItem(6);
			}
			break;
		default:
			break;
		}
		// Returns false for every click.
		return false;
	}

	@Override
	public void paySuccess() {
		// 获得道具
		prop.setNum(prop.getNumUnit().getNum()+10);
		dialog.remove();
		if (delegate != null) {
			delegate.buyPropEnd();
		}
	}
}
