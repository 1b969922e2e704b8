/*
 * Shows a paid unlock dialog for a given map number and, when billing succeeds, saves an unlock
 * flag for that map. The constructor draws the map number, a star requirement worked out from the
 * map and a fixed cost label, and adds buy and close buttons named "1" and "0". onClick parses
 * those names to start a BillingCenter purchase or just remove the dialog. Only paySuccess
 * notifies the delegate, so closing without paying gives it no callback.
 */
package com.quanorel.rabbitcandy.scene.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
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

public class UnLockMap extends BaseBuyDialog implements BillingCenter.BillingResultListener {

	private int map;
	/**
	 * Passed in the constructor and may be null; paySuccess checks before calling it.
	 */
	private UnLockMapDelaget delegate;
	
	public UnLockMap(RabbitCandyBase gameBase, int map, UnLockMapDelaget delegate) {
		super(gameBase);
		this.map = map;
		this.delegate = delegate;
		
		dialog = new Dialog(Utilize.findRegion(dialogAtlas, "tishikuang"));
		
		String infoString = "jiesuo";
		if (Platform.getInstance().getPlatform() == Platform.PlatformType.LIANTONG) {
			infoString = "jiesuo";
		}
		
		Image info = new Image(Utilize.findRegion(dialogAtlas, infoString));
		info.setPosition((dialog.getWidth() - info.getWidth()) / 2, 200);
		dialog.addActor(info);
		
		if (Platform.getInstance().isNeedShowTips()) {
			Label priceinfo = new Label("（1元=100点）",new Label.LabelStyle(moneyFont, Color.DARK_GRAY));
			priceinfo.setFontScale(0.9f);
			// The x reuses the info image's width, so the tip lines up with the info image's left
			// edge instead of being centered on its own width.
			priceinfo.setPosition((dialog.getWidth() - info.getWidth()) / 2, 170);
			dialog.addActor(priceinfo);
		}
		
		Label mapNum = new Label(String.valueOf(map), new Label.LabelStyle(infoFont, infoFont.getColor()));
		mapNum.setPosition(195, 245);
		dialog.addActor(mapNum);
		
		// Only maps 6 and 7 have a requirement here, 260 and 335 stars; any other map shows 0.
		int needStarNum = 0;
		if (map == 6) {
			needStarNum = 260;
		}
		if (map == 7) {
			needStarNum = 335;
		}
		
		Label needStar = new Label(String.valueOf(needStarNum), new Label.LabelStyle(infoFont, infoFont.getColor()));
		needStar.setPosition(380, 245);
		dialog.addActor(needStar);
		
		String costString = "5";
		if (Platform.getInstance().getPlatform() == Platform.PlatformType.LIANTONG) {
			costString = "5";
		}
		
		Label needMoney = new Label(costString, new Label.LabelStyle(infoFont, infoFont.getColor()));
		needMoney.setPosition(180, 205);
		dialog.addActor(needMoney);
		
		String btnTitleName = "mashanglingqu";
		boolean isBigFour = Platform.getInstance().isBigFour();
		if (isBigFour) {
			btnTitleName = "lijigoumai";
		}
		String btnString = "X1";
		if (isBigFour) {
			btnString = "XX";
		}
		
		GameAnimationButton buy = new GameAnimationButton(0, new Position(dialog.getWidth() / 2, 110, ConstParam.ALIGN_CENTER), Utilize.findRegion(btnAltas, "anniu2"));
		buy.setName(String.valueOf(1));
		buy.addListener(new BaseClickListener(null, this, true));
		Image btnTitle = new Image(Utilize.findRegion(btnAltas, btnTitleName));
		btnTitle.setPosition((buy.getWidth() - btnTitle.getWidth()) / 2, (buy.getHeight() - btnTitle.getHeight()) / 2);
		buy.addActor(btnTitle);
		dialog.addActor(buy);
		
		GameAnimationButton close = new GameAnimationButton(0, new Position(dialog.getWidth() - 60, dialog.getHeight() - 60), Utilize.findRegion(dialogAtlas, btnString));
		close.setName(String.valueOf(0));
		close.addListener(new BaseClickListener(null, this, false));
		dialog.addActor(close);
		
		DialogContainerManager.getInstance().addDialog(dialog);
		
	}

	@Override
	public boolean onClick(Actor clickActor) {
		int id = Integer.valueOf(clickActor.getName());
		switch (id) {
		case 1:
			// Starts a purchase of item 11, whose result arrives in paySuccess.
			new BillingCenter(game, this).buyItem(11);
			break;
		case 0:
			// Closing removes the dialog without telling the delegate.
			dialog.remove();
			break;

		default:
			break;
		}
		// Returns false for every click, whichever button was pressed.
		return false;
	}

	@Override
	public void paySuccess() {
		// A flag is saved only for maps 6 and 7; for any other map nothing is stored, yet the
		// delegate is still told of success.
		if (map == 6) {
			Record.getInstance().saveBoolean("is_unlock_six", true);
		}
		if (map == 7) {
			Record.getInstance().saveBoolean("is_unlock_saven", true);
		}
		// The delegate is called before the dialog is removed, so it still sees the dialog
		// attached to its parent.
		if (delegate != null) {
			delegate.buyUnLockMapSuccess();
		}
		dialog.remove();
	}
	
	public interface UnLockMapDelaget {
		
		public void buyUnLockMapSuccess();
	}

}
