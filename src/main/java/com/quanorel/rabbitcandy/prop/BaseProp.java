/*
 * Builds one prop button for the game scene: a background and an icon image, a glow animation
 * shown while the prop is selected, and either a count badge or a "max" badge, chosen from the
 * saved record. Subclasses call onClick here first. It opens the purchase dialog when the count is
 * zero. Otherwise it clears every prop's selection through the UI manager, toggles this one and
 * returns false, which tells the subclass to act. The count lives in the inner PropNum group, and
 * the subclasses' setNum overrides save it.
 */
package com.quanorel.rabbitcandy.prop;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.quanorel.rabbitcandy.BaseClickListener;
import com.quanorel.rabbitcandy.GameAssetManager;
import com.quanorel.rabbitcandy.Record;
import com.quanorel.rabbitcandy.animation.ArcticAction;
import com.quanorel.rabbitcandy.constparam.ConstParam;
import com.quanorel.rabbitcandy.element.Position;
import com.quanorel.rabbitcandy.scene.GameScene;
import com.quanorel.rabbitcandy.scene.dialog.BuyProp;
import com.quanorel.rabbitcandy.ui.GameNumber;
import com.quanorel.rabbitcandy.util.Logger;
import com.quanorel.rabbitcandy.util.Utilize;

public abstract class BaseProp extends Group implements BaseClickListener.IBaseClickEvent {
	/**
	 * Count badge centred on (ox, oy) in the prop's coordinates; it reads the enclosing prop's
	 * game field for its atlas regions.
	 */
	public class PropNum extends Group {
		private int number;
		private GameNumber num;
		private Image numBg;
		private float ox, oy;

		public PropNum(GameScene game, float ox, float oy) {
			// This runs before any setNum call, so number is still 0 here and the digits start at
			// zero.
			num = new GameNumber(game.gameAtlas, "powernum", number, new Position(0, 0), 18);

			numBg = new Image();
			addActor(numBg);
			addActor(num);
			this.ox = ox;
			this.oy = oy;
		}

		/**
		 * Private, yet called from the enclosing prop's setNum.
		 */
		private void setNum(int num) {
			// Negative counts are clamped, so a decrement below zero shows 0 and, through the
			// subclasses, saves 0.
			if (num < 0) {
				num = 0;
			}
			this.num.setNumber(num);
			setWidth(this.num.getWidth());
			setHeight(this.num.getHeight());
			// The badge takes the digits' size first so the centring uses the new width; wider
			// digits shift it left so its centre stays at ox.
			Vector2 p = Utilize.getPosition(new Position(ox, oy, ConstParam.ALIGN_CENTER), getWidth(), getHeight());
			setPosition(p.x, p.y);
			// At zero the digits are hidden and the "SkillNumberAdd" art is shown instead.
			if (num == 0) {
				final TextureRegion add = Utilize.findRegion(game.gameUIAtlas, "SkillNumberAdd");
				numBg.setWidth(add.getRegionWidth());
				numBg.setHeight(add.getRegionHeight());
				numBg.setDrawable(new TextureRegionDrawable(add));
				this.num.setVisible(false);
			} else {
				final TextureRegion back = Utilize.findRegion(game.gameUIAtlas, "SkillNumberBack");
				// number still holds the previous value, so the nine-patch and visible digits are
				// installed only when the count leaves 0, including the first call: 0 to 3
				// installs them, while 3 to 5 only updates the width.
				if (number == 0) {
					numBg.setHeight(back.getRegionHeight());
					numBg.setDrawable(new NinePatchDrawable(new NinePatch(back, 10, 10, 10, 10)));
					this.num.setVisible(true);
				}
				// The width never drops below the region's own width, so one digit keeps the full
				// background and longer numbers stretch the nine-patch.
				numBg.setWidth(Math.max(this.num.getWidth(), back.getRegionWidth()));
			}
			// Stored last because the check above needs the old value.
			number = num;
		}

		public int getNum() {
			return number;
		}
	}

	private int id;
	public TextureRegion propImg;
	public TextureRegion propImgBg;
	private Image curPropImgBg;
	private Image curPropImg;
	private TextureRegion maxImgRegion;
	private BitmapFont font;
	/**
	 * isDisabled, choose and isAddSkill are package-private, so the subclasses read them directly
	 * in their click handlers.
	 */
	boolean isDisabled;
	boolean choose, unlock;
	/**
	 * While set, a use clears the scene's add-skill id instead of spending the count.
	 */
	boolean isAddSkill;
	/**
	 * Null when the prop is built as max, so each use is guarded by isMax or a null check.
	 */
	protected PropNum num;
	protected boolean isMax;
	private ArcticAction arcticAction;
	protected GameScene game;

	public BaseProp(final GameScene game, int id, Position position, TextureRegion bg, TextureRegion img) {
		this.game = game;
		this.propImgBg = bg;
		this.propImg = img;

		curPropImgBg = new Image(propImgBg);
		// Centred origins make the pulsing scale in setChoose grow around the middle.
		curPropImgBg.setOrigin(curPropImgBg.getWidth() / 2, curPropImgBg.getHeight() / 2);
		addActor(curPropImgBg);
		curPropImg = new Image(propImg);
		curPropImg.setOrigin(curPropImg.getWidth() / 2, curPropImg.getHeight() / 2);
		addActor(curPropImg);

		this.id = id;
		setName(String.valueOf(id));
		setWidth(bg.getRegionWidth());
		setHeight(bg.getRegionHeight());
		setOrigin(getWidth() / 2, getHeight() / 2);
		// Utilize.getPosition turns the requested position into the lower-left corner for this
		// size.
		final Vector2 pos = Utilize.getPosition(position, getWidth(), getHeight());
		setPosition(pos.x, pos.y);

		// A saved "is_buy_secret" flag builds the prop as max: it gets the badge instead of a
		// count, and num stays null.
		isMax = Record.getInstance().readBoolean("is_buy_secret", false);
		if (isMax) {
			maxImgRegion = Utilize.findRegion(GameAssetManager.getInstance().get("img/btn.atlas", TextureAtlas.class), "max");
			final Image maxImage = new Image(maxImgRegion);
			maxImage.setPosition(20, 10);
			addActor(maxImage);
		} else {
			num = new PropNum(game, getWidth() - 15, 20);
			addActor(num);
		}

		font = GameAssetManager.loadFont("youxiguanyu");

		// Runs before the glow is added, so only the images and the badge get the white tint here.
		setDisabled(false);

		arcticAction = new ArcticAction("arc/qiandaoguangquan.arc", new TextureRegion(GameAssetManager.getInstance().getArcImg("light")));
		arcticAction.setPosition(getWidth() / 2 - 3, getHeight() / 2 + 3);
		// Scaled so the glow animation matches the prop's width.
		arcticAction.setScale(getWidth() / arcticAction.getWidth());
		arcticAction.setVisible(false);
		arcticAction.setDuration(0.03f);
		addActor(arcticAction);
	}

	public boolean isChoose() {
		return choose;
	}

	public void setAddSkill(boolean isAddSkill) {
		this.isAddSkill = isAddSkill;
	}

	public void setChoose(boolean choose) {
		this.choose = choose;
		// When chosen, the glow is shown and the icon pulses forever between scale 1.4 and 1.0,
		// 0.5 s each way.
		if (choose) {
			arcticAction.setVisible(true);
			curPropImg.addAction(
					Actions.repeat(-1, Actions.sequence(Actions.scaleTo(1.4f, 1.4f, 0.5f), Actions.scaleTo(1.0f, 1.0f, 0.5f))));
		} else {
			// Clearing the actions stops the pulse, and the scale is reset because the pulse may
			// stop midway.
			arcticAction.setVisible(false);
			curPropImg.clearActions();
			curPropImg.setScale(1.0f);
		}
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Opens the purchase dialog for this prop's id and hands it the caller's delegate.
	 */
	public void showBuy(BuyProp.BuyPropDelegate delegate) {
		final BuyProp buyProp = new BuyProp(game.getParent(), id, this);
		buyProp.setDelegate(delegate);
	}

	@Override
	public boolean onClick(Actor clickActor) {
		// true tells subclasses to do nothing; it stays true when the rabbit can't act or when the
		// dialog opens.
		boolean result = true;
		if (game.getRabbit().canOperator()) {
			// isMax is tested first, so num, which is null for a max prop, is read only when a
			// count badge exists.
			if (!isMax && !isAddSkill && num.getNum() == 0) {
				Logger.i("propId is " + id);
				new BuyProp(game.getParent(), id, this);
			} else {
				// The old state is read before resetPropBtnChoose, which can clear this prop's
				// flag too; a chosen prop clicked again ends unchosen, and an unchosen one ends
				// chosen.
				final boolean hasChoose = choose;
				game.getUiManager().resetPropBtnChoose();
				result = hasChoose ? false : true;
				setChoose(result);
				// false tells the subclass that the selection was toggled and it should act on
				// choose.
				result = false;
			}
		}
		return result;
	}

	public abstract void function();

	public boolean isUnlock() {
		return unlock;
	}

	public void setUnLock(boolean unlock) {
		// Every prop is treated as unlocked, whatever the argument says
		this.unlock = true;

		if (!this.unlock) {
			curPropImgBg.setDrawable(new TextureRegionDrawable(Utilize.findRegion(game.gameUIAtlas, "LockBack")));
			curPropImg.setDrawable(new TextureRegionDrawable(Utilize.findRegion(game.gameUIAtlas, "Lock")));
			if (!isMax) {
				num.setVisible(false);
			}
		} else {
			curPropImgBg.setDrawable(new TextureRegionDrawable(propImgBg));
			curPropImg.setDrawable(new TextureRegionDrawable(propImg));
			if (!isMax) {
				num.setVisible(true);
			}
		}
	}

	public PropNum getNumUnit() {
		return num;
	}

	/**
	 * Does nothing if the prop is already max; otherwise it adds the badge at (20, 10) and hides
	 * the count, which stays non-null, so subclasses test isMax too.
	 */
	public void setMax() {
		if (!isMax) {
			isMax = true;
			maxImgRegion = Utilize.findRegion(GameAssetManager.getInstance().get("img/btn.atlas", TextureAtlas.class), "max");
			final Image maxImage = new Image(maxImgRegion);
			maxImage.setPosition(20, 10);
			addActor(maxImage);
			if (num != null) {
				num.setVisible(false);
			}
		}
	}

	/**
	 * Ignored without notice for a prop built as max.
	 */
	public void setNum(int num) {
		if (this.num != null) {
			this.num.setNum(num);
		}
	}

	public void setDisabled(boolean isDisabled) {
		this.isDisabled = isDisabled;
		// Greys the children present now to half brightness, or restores them to white; labels
		// added later by showTips keep their own colour.
		if (isDisabled) {
			for (Actor actor : getChildren()) {
				actor.setColor(0.5f, 0.5f, 0.5f, 1.0f);
			}
		} else {
			for (Actor actor : getChildren()) {
				actor.setColor(1.0f, 1.0f, 1.0f, 1.0f);
			}
		}
	}

	public void showTips(String tipsString) {
		final Label tips = new Label(tipsString, new Label.LabelStyle(font, font.getColor()));
		tips.setPosition(-10, getHeight() - 30);
		tips.setFontScale(0.7f);
		// The tip rises 10 in 0.2 s, waits 0.6 s, then rises 20 more while fading over 0.8 s, 1.6
		// s in all; the last action removes its actor, the label.
		tips.addAction(Actions.sequence(Actions.moveBy(0, 10, 0.2f), Actions.delay(0.6f),
				Actions.parallel(Actions.moveBy(0, 20, 0.8f), Actions.alpha(0, 0.8f)), new Action() {
					@Override
					public boolean act(float delta) {
						actor.remove();
						return false;
					}
				}));
		addActor(tips);
	}
}
