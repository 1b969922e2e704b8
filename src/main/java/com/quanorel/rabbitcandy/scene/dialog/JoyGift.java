/*
 * Shows a discounted gift pack offer: a dialog with the discount figure, price images, four skill
 * items with their counts, and close and buy buttons, registered with DialogContainerManager at
 * the end of the constructor. The buy button starts a BillingCenter purchase of item 10 with this
 * object as the result listener; paySuccess then grants 10, 10, 5 and 5 of the four items, either
 * on the live scene's UI buttons when a parent scene was given or in the persistent Record
 * otherwise. Both closing and a successful payment remove the dialog and then notify the optional
 * delegate, so the caller learns the offer has ended either way.
 */
package com.quanorel.rabbitcandy.scene.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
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

public class JoyGift extends BaseBuyDialog implements BillingCenter.BillingResultListener {
	public interface JoyGiftDelegate {
		void showJoyGiftEnd();
	}
	
	/**
	 * Optional; when null, closing or paying only removes the dialog.
	 */
	private JoyGiftDelegate delegate;
	/**
	 * Chooses where purchased items go: non-null means the running scene's item buttons, null
	 * means the saved Record counts.
	 */
	private GameScene _parent;
	
	/**
	 * discount drives the two numeric labels, the formatted payment text and the current-price
	 * image; only 3, 5, 6 and 8 have a matching image below.
	 */
	public JoyGift(final RabbitCandyBase game, GameScene parent, int discount, JoyGiftDelegate del) {
		super(game);
		
		Image img;
		_parent = parent;
		delegate = del;
		
		dialog = new Dialog();
		Group bg = new Group();
		Image picBg = new Image(GameAssetManager.getInstance().getImg("VictoryUIBack1"));
		bg.addActor(picBg);
		bg.setWidth(picBg.getWidth());
		bg.setHeight(picBg.getHeight());
		bg.setScaleY(1.3f);
		dialog.addActor(bg);
		dialog.setWidth(bg.getWidth());
		// Height is multiplied by the same 1.3 as the background scale, since scaling a Group
		// leaves its reported height unchanged.
		dialog.setHeight(bg.getHeight() * 1.3f);
		
		img = new Image(Utilize.findRegion(dialogAtlas, "caidai"));
		img.setPosition((dialog.getWidth() - img.getWidth()) / 2, dialog.getHeight() - 90);
		dialog.addActor(img);
		
		img = new Image(Utilize.findRegion(dialogAtlas, "huanlechuangguanbao"));
		img.setPosition((dialog.getWidth() - img.getWidth()) / 2, dialog.getHeight() - 40);
		dialog.addActor(img);
		
		img = new Image(Utilize.findRegion(dialogAtlas, "baozhakuang"));
		img.setPosition(dialog.getWidth() - 160, dialog.getHeight() - 200);
		dialog.addActor(img);
		
		// Badge group: the discount number with an image placed right after it, so the group width
		// is the sum of both widths.
		Group g = new Group();
		BitmapFont font = GameAssetManager.loadFont("61");
		Label label = new Label(String.valueOf(discount), new Label.LabelStyle(font, font.getColor()));
		g.addActor(label);
		img = new Image(Utilize.findRegion(dialogAtlas, "zhe1"));
		img.setPosition(label.getWidth(), 0);
		g.addActor(img);
		g.setWidth(label.getWidth() + img.getWidth());
		g.setHeight(label.getHeight());
		// The language string looked up for the platform's first pay string is formatted with the
		// discount as its argument.
		label = new Label(String.format(game.getLanguage().getString(Platform.getInstance().getPayString(0)), discount), new Label.LabelStyle(moneyFont, Color.WHITE));
		label.setPosition((g.getWidth() - label.getWidth()) / 2, -25);
		g.addActor(label);
		if (Platform.getInstance().isNeedShowTips()) {
			label = new Label("（1元=100点）", new Label.LabelStyle(moneyFont, Color.WHITE));
			label.setFontScale(0.9f);
			label.setPosition((g.getWidth() - label.getWidth()) / 2, -55);
			g.addActor(label);
		}
		// The origin must be at the centre before rotating, otherwise the -15 degree tilt would
		// turn the badge around its bottom-left corner.
		g.setOrigin(g.getWidth() / 2, g.getHeight() / 2);
		g.setRotation(-15);
		g.setPosition(dialog.getWidth() - 110, dialog.getHeight() - 130);
		dialog.addActor(g);
		
		img = new Image(Utilize.findRegion(dialogAtlas, "gongxininkeyi"));
		img.setPosition(80, dialog.getHeight() - 120);
		dialog.addActor(img);
		
		g = new Group();
		// A second, smaller copy of the discount figure; here the image sits at a fixed x of 50
		// and the whole group is scaled to 0.6.
		label = new Label(String.valueOf(discount), new Label.LabelStyle(font, font.getColor()));
		label.setPosition(0, 0);
		g.addActor(label);
		img = new Image(Utilize.findRegion(dialogAtlas, "zhe1"));
		img.setPosition(50, 0);
		g.addActor(img);
		g.setPosition(250, dialog.getHeight() - 120);
		g.setScale(0.6f);
		dialog.addActor(g);
		
		img = new Image(Utilize.findRegion(dialogAtlas, "lingqulibao"));
		img.setPosition(320, dialog.getHeight() - 120);
		dialog.addActor(img);
		
		img = new Image(Utilize.findRegion(dialogAtlas, "yuanjia10yuan"));
		img.setPosition(120, dialog.getHeight() - 170);
		dialog.addActor(img);
		img = new Image(Utilize.findRegion(dialogAtlas, "dazhehonggan"));
		img.setPosition(100, dialog.getHeight() - 155);
		dialog.addActor(img);
		
		// The current-price image is picked by comparing discount against each supported value in
		// turn.
		TextureRegion tr = null;
		if (discount == 3)
			tr = Utilize.findRegion(dialogAtlas, "xianjia3yuan");
		if (discount == 5)
			tr = Utilize.findRegion(dialogAtlas, "xianjia5yuan");
		if (discount == 6)
			tr = Utilize.findRegion(dialogAtlas, "xianjia6yuan");
		if (discount == 8)
			tr = Utilize.findRegion(dialogAtlas, "xianjia8yuan");
		img = new Image(tr);
		img.setPosition(300, dialog.getHeight() - 170);
		dialog.addActor(img);
		
		// 技能
		final float scale = 0.8f;
		
		// The four skill rows sit 80 pixels apart, at 250, 330, 410 and 490 below the dialog top,
		// each with a name image and a count label to its right.
		img = new Image(Utilize.findRegion(gameAtlas, ConstParam.skillTextureName[0] + "Back"));
		img.setPosition(100, dialog.getHeight() - 250);
		img.setScale(scale);
		dialog.addActor(img);
		
		Image icon1 = new Image(Utilize.findRegion(gameAtlas, ConstParam.skillTextureName[0]));
		icon1.setScale(scale);
		icon1.setPosition(100 + (img.getWidth() - icon1.getWidth()) / 2 * scale, dialog.getHeight() - 250 + (img.getHeight() - icon1.getHeight()) / 2 * scale);
		dialog.addActor(icon1);
		
		img = new Image(Utilize.findRegion(dialogAtlas, "shizitexiao"));
		img.setPosition(200, dialog.getHeight() - 220);
		dialog.addActor(img);
		// These displayed counts (X10, X10, X5, X5) match the amounts paySuccess grants.
		label = new Label("X10", new Label.LabelStyle(infoFont, infoFont.getColor()));
		label.setPosition(320, dialog.getHeight() - 218);
		dialog.addActor(label);
		
		img = new Image(Utilize.findRegion(gameAtlas, ConstParam.skillTextureName[1] + "Back"));
		img.setPosition(100, dialog.getHeight() - 330);
		img.setScale(scale);
		dialog.addActor(img);
		
		icon1 = new Image(Utilize.findRegion(gameAtlas, ConstParam.skillTextureName[1]));
		icon1.setScale(scale);
		icon1.setPosition(100 + (img.getWidth() - icon1.getWidth()) / 2 * scale, dialog.getHeight() - 330 + (img.getHeight() - icon1.getHeight()) / 2 * scale);
		dialog.addActor(icon1);
		
		img = new Image(Utilize.findRegion(dialogAtlas, "zhadan"));
		img.setPosition(200, dialog.getHeight() - 300);
		dialog.addActor(img);
		label = new Label("X10", new Label.LabelStyle(infoFont, infoFont.getColor()));
		label.setPosition(260, dialog.getHeight() - 298);
		dialog.addActor(label);
		
		// For the last two rows the icon is created first but still added after the back, so it
		// draws on top like the first two.
		icon1 = new Image(Utilize.findRegion(gameAtlas, ConstParam.skillTextureName[2]));
		img = new Image(Utilize.findRegion(gameAtlas, ConstParam.skillTextureName[2] + "Back"));
		img.setScale(scale);
		img.setPosition(100, dialog.getHeight() - 410);
		dialog.addActor(img);
		
		icon1.setScale(scale);
		icon1.setPosition(100 + (img.getWidth() - icon1.getWidth()) / 2 * scale, dialog.getHeight() - 410 + (img.getHeight() - icon1.getHeight()) / 2 * scale);
		dialog.addActor(icon1);
		
		img = new Image(Utilize.findRegion(dialogAtlas, "qibaoqi"));
		img.setPosition(200, dialog.getHeight() - 380);
		dialog.addActor(img);
		label = new Label("X5", new Label.LabelStyle(infoFont, infoFont.getColor()));
		label.setPosition(290, dialog.getHeight() - 378);
		dialog.addActor(label);
		
		icon1 = new Image(Utilize.findRegion(gameAtlas, ConstParam.skillTextureName[3]));
		img = new Image(Utilize.findRegion(gameAtlas, ConstParam.skillTextureName[3] + "Back"));
		img.setPosition(100, dialog.getHeight() - 490);
		img.setScale(scale);
		dialog.addActor(img);
		
		icon1.setScale(scale);
		icon1.setPosition(100 + (img.getWidth() - icon1.getWidth()) / 2 * scale, dialog.getHeight() - 490 + (img.getHeight() - icon1.getHeight()) / 2 * scale);
		dialog.addActor(icon1);
		
		img = new Image(Utilize.findRegion(dialogAtlas, "leishenzhichui"));
		img.setPosition(200, dialog.getHeight() - 460);
		dialog.addActor(img);
		label = new Label("X5", new Label.LabelStyle(infoFont, infoFont.getColor()));
		label.setPosition(330, dialog.getHeight() - 458);
		dialog.addActor(label);
		// 技能end
		
		String titlePic = "mashanglingqu";
		String closeName = "X2";
		// On platforms where this flag is set, the buy button shows a different title image and
		// the close button uses a different region.
		boolean isBigFour = Platform.getInstance().isBigFour();
		if (isBigFour) {
			titlePic = "lijigoumai";
			closeName = "XX";
		}
		
		GameAnimationButton close = new GameAnimationButton(0, new Position(dialog.getWidth() - 60, dialog.getHeight() - 40), Utilize.findRegion(dialogAtlas, closeName));
		// Close is named "0" and buy "1"; onClick parses these names to choose its case.
		close.setName(String.valueOf(0));
		close.addListener(new BaseClickListener(null, this, false));
		dialog.addActor(close);
		
		GameAnimationButton btn = new GameAnimationButton(0, new Position(dialog.getWidth() / 2, 80, ConstParam.ALIGN_CENTER), Utilize.findRegion(btnAltas, "anniu2"));
		btn.setName(String.valueOf(1));
		btn.addListener(new BaseClickListener(null, this, true));
		
		Image btnTitle = new Image(Utilize.findRegion(btnAltas, titlePic));
		btnTitle.setPosition((btn.getWidth() - btnTitle.getWidth()) / 2, (btn.getHeight() - btnTitle.getHeight()) / 2);
		btn.addActor(btnTitle);
		
		dialog.addActor(btn);
		
		DialogContainerManager.getInstance().addDialog(dialog);
	}
	
	@Override
	public boolean onClick(Actor srcActor) {
		Integer btnIdx = Integer.valueOf(srcActor.getName());
		switch (btnIdx) {
		case 0:
			// 关闭
			dialog.remove();
			if (delegate != null)
				delegate.showJoyGiftEnd();
			break;
		case 1:
			// A new BillingCenter is created for each buy click, with this dialog as the result
			// listener; the dialog stays open until paySuccess removes it.
			new BillingCenter(game, this).buyItem(10);
			break;
		}
		return super.onClick(srcActor);
	}
	
	@Override
	public void paySuccess() {
		// Each scene button's count is read, increased and written back, so the grant adds to what
		// the player already holds.
		if (_parent != null) {
			_parent.uiManager.crossBtn.setNum(_parent.uiManager.crossBtn.getNumUnit().getNum() + 10);	// 直线炸弹 10
			_parent.uiManager.boomBtn.setNum(_parent.uiManager.boomBtn.getNumUnit().getNum() + 10);	// 范围炸弹 10
			_parent.uiManager.hummerBtn.setNum(_parent.uiManager.hummerBtn.getNumUnit().getNum() + 5);	// 小锤子 5
			_parent.uiManager.blastingBtn.setNum(_parent.uiManager.blastingBtn.getNumUnit().getNum() + 5);	// 炸开 5
		}
		else {
			// readInteger falls back to 0 for a key never saved, so the first purchase stores
			// exactly 10 or 5.
			Record.getInstance().saveInteger("prop_cross", (Record.getInstance().readInteger("prop_cross", 0) + 10)); //横向炸弹
			Record.getInstance().saveInteger("prop_boom", (Record.getInstance().readInteger("prop_boom", 0) + 10)); //爆炸
			Record.getInstance().saveInteger("prop_hummer", (Record.getInstance().readInteger("prop_hummer", 0) + 5)); //小锤子
			Record.getInstance().saveInteger("prop_blasting", (Record.getInstance().readInteger("prop_blasting", 0) + 5)); // 炸开
		}
		// The dialog is removed only after the items are granted, and the delegate is told last.
		dialog.remove();
		if (delegate != null)
			delegate.showJoyGiftEnd();
	}
}
