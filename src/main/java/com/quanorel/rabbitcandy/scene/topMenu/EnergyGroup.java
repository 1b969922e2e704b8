/*
 * Builds the top-menu energy widget: a bubble with an energy icon, a bar cropped to the current
 * energy out of 30, and either an "NN/30" label with a "+" buy button or, for VIP players, a "max"
 * image. A countdown group below it shows the time left until the next +1. The energy value and
 * VIP flag are read from Record, and the group registers as EnergyUtil's delegate so that update()
 * refreshes the bar and label and updateTime() refreshes the countdown. updateVipButton switches a
 * live widget to the VIP display after a purchase.
 */
package com.quanorel.rabbitcandy.scene.topMenu;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.quanorel.rabbitcandy.BaseClickListener;
import com.quanorel.rabbitcandy.GameAssetManager;
import com.quanorel.rabbitcandy.RabbitCandyBase;
import com.quanorel.rabbitcandy.Record;
import com.quanorel.rabbitcandy.element.Position;
import com.quanorel.rabbitcandy.scene.dialog.BuyEnergy;
import com.quanorel.rabbitcandy.ui.GameAnimationButton;
import com.quanorel.rabbitcandy.util.EnergyUtil;
import com.quanorel.rabbitcandy.util.Logger;
import com.quanorel.rabbitcandy.util.Utilize;

public class EnergyGroup extends Group implements BaseClickListener.IBaseClickEvent,
		EnergyUtil.EnergyDelegate {

	private TextureAtlas newUIatlas;
	private TextureRegion energyBgRegion;
	private TextureRegion energyRegion;
	private TextureRegion energyNumBgRegion;
	private TextureRegion energyAfterRegion;
	private BitmapFont energyFont;
	private BitmapFont energyTimeFont;

	private Label eneryInfoLabel;
	private Label energyTimeLabel;

	private Group energyTimeGroup;
	private Image energyNumBg;

	TextureAtlas btnAltas;
	private GameAnimationButton addEnergy;

	private RabbitCandyBase gameBase;

	private boolean isVip;

	public EnergyGroup(RabbitCandyBase gameBase) {
		this.gameBase = gameBase;

		// Must run first because every region, font and atlas used below is assigned there.
		assignResource();

		isVip = Record.getInstance().readBoolean("is_buy_vip", false);

		int nowEnergy = Record.getInstance().readInteger("energy", 0);

		// The bubble's size becomes the group's size; every later centring formula depends on this
		// width and height.
		Image qipao = new Image(energyBgRegion);
		this.setWidth(qipao.getWidth());
		this.setHeight(qipao.getHeight());

		Image energyIcon = new Image(energyRegion);
		energyIcon.setPosition(
				(this.getWidth() - energyIcon.getWidth()) / 2, (this.getHeight() - energyIcon.getHeight()) / 2 + 10);

		Image energyNumBgBack = new Image(Utilize.findRegion(newUIatlas,
				"di2bg"));
		energyNumBg = new Image(energyNumBgRegion);
		// The back image is centred vertically against the bar's height rather than the group's,
		// so it sits behind the bar at the bottom.
		energyNumBgBack.setPosition((this.getWidth() - energyNumBgBack.getWidth()) / 2, (energyNumBg.getHeight() - energyNumBgBack
				.getHeight()) / 2);
		addActor(energyNumBgBack);

		energyNumBg.setPosition((this.getWidth() - energyNumBg.getWidth()) / 2, 0);

		// Fraction of the maximum of 30, clamped to 1: 12 energy gives 0.4, so a 200-pixel region
		// gives an 80-pixel bar, and 45 energy still gives the full 200.
		float per = nowEnergy * 1.0f / 30;

		if (per > 1) {
			per = 1;
		}
		int w = (int) (energyNumBgRegion.getRegionWidth() * per);
		energyNumBg.setWidth(w);

		// Crops the region from its left edge instead of stretching it, so the bar fills from left
		// to right.
		energyNumBg.setDrawable(new TextureRegionDrawable(new TextureRegion(
				energyNumBgRegion, 0, 0, w, energyNumBgRegion.getRegionHeight())));

		// Add order is draw order: the back image lies under everything, the icon under the
		// bubble, and the bar on top.
		addActor(energyIcon);
		addActor(qipao);
		addActor(energyNumBg);

		// The button exists only for non-VIP players, so addEnergy stays null for VIP players, and
		// the later null checks rely on that.
		if (!isVip) {
			addEnergy = new GameAnimationButton(0, new Position(
					this.getWidth() + 10, -10), Utilize.findRegion(newUIatlas,
					"jiahao1"));
			addEnergy.setName("0");
			addEnergy.addListener(new BaseClickListener(null, this, true));
			addActor(addEnergy);

			if (nowEnergy >= 30) {
				addEnergy.setVisible(false);
			}
		}

		// vip显示max图标
		if (isVip) {
			Image max = new Image(Utilize.findRegion(btnAltas, "max"));
			max.setPosition((this.getWidth() - max.getWidth()) / 2, 0);
			addActor(max);
		} else {
			// "%02d" pads to two digits, so 5 shows as "05/30"; values over 99 simply print wider.
			String energyInfo = String.format("%02d", nowEnergy) + "/"
					+ 30;
			// The scale is set on the font data before the Label is built, so the label measures
			// its size at 0.8.
			energyFont.getData().setScale(0.8f);
			eneryInfoLabel = new Label(energyInfo, new Label.LabelStyle(energyFont,
					energyFont.getColor()));
			eneryInfoLabel.setPosition(
					(this.getWidth() - eneryInfoLabel.getWidth()) / 2, 5);
			addActor(eneryInfoLabel);
		}

		// The countdown row holds the time label, the "after" image at x 65 and a "+1" at x 88,
		// and the whole row is placed 22 pixels below the widget.
		energyTimeGroup = new Group();
		energyTimeFont.getData().setScale(0.6f);
		energyTimeLabel = new Label("00:00", new Label.LabelStyle(energyTimeFont,
				energyTimeFont.getColor()));

		energyTimeGroup.setWidth(this.getWidth());
		energyTimeGroup.setHeight(energyTimeLabel.getHeight());

		energyTimeGroup.addActor(energyTimeLabel);

		energyTimeGroup.setPosition(
				(this.getWidth() - energyTimeLabel.getWidth()) / 2 - 20, -22);

		Image after = new Image(energyAfterRegion);
		after.setPosition(65, 0);
		after.setScale(0.6f);
		energyTimeGroup.addActor(after);

		Label addNum = new Label("+1", new Label.LabelStyle(energyTimeFont,
				energyTimeLabel.getColor()));
		addNum.setPosition(88, 0);
		energyTimeGroup.addActor(addNum);

		addActor(energyTimeGroup);

		if (nowEnergy >= 30) {
			energyTimeGroup.setVisible(false);
		}

		// Registered last so that any callback finds the bar, label and countdown group already
		// built.
		EnergyUtil.getInstance().setDelegate(this);

	}

	public void assignResource() {
		GameAssetManager assetManager = GameAssetManager.getInstance();
		newUIatlas = assetManager.get("img/top_menu.atlas", TextureAtlas.class);

		energyBgRegion = Utilize.findRegion(newUIatlas, "qipao");
		energyRegion = Utilize.findRegion(newUIatlas, "tili1");

		energyNumBgRegion = Utilize.findRegion(newUIatlas, "di2");
		energyAfterRegion = Utilize.findRegion(newUIatlas, "hou");

		energyFont = GameAssetManager.loadFont("51");
		energyTimeFont = GameAssetManager.loadFont("51");

		btnAltas = assetManager.get("img/btn.atlas", TextureAtlas.class);
	}

	//体力变化时刷新显示
	private void updateEnergyText() {

		int nowEnergy = Record.getInstance().readInteger("energy", 0);

		String energyInfo = String.format("%02d", nowEnergy) + "/"
				+ 30;
		eneryInfoLabel.setText(energyInfo);

		float per = nowEnergy * 1.0f / 30;
		if (per > 1) {
			per = 1;
		}
		int w = (int) (energyNumBgRegion.getRegionWidth() * per);
		energyNumBg.setWidth(w);
		energyNumBg.setDrawable(new TextureRegionDrawable(new TextureRegion(
				energyNumBgRegion, 0, 0, w, energyNumBgRegion.getRegionHeight())));

		// The countdown is only hidden here; updateTime is what shows it again once timing
		// resumes.
		if (nowEnergy >= 30) {
			if (energyTimeGroup.isVisible()) {
				energyTimeGroup.setVisible(false);
			}
		}

		// The buy button is hidden at full energy and shown again below 30, but only when it was
		// created.
		if (nowEnergy >= 30) {
			if (addEnergy != null && addEnergy.isVisible()) {
				addEnergy.setVisible(false);
			}
		} else {
			if (addEnergy != null && !addEnergy.isVisible()) {
				addEnergy.setVisible(true);
			}
		}
	}

	@Override
	public boolean onClick(Actor clickActor) {
		Logger.i("addEnergy");
		showBuyDialog();
		return false;
	}

	@Override
	public void update() {
		Logger.i("energy update");

		// Skipping VIP players avoids touching the label that was never created for them.
		if (!isVip) {
			updateEnergyText();
		}

	}

	@Override
	public void updateTime() {
		if (!energyTimeGroup.isVisible()) {
			energyTimeGroup.setVisible(true);
		}

		energyTimeLabel.setText(formatTime(EnergyUtil.getInstance().updateTime));
	}

	/**
	 * Splits seconds into minutes and seconds: 125 gives "02:05". Minutes are not capped, so 3600
	 * gives "60:00".
	 */
	private String formatTime(long time) {
		long m = time / 60;
		long s = time % 60;

		String mm = String.format("%02d", m);
		String ss = String.format("%02d", s);

		return mm + ":" + ss;
	}

	private void showBuyDialog() {
		new BuyEnergy(gameBase, null, false);
	}

	/**
	 * The local isVip shadows the field. When the buy button exists, energy is set to 30 and
	 * update() runs while the field is still false, so the bar, label and countdown refresh before
	 * the label is swapped for the "max" image. That is why this.isVip is assigned afterwards.
	 */
	public void updateVipButton() {
		boolean isVip = Record.getInstance().readBoolean("is_buy_vip", false);
		if (isVip) {
			if (addEnergy != null) {
				addEnergy.remove();
				Record.getInstance().saveInteger("energy", 30);
				this.update();
			}
			this.isVip = true;

			// vip显示max图标
			if (eneryInfoLabel != null) {
				eneryInfoLabel.remove();
				Image max = new Image(Utilize.findRegion(btnAltas, "max"));
				max.setPosition((this.getWidth() - max.getWidth()) / 2, 0);
				addActor(max);
			}

		}
	}
}
