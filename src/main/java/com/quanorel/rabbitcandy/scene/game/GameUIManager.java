/*
 * Builds and drives the in-game HUD for a GameScene and places every part on layer 1 of that
 * scene. There is a top bar with a power bar, star rating, score, power count and wanted candy,
 * and a bottom bar with skill buttons, a kill button, an options menu and a rank track. On that
 * track a role and a star sit on a wide arc. A distance bar, an optional diamond bar, a praise
 * sprite and an alert particle are added beside them. init must run before show or any change
 * method, because those methods dereference the labels and groups that init creates. Each change
 * method pulls the current value from the parent scene and rewrites one label or image.
 */
package com.quanorel.rabbitcandy.scene.game;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.quanorel.rabbitcandy.BaseClickListener;
import com.quanorel.rabbitcandy.GameAssetManager;
import com.quanorel.rabbitcandy.GameSoundManager;
import com.quanorel.rabbitcandy.constparam.ConstParam;
import com.quanorel.rabbitcandy.element.OptionGroup;
import com.quanorel.rabbitcandy.element.Position;
import com.quanorel.rabbitcandy.particle.ParticleSprite;
import com.quanorel.rabbitcandy.prop.BaseProp;
import com.quanorel.rabbitcandy.prop.Blasting;
import com.quanorel.rabbitcandy.prop.Boom;
import com.quanorel.rabbitcandy.prop.Cross;
import com.quanorel.rabbitcandy.prop.Hummer;
import com.quanorel.rabbitcandy.prop.KeyProp;
import com.quanorel.rabbitcandy.prop.KillNow;
import com.quanorel.rabbitcandy.scene.GameScene;
import com.quanorel.rabbitcandy.ui.GameAnimationButton;
import com.quanorel.rabbitcandy.util.ProgressBar;
import com.quanorel.rabbitcandy.util.Utilize;

/**
 * Holds only the parent scene until init builds the actors. The fields below are null before then.
 */
public class GameUIManager {

	/**
	 * Both groups start off-screen and hidden: topUI above y 1280, botomUI below y 0. show slides
	 * them into view.
	 */
	Group topUI, botomUI;
	private GameAnimationButton invicinbelBtn;
	private SimpleRole role;

	private Praise praise;

	/**
	 * 按钮提升技能位置
	 */
	public int addSkillBtnCoorX = 655, addSkillBtnCoorY = 53;
	/**
	 * 技能按钮
	 */
	public BaseProp boomBtn, hummerBtn, crossBtn, blastingBtn, addSkillBtn;
	/**
	 * 立即杀按钮
	 */
	private KillNow killBtn;

	/**
	 * 显示距离
	 */
	private Label distance;
	/**
	 * 显示水晶数量
	 */
	private Label diamondNum;
	private Group diamondBarGroup;

	/**
	 * 是否显示立即杀
	 */
	private boolean isShowedBuyKill = false;
	/**
	 * 是否显示水晶
	 */
	private boolean isShowDiamond = false;
	/**
	 * 期望吃的数量
	 */
	private Label wanEatNum;
	/**
	 * 期望吃的图片
	 */
	private Image wantEat;

	private Label rank;

	private Group distanceBarGroup;
	private Label score;
	/**
	 * Seconds of flight per pixel in showBuyKill, further scaled by 0.8. A 500 px flight lasts 500
	 * * 0.001 * 0.8 = 0.4 s.
	 */
	public static float FLY_PARTICLE_PER_FRAME_SPEED = 0.001f;

	private ParticleSprite alert;
	/**
	 * 显示评星
	 */
	private StarProgress starProgress;

	/**
	 * Angles on a circle of radius 1350 centred at x 360, shifted down by 1301. At endDegree the
	 * star sits near x 651 and y 127. At startDegree it sits near x 0, so rising progress moves it
	 * right to left.
	 */
	final float startDegree = 105.46f, endDegree = 77.54f, radius = 1350;

	/**
	 * Target angle for the star. The star's own drawn angle chases this value in its act method.
	 */
	float curDegree = 77.54f;

	private Image star;

	private Label power;

	private Group powerProgressGroup, rankProgressGroup;

	private Texture powerProgressTexture;

	private ProgressBar powerProgress;

	private GameScene _parent;

	/**
	 * Only stores the scene. No actor exists until init is called.
	 */
	public GameUIManager(GameScene game) {
		_parent = game;
	}

	public void init() {
		// initRole must follow initBotomUI, because it adds the role and star to
		// rankProgressGroup, which initBotomUI creates.
		initTopUI();
		initBotomUI();
		initRole();
		initInvicinble();
		praise = new Praise();
		addActor(praise);
		// The alert particle is placed at 360,640 and is shown or hidden later through
		// setAlertVisble.
		alert = _parent.getParticle(ConstParam.particleName[12], 360, 640);
		addActor(alert);
	}

	/**
	 * 初始化无敌模式
	 */
	private void initInvicinble() {
		// The button is placed at x 720, the right edge, so it starts off-screen.
		// setInvicinbleProgress later slides it partly into view.
		if (ConstParam.IS_HAVE_FREE_KILL) {
			Position p = new Position(720, 120);
			TextureRegion bg = Utilize.findRegion(
					_parent.gameUIAtlas, "SuperPowerBack");
			invicinbelBtn = new GameAnimationButton(300, p, bg);
			addActor(invicinbelBtn);
			TextureRegion powerFntTextureRegion = Utilize
					.findRegion(_parent.gameUIAtlas, "SuperPower");
			Image powerFnt = new Image(powerFntTextureRegion);
			powerFnt.setName("powerFnt");
			// The label is centred on the button and then pulled 30 px left. setInvicinbleProgress
			// repeats the same formula after it swaps the background.
			powerFnt.setPosition(
					(invicinbelBtn.getWidth() - powerFnt.getWidth()) / 2 - 30,
					(invicinbelBtn.getHeight() - powerFnt.getHeight()) / 2);
			invicinbelBtn.addActor(powerFnt);
		}
	}

	private void initRole() {

		// The role sits at 106.46 degrees, one degree past startDegree, with a +100 offset instead
		// of the star's +110. That places it near x -22 and y 93, at the far-left end of the
		// track, facing right.
		role = new SimpleRole(
				_parent,
				(int) (360 + radius
						* Math.cos(Math.toRadians(106.46f))),
				(int) (radius * Math.sin(Math.toRadians(106.46f))) - 1301
						+ 100);
		role.setDir(BaseRole.ROLE_DIR.RIGHT);
		role.setStatus(BaseRole.ROLE_STATUS.WAIT);
		role.setScale(0.5f);
		rankProgressGroup.addActor(role);

		star = new Image(Utilize.findRegion(_parent.gameUIAtlas,
				"star")) {
			// The star's drawn angle. It starts at endDegree so the first frame matches resetStar.
			float degree = endDegree;

			@Override
			public void act(float delta) {
				// The drawn degree trails curDegree by 4 degrees per second, and the role is
				// switched to MOVING while it catches up and back to WAIT once it arrives. If the
				// target is lowered (resetStar), the else branch snaps degree straight back
				// without animating.
				if (degree < curDegree) {
					// At 4 degrees per second a full run from 77.54 to 105.46 takes about 7 s. One
					// step on a five-floor map (5.58 degrees) takes about 1.4 s.
					degree += delta * 4;
					if (degree >= curDegree) {
						role.setStatus(BaseRole.ROLE_STATUS.WAIT);
						degree = curDegree;
					} else if (role.getStatus() == BaseRole.ROLE_STATUS.WAIT) {
						role.setStatus(BaseRole.ROLE_STATUS.MOVING);
					}
				} else if (degree > curDegree) {
					degree = curDegree;
				}
				// Coordinates are cast to int after the trig and are relative to
				// rankProgressGroup, not the stage.
				star.setPosition(
						(int) (360 + radius
								* Math.cos(Math.toRadians(degree))),
						(int) (radius * Math.sin(Math.toRadians(degree)))
								- 1301 + 110);
			}

		};
		// With the origin at the corner, the half scale shrinks the image toward its bottom-left,
		// so the position set in act stays its anchor.
		star.setOrigin(0, 0);
		star.setScale(.5f);
		resetStar();
		rankProgressGroup.addActor(star);
	}

	/**
	 * The bar is sized from its frame image and parked at minus its own height, just below the
	 * screen. The rank track inside it drops a further 100 px, and show raises it only after the
	 * bar has arrived.
	 */
	private void initBotomUI() {
		botomUI = new Group();
		botomUI.setVisible(false);
		addActor(botomUI);

		Image botomFrame = new Image(Utilize.findRegion(_parent.gameUIAtlas,
				"botomframe"));
		botomUI.setWidth(botomFrame.getWidth());
		botomUI.setHeight(botomFrame.getHeight());
		botomUI.setPosition(0, -botomUI.getHeight());

		rankProgressGroup = new Group();
		// rankProgressGroup is added before the frame, so the frame draws over the track. The
		// buttons and the option menu added later draw on top of both.
		botomUI.addActor(rankProgressGroup);
		rankProgressGroup.setPosition(0, -100);

		Image rankProgress = new Image(Utilize.findRegion(_parent.gameUIAtlas,
				"rankprogress"));
		rankProgress.setPosition(0, 100);
		rankProgressGroup.addActor(rankProgress);

		botomUI.addActor(botomFrame);

		initButton();
		initOption();
	}

	private void initOption() {
		// The menu is built with 3 and given exactly three children: exit, music and sound. The
		// option button toggles it. Each click is routed through a BaseClickListener on the scene,
		// and the option, music and sound buttons carry ids 100, 103 and 102.
		OptionGroup og = new OptionGroup(3);
		botomUI.addActor(og);
		Position p = new Position(0, 0);
		TextureRegion optionRegion = Utilize.findRegion(
				_parent.UIatlas, "Option_Button");
		GameAnimationButton option = new GameAnimationButton(100, p,
				optionRegion);
		option.addListener(new BaseClickListener(_parent.getParent(), _parent,
				false));
		og.setOriginActor(option);
		// 退出
		TextureRegion region = Utilize.findRegion(_parent.UIatlas,
				"Back_Button");
		Image exit = new Image(region);
		// Exit is a plain Image, so its id 101 is carried in its actor name instead of a button
		// id.
		exit.setName(Integer.toString(101));
		exit.addListener(new BaseClickListener(_parent.getParent(), _parent,
				false));
		og.addChildrenActor(exit);
		// 音乐
		p = new Position(0, 0);
		region = Utilize.findRegion(_parent.UIatlas, "Music_Button_ON");
		GameAnimationButton music = new GameAnimationButton(
				103, p, region);
		// When music is off, an OFF overlay is centred on the button at build time. The overlay is
		// not updated here if the setting changes later.
		if (!GameSoundManager.getInstance().music_on) {// 背景音乐是否开启
			TextureRegion offRegion = Utilize.findRegion(
					_parent.UIatlas, "Option_OFF");
			Image off = new Image(offRegion);
			off.setPosition((music.getWidth() - off.getWidth()) / 2,
					(music.getHeight() - off.getHeight()) / 2);
			music.addActor(off);
		}
		music.addListener(new BaseClickListener(_parent.getParent(), _parent,
				false));
		og.addChildrenActor(music);
		// 音效
		p = new Position(0, 0);
		region = Utilize.findRegion(_parent.UIatlas, "Sound_Button_ON");
		GameAnimationButton sound = new GameAnimationButton(
				102, p, region);
		if (!GameSoundManager.getInstance().sound_on) {// 音效是否开启
			TextureRegion offRegion = Utilize.findRegion(
					_parent.UIatlas, "Option_OFF");
			Image off = new Image(offRegion);
			off.setPosition((music.getWidth() - off.getWidth()) / 2,
					(music.getHeight() - off.getHeight()) / 2);
			sound.addActor(off);
		}
		sound.addListener(new BaseClickListener(_parent.getParent(), _parent,
				false));
		og.addChildrenActor(sound);

	}

	/**
	 * 初始化顶部ui
	 */
	private void initTopUI() {

		// The group starts at 1280 plus its height, fully above the screen. show moves it to 1280
		// minus its height.
		topUI = new Group();
		addActor(topUI);
		float y;
		Image topFrame = new Image(Utilize.findRegion(_parent.gameUIAtlas,
				"topframe"));
		topUI.addActor(topFrame);
		topUI.setWidth(topFrame.getWidth());
		topUI.setHeight(topFrame.getHeight());
		topUI.setPosition(0, 1280 + topUI.getHeight());

		LabelStyle style = new LabelStyle(_parent.getParent().itemUnlockfont,
				_parent.getParent().itemUnlockfont.getColor());

		/**
		 * 体力颜色进度条
		 */
		powerProgressGroup = new Group();
		Image powerProgressBg = new Image(GameAssetManager.getInstance().getImg("scorecellbody"));
		powerProgressGroup.addActor(powerProgressBg);
		powerProgressGroup.setWidth(powerProgressBg.getWidth());
		powerProgressGroup.setHeight(powerProgressBg.getHeight());
		// A bottom-centre origin makes the shake in StarProgress.change rock the bar around its
		// base.
		powerProgressGroup.setOrigin(powerProgressGroup.getWidth() / 2, 0);
		powerProgressGroup
				.setPosition(
						(topUI.getWidth() - powerProgressGroup.getWidth()) / 2,
						topUI.getHeight() / 2 - 80);

		powerProgressTexture = GameAssetManager.getInstance().getImg("scorecell");
		// No background region is given. The fill is driven later by setPercent in
		// StarProgress.change.
		powerProgress = new ProgressBar(null, new TextureRegion(
				powerProgressTexture), 1);

		powerProgress.setPosition(
				(powerProgressBg.getWidth() - powerProgress.getWidth()) / 2 - 3,
				(powerProgressBg.getHeight() - powerProgress.getHeight()) / 2
						+ 2);
		powerProgressGroup.addActor(powerProgress);

		topUI.addActor(powerProgressGroup);

		/**
		 * 航行距离
		 */
		distanceBarGroup = new Group();
		// The distance bar is added straight to the scene layer, not to topUI, so it moves on its
		// own. It starts one width off the left edge, and y keeps 1015 for the diamond bar.
		addActor(distanceBarGroup);
		Image rankFrame = new Image(Utilize.findRegion(_parent.gameUIAtlas,
				"sframe"));
		distanceBarGroup.setWidth(rankFrame.getWidth());
		distanceBarGroup.setHeight(rankFrame.getHeight());
		distanceBarGroup.setPosition(-distanceBarGroup.getWidth(),
				y = 1015);
		distance = new Label("", style);
		distance.setAlignment(Align.center);// 居中
		distance.setPosition(210, 30);
		// changeDistance needs distance to exist, so it runs only after the label is created. It
		// fills the text at once.
		changeDistance();
		distanceBarGroup.addActor(rankFrame);
		distanceBarGroup.addActor(distance);

		// The diamond bar mirrors the distance bar but enters from x 720 on the right.
		if (isShowDiamond) {
			diamondBarGroup = new Group();
			addActor(diamondBarGroup);
			Image diamondFrame = new Image(Utilize.findRegion(
					_parent.gameUIAtlas, "sframe"));
			diamondBarGroup.setWidth(diamondFrame.getWidth());
			diamondBarGroup.setHeight(diamondFrame.getHeight());
			diamondBarGroup.setPosition(720, y);
			Image diamond = new Image(Utilize.findRegion(_parent.gameUIAtlas,
					"diamondicon"));
			diamond.setPosition(5, 0);
			diamondNum = new Label("", style);
			diamondNum.setAlignment(Align.center);
			diamondNum.setPosition(110, 30);
			changgeDiamondNum();
			diamondBarGroup.addActor(diamondFrame);
			diamondBarGroup.addActor(diamond);
			diamondBarGroup.addActor(diamondNum);
		}

		/**
		 * 想吃的糖果数量
		 */
		if (ConstParam.IS_HAVE_FREE_KILL) {
			wantEat = new Image();
			topUI.addActor(wantEat);
			wanEatNum = new Label("", style);
			wanEatNum.setAlignment(Align.left);// 左对齐
			wanEatNum.setPosition(565, 112);
			changeWantEatNum();
			topUI.addActor(wanEatNum);
		}
		// starProgress
		starProgress = new StarProgress();
		starProgress.setPosition(10, 60);
		topUI.addActor(starProgress);

		score = new Label("", style);
		score.setAlignment(Align.right);// 右对齐
		score.setPosition(20, 72);
		// Without the free-kill feature the wanted-candy widgets are absent, so the score moves to
		// the right side at 700,100.
		if (!ConstParam.IS_HAVE_FREE_KILL) {
			score.setPosition(700, 100);
		}
		changScore();
		topUI.addActor(score);

		Label powerLable = new Label("", style);
		powerLable.setText(_parent.getGameParent().getLanguage()
				.getString("power"));
		powerLable.setAlignment(Align.center);
		powerLable.setPosition(360, 110);
		topUI.addActor(powerLable);

		LabelStyle style1 = new LabelStyle(_parent.getParent().powerfont,
				_parent.getParent().powerfont.getColor());
		power = new Label("", style1);
		power.setPosition(360, 70);
		power.setAlignment(Align.center);
		topUI.addActor(power);

		LabelStyle style2 = new LabelStyle(_parent.getParent().rank2font,
				_parent.getParent().rank2font.getColor());
		// The rank label also goes straight onto the scene layer and stays hidden until show.
		rank = new Label("", style2);
		rank.setAlignment(Align.center);
		rank.setPosition(360, 264);
		rank.setVisible(false);
		addActor(rank);
		topUI.setVisible(false);
	}

	/**
	 * 显示游戏
	 */
	public void show() {
		// Both bars slide over 0.6 s. The inline action runs once after the bottom bar lands,
		// starts the rank track's 0.5 s rise, and returns true so the sequence ends.
		topUI.addAction(moveTo(0, 1280 - topUI.getHeight(), .6f));
		botomUI.addAction(sequence(moveTo(0, 0, .6f), new Action() {
			@Override
			public boolean act(float delta) {
				rankProgressGroup.addAction(moveTo(0, 0, .5f));
				return true;
			}
		}));
		// The distance bar waits for the bars, then slides in over 0.3 s to x -150, leaving part
		// of its frame off the left edge.
		distanceBarGroup.addAction(delay(.6f,
				moveTo(-150, distanceBarGroup.getY(), .3f)));
		if (isShowDiamond) {
			diamondBarGroup.addAction(delay(.6f, moveTo(520,
					diamondBarGroup.getY(), .3f)));
		}
		// The groups become visible at once, so the slide-in is seen as it happens.
		topUI.setVisible(true);
		botomUI.setVisible(true);
		rank.setVisible(true);
		role.setVisible(true);
		_parent.setWantEatNum(_parent.getWantEatNum());
	}

	private Image showrankBg;
	private Label showrankNum;

	/**
	 * Builds the banner once and reuses it. Colour and visibility are reset each time because the
	 * last run faded alpha to 0 and hid both actors. The background slides in from the left in 0.3
	 * s, holds 2 s, fades for 1 s, then hides, and the text does the same from x 720 to the
	 * centre.
	 */
	private void showRank() {
		if (showrankBg == null) {
			showrankBg = new Image(Utilize.findRegion(_parent.gameUIAtlas,
					"rankshowbg"));
			LabelStyle style2 = new LabelStyle(_parent.getParent().rankfont,
					_parent.getParent().rankfont.getColor());
			showrankNum = new Label("", style2);
			addActor(showrankBg);
			addActor(showrankNum);
		}
		showrankBg.setColor(1, 1, 1, 1);
		showrankBg.setVisible(true);
		showrankBg.setPosition(-720,
				(1280 - showrankBg.getHeight()) / 2);
		showrankBg.addAction(sequence(
				moveBy(720, 0, .3f), delay(2),
				alpha(0, 1), visible(false)));
		showrankNum.setColor(1, 1, 1, 1);
		showrankNum.setVisible(true);
		showrankNum.setPosition(720, 640);
		showrankNum.setAlignment(Align.center);
		showrankNum.setText(String.format(_parent.getGameParent()
				.getLanguage().getString("rank"), (_parent.getFloor() + 1)));
		showrankNum.addAction(sequence(moveTo(360,
				640, .3f), delay(2), alpha(0, 1), visible(false)));
	}

	public void changgeDiamondNum() {
		// The guard is needed because diamondNum is only created when the diamond bar is built.
		if (isShowDiamond) {
			diamondNum.setText(String.valueOf(_parent.getDiamondNum()));
		}
	}

	public void addActor(Actor actor) {
		// Every HUD actor goes through here onto layer 1 of the parent scene.
		_parent.addActorByLayer(actor, 1);
	}

	/**
	 * 初始化技能按钮
	 */
	private void initButton() {

		TextureRegion region;

		// Ids 0 to 3 sit about 112 px apart, but ids 2 and 3 are placed out of order: 3 is third
		// at x 412 and 2 is fourth at x 525.
		crossBtn = getSkillBtn(0, new Position(187, 43, ConstParam.ALIGN_CENTER));
		botomUI.addActor(crossBtn);

		boomBtn = getSkillBtn(1, new Position(300, 43, ConstParam.ALIGN_CENTER));
		botomUI.addActor(boomBtn);

		blastingBtn = getSkillBtn(3, new Position(412, 43, ConstParam.ALIGN_CENTER));
		botomUI.addActor(blastingBtn);

		hummerBtn = getSkillBtn(2, new Position(525, 43, ConstParam.ALIGN_CENTER));
		botomUI.addActor(hummerBtn);

		region = Utilize.findRegion(_parent.btnAtlas, "lijibisha1");
		killBtn = new KillNow(_parent, region);
		killBtn.setPosition(555, -5);
		botomUI.addActor(killBtn);

	}

	public void changScore() {
		// The localized format string receives the scene's score.
		score.setText(String.format(_parent.getGameParent().getLanguage()
				.getString("score"), _parent.getScore()));
	}

	public void changeDistance() {
		distance.setText(String.format(_parent.getGameParent().getLanguage()
				.getString("distance"), _parent.getDistance()));
	}

	public void changRank() {
		// A single-floor map shows world rank and rank. Otherwise it shows rank, current floor and
		// floor count. Zero-based rank and floor get 1 added.
		if (_parent.getMapManager().getTotalFoorNum() == 1) {
			rank.setText(String.format(_parent.getGameParent().getLanguage()
					.getString("rankshow1"), GameScene.worldRank + 1,
					GameScene.rank + 1));
		} else {
			rank.setText(String.format(_parent.getGameParent().getLanguage()
					.getString("rankshow"), GameScene.rank + 1,
					(_parent.getFloor() + 1),
					_parent.getMapManager().getTotalFoorNum()));
		}
	}

	public void changeWantEat() {
		if (ConstParam.IS_HAVE_FREE_KILL) {
			// The random index is stored in the scene before drawing, so the scene and the picture
			// agree. The picture is centred on 506,115: a 60x60 region lands at 476,85.
			int index = _parent.getMapManager().getDataManager()
					.getRandomCandyColor();
			_parent.setWantEatIndex(index);
			TextureRegion region = Utilize.findRegion(_parent.commonatlas,
					ConstParam.FoodTextureName[index]);
			wantEat.setWidth(region.getRegionWidth());
			wantEat.setHeight(region.getRegionHeight());
			wantEat.setPosition(506 - wantEat.getWidth() / 2, 115 - wantEat.getHeight() / 2);
			wantEat.setDrawable(new TextureRegionDrawable(region));
		}
	}

	public void setInvicinbleProgress(final float progress) {
		if (ConstParam.IS_HAVE_FREE_KILL) {
			// Clearing first drops any unfinished slide and any click listener left from a full
			// state, so the button is clickable only after a call with progress at least 1.
			invicinbelBtn.clearActions();
			invicinbelBtn.clearListeners();
			// The target x is 720 minus a third of the width times (1 + progress). For a 300 px
			// button: progress 0 gives 620, 0.5 gives 570, and 1 gives 520, two thirds visible.
			invicinbelBtn.addAction(sequence(
					moveTo(720 - invicinbelBtn.getWidth() / 3 * (1 + progress),
							invicinbelBtn.getY(), .3f), new Action() {
						@Override
						public boolean act(float delta) {
				    		// This runs after the 0.3 s slide. actor is the button itself, and at
				    		// full progress it gets the listener and the bright background, with
				    		// the label recentred after the swap.
				    		if (progress >= 1) {
				    			actor.addListener(new BaseClickListener(_parent.getParent(), _parent));
				    			invicinbelBtn.setBg(Utilize.findRegion(_parent.gameUIAtlas, "SuperPowerBackB"));
				    			Actor powerFnt = invicinbelBtn.findActor("powerFnt");
				    			if (powerFnt != null) {
				    				powerFnt.setPosition((invicinbelBtn.getWidth() - powerFnt.getWidth()) / 2 - 30, (invicinbelBtn.getHeight() - powerFnt.getHeight()) / 2);
				    			}
				    		} else if (invicinbelBtn.getChildren().size > 1) {
				    			invicinbelBtn.setBg(Utilize.findRegion(_parent.gameUIAtlas, "SuperPowerBack"));
				    			Actor powerFnt = invicinbelBtn.findActor("powerFnt");
				    			if (powerFnt != null) {
				    				powerFnt.setPosition((invicinbelBtn.getWidth() - powerFnt.getWidth()) / 2 - 30, (invicinbelBtn.getHeight() - powerFnt.getHeight()) / 2);
				    			}
				    		}
							return true;
						}
					}));
		}
	}

	public void resetInvicinble() {
		// Returns the button to the one-third-visible position with the normal background and no
		// click listener.
		if (ConstParam.IS_HAVE_FREE_KILL) {
			invicinbelBtn.clearListeners();
			invicinbelBtn.clearActions();
			setInvicinbleProgress(0);
		}
	}

	public void changeWantEatNum() {
		if (ConstParam.IS_HAVE_FREE_KILL) {
			// Fills the format with the current and the maximum wanted count from the scene.
			wanEatNum.setText(String.format(_parent.getGameParent()
					.getLanguage().getString("wanteatnum"),
					_parent.getWantEatNum(), _parent.getMaxWantEatNum()));
		}
	}

	public void changeAddSkill() {
		// An id of -1 means no extra skill. An existing extra button is hidden rather than
		// removed, so it can be replaced later.
		if (_parent.getAddSkillId() == -1) {
			// No extra button exists before the first extra skill arrives.
			if (addSkillBtn != null) {
				addSkillBtn.setVisible(false);
			}
		} else {
			if (addSkillBtn != null) {
				// The old button is detached before a new one is built, so two extra buttons never
				// stack.
				addSkillBtn.remove();
			}
			addSkillBtn = getSkillBtn(_parent.getAddSkillId(), new Position(
					addSkillBtnCoorX, addSkillBtnCoorY, ConstParam.ALIGN_CENTER));
			// An id outside 0 to 4 makes getSkillBtn return null. Nothing is added then, and
			// addSkillBtn becomes null.
			if (addSkillBtn != null) {
				addSkillBtn.setAddSkill(true);
				addSkillBtn.setVisible(true);
				botomUI.addActor(addSkillBtn);
			}
		}
	}

	/**
	 * 得到技能按钮
	 */
	public BaseProp getSkillBtn(int skillId, Position p) {
		// Ids 0 to 3 use the skill texture name plus "Back" for the background and the bare name
		// for the icon. Id 4 builds a KeyProp with a LockBack background and an icon from
		// gameAtlas. Any other id returns null.
		BaseProp btn = null;
		switch (skillId) {
		case 0:
			btn = new Cross(_parent, skillId, p, Utilize.findRegion(
					_parent.gameUIAtlas, ConstParam.skillTextureName[0]
							+ "Back"), Utilize.findRegion(
					_parent.gameUIAtlas, ConstParam.skillTextureName[0]));
			break;
		case 1:
			btn = new Boom(_parent, skillId, p, Utilize.findRegion(
					_parent.gameUIAtlas, ConstParam.skillTextureName[1]
							+ "Back"), Utilize.findRegion(
					_parent.gameUIAtlas, ConstParam.skillTextureName[1]));
			break;
		case 2:
			btn = new Hummer(_parent, skillId, p, Utilize.findRegion(
					_parent.gameUIAtlas, ConstParam.skillTextureName[2]
							+ "Back"), Utilize.findRegion(
					_parent.gameUIAtlas, ConstParam.skillTextureName[2]));
			break;
		case 3:
			btn = new Blasting(_parent, skillId, p, Utilize.findRegion(
					_parent.gameUIAtlas, ConstParam.skillTextureName[3]
							+ "Back"), Utilize.findRegion(
					_parent.gameUIAtlas, ConstParam.skillTextureName[3]));
			break;
		case 4:
			btn = new KeyProp(_parent, skillId, p, Utilize.findRegion(
					_parent.gameUIAtlas, "LockBack"), Utilize.findRegion(
					_parent.gameAtlas, ConstParam.skillTextureName[4]));
			break;
		default:
			break;
		}
		// Locked buttons get no click listener here. openSkillBtn attaches one when it unlocks
		// them.
		if (btn != null && btn.isUnlock()) {
			btn.addListener(new BaseClickListener(_parent.getParent(), btn,
					false));
		}
		return btn;
	}

	public void resetUI() {
		// Only the scene values are reset, through its setters.
		_parent.setScore(0);
		_parent.setWantEatNum(0);
	}

	public Praise getPraise(int rightNum) {
		// rightNum 0 to 5 picks one of six words. The same Praise instance is always returned with
		// its region swapped, so earlier references change too. Any other value returns null and
		// leaves praise as it was.
		TextureRegion region = null;
		switch (rightNum) {
		case 0:
			region = Utilize.findRegion(_parent.gameAtlas, "cool");
			break;
		case 1:
			region = Utilize.findRegion(_parent.gameAtlas, "good");
			break;
		case 2:
			region = Utilize.findRegion(_parent.gameAtlas, "nice");
			break;
		case 3:
			region = Utilize.findRegion(_parent.gameAtlas, "great");
			break;
		case 4:
			region = Utilize.findRegion(_parent.gameAtlas, "perfect");
			break;
		case 5:
			region = Utilize.findRegion(_parent.gameAtlas, "excellent");
			break;

		default:
			break;
		}
		if (region == null) {
			return null;
		}
		praise.setRegion(region);
		return praise;
	}

	/**
	 * 按楼层进度设置星星的目标角度
	 */
	public void setStar() {
		// The angle grows linearly with the zero-based floor. Floor 2 of 4 gives 77.54 + 27.92 * 2
		// / 4 = 91.5 degrees, and startDegree is reached only when floor equals the total.
		int totalFloors = _parent.getMapManager().getTotalFoorNum();
		curDegree = endDegree + (startDegree - endDegree)
				* _parent.getFloor() / totalFloors;
	}

	public void resetStar() {
		// This also sets the star's starting angle during initRole.
		curDegree = endDegree;
	}

	public StarProgress getStarProgress() {
		return starProgress;
	}

	public void setAlertVisble(boolean isShow) {
		alert.setVisible(isShow);
	}

	/**
	 * Shows power left against a total. The blue bar is cropped to the power ratio, and each
	 * threshold in evaluateNum gets a line, a number and a star that shows once power reaches it.
	 * setData must run before change or showBuyKill, since evaluateNum is null until then.
	 */
	public class StarProgress extends Group {
		Group stars;
		float tPower, curPower;
		TextureRegion blueBar;
		Image blue;
		Group lines;
		int[] evaluateNum;
		private BitmapFont font;

		public StarProgress() {
			Image bg = new Image(Utilize.findRegion(
					GameUIManager.this._parent.gameUIAtlas, "EstimateBack"));
			addActor(bg);
			setWidth(bg.getWidth());
			setHeight(bg.getHeight());
			blueBar = Utilize.findRegion(GameUIManager.this._parent.gameUIAtlas,
					"EstimateBlueBar");
			blue = new Image(blueBar);
			blue.setPosition(7, 10);
			addActor(blue);
			stars = new Group();
			lines = new Group();
			// Lines are added before stars, so the star icons draw over the threshold lines.
			addActor(lines);
			addActor(stars);
			font = GameAssetManager.loadFont("youxiguanyu");
			Label info = new Label("体力剩余越多得星越多",
					new LabelStyle(font, font.getColor()));
			info.setFontScale(0.8f);
			info.setPosition(0, 80);
			addActor(info);
		}

		public void setData(float totalPowerNum, final int[] evaluateNum) {
			// Clearing first lets setData run again without piling up old markers.
			stars.clear();
			lines.clear();
			this.tPower = totalPowerNum;
			this.evaluateNum = evaluateNum;
			for (int i = 0; i < evaluateNum.length; i++) {
				Image line = new Image(Utilize.findRegion(
						GameUIManager.this._parent.gameUIAtlas,
						"EstimateStarLine"));
				// A threshold is placed by its share of the total across the bar width, minus 16.
				// With total 100, width 400 and threshold 50, x is 184. A threshold of 0 is pinned
				// to x -5.
				float x = (evaluateNum[i]) / totalPowerNum * this.getWidth()
						- 16;
				if (evaluateNum[i] == 0) {
					x = -5;
				}
				line.setPosition(x, 8);
				Label powerNum = new Label(String.valueOf(evaluateNum[i]),
						new LabelStyle(font, font.getColor()));
				powerNum.setPosition(x + 8, -25);
				lines.addActor(powerNum);
				lines.addActor(line);
				Image star = new Image(
						Utilize.findRegion(
								GameUIManager.this._parent.gameUIAtlas,
								"EstimateStarB"));
				star.setPosition(x, 40);
				// Star i is the i-th child of stars, and change and showBuyKill rely on that index
				// match.
				stars.addActor(star);
			}
		}

		/**
		 * Fade-in length for the next popup. It grows 0.5 s per popup still on screen and drops
		 * 0.5 s as each one leaves, so quick changes appear staggered.
		 */
		float changeNumTime = 0;

		public void change(float num) {
			// The four rotations shake the top power bar and add up to zero over 0.4 s.
			powerProgressGroup.addAction(sequence(Actions.rotateBy(-10, .1f),
					Actions.rotateBy(10, .1f), Actions.rotateBy(10, .1f), Actions.rotateBy(-10, .1f)));
			String signal = "";
			Color color = Color.WHITE;
			// The difference is truncated to int. A drop from 30 to 25 shows a red "-5", a rise
			// shows green "+", and no change shows a white "0".
			int off = (int) (curPower - num);
			if (off > 0) {
				signal = "-";
				color = Color.RED;
			}
			if (off < 0) {
				signal = "+";
				color = Color.GREEN;
			}
			final Label changeNum = new Label(signal + Math.abs(off),
					new LabelStyle(_parent.getParent().rank2font, color));
			// The popup starts centred in topUI, 50 px below its middle. It rises 40 px, pauses
			// 0.3 s, rises 10 more while fading, then removes itself.
			changeNum.setPosition((topUI.getWidth() - changeNum.getWidth()) / 2, topUI.getHeight() / 2 - 50);
			changeNum.addAction(sequence(fadeOut(0), fadeIn(changeNumTime),
					Actions.moveBy(0, 40, .5f), delay(0.3f),
					parallel(Actions.moveBy(0, 10, .5f), fadeOut(.5f)), new Action() {
						@Override
						public boolean act(float delta) {
							actor.remove();
							changeNumTime -= .5f;
							return false;
						}
					}));
			changeNumTime += .5f;
			topUI.addActor(changeNum);

			curPower = num;
			// The percent is num over tPower times 100, so 25 of 50 gives 50.
			powerProgress.setPercent(num / tPower * 100);
			int w = (int) (blueBar.getRegionWidth() * num / tPower);
			// The width is clamped to the region, so power above the total fills the bar without
			// overflow. With a 400 px region, 50 of 100 crops to 200 px.
			w = Math.min(w, blueBar.getRegionWidth());
			blue.setWidth(w);
			blue.setDrawable(new TextureRegionDrawable(new TextureRegion(
					blueBar, 0, 0, w, blueBar.getRegionHeight())));
			for (int i = 0; i < evaluateNum.length; i++) {
				Actor star = stars.getChildren().get(i);
				if (evaluateNum[i] <= num) {
					star.setVisible(true);
				} else {
					star.setVisible(false);
				}
			}
		}

		public void showBuyKill() {
			// The effect runs only when current power exactly equals the first threshold.
			if (evaluateNum[0] != curPower) {
				return;
			}
			// The target is the kill button's centre in its own parent coordinates.
			Vector2 dec = new Vector2(killBtn.getX() + killBtn.getWidth() / 2,
					killBtn.getY() + killBtn.getHeight() / 2);
			for (int i = 0; i < evaluateNum.length; i++) {
				Actor star = stars.getChildren().get(i);
				Vector2 startPos = localToStageCoordinates(new Vector2(star
						.getX(), star.getY()));
				Image starImage = new Image(Utilize.findRegion(
						_parent.gameUIAtlas, "StarA"));
				Vector2 off = new Vector2(20, 20);
				ParticleSprite sprite = _parent.getParticle(
						ConstParam.particleName[11], startPos.x + off.x,
						startPos.y + off.y);
				if (sprite != null) {
					// Each star's particle fades in over i * 0.2 s, waits 0.3 s, then flies offset
					// by 20,20 with a duration proportional to distance.
					sprite.addAction(sequence(fadeOut(0), fadeIn((i) * .2f),
							delay(.3f),
							moveTo(dec.x + off.x, dec.y + off.y, (float) Math
									.hypot(startPos.x + off.x - dec.x,
											startPos.y + off.y - dec.y)
									* FLY_PARTICLE_PER_FRAME_SPEED * .8f),
							new Action() {
								@Override
								public boolean act(float delta) {
									actor.remove();
									return true;
								}
							}));
				}
				_parent.addActorByLayer(sprite, 1);
				starImage.setPosition(startPos.x, startPos.y);
				starImage.setSize(star.getWidth(), star.getHeight());
				// The star copy grows to 1.8x in 0.5 s before flying. Each one that arrives calls
				// killBtn.showEffect, so the effect fires once per star.
				starImage.addAction(sequence(fadeOut(0), fadeIn((i) * .2f),
						scaleTo(1.8f, 1.8f, .5f),
						moveTo(dec.x, dec.y, (float) Math.hypot(startPos.x
								- dec.x, startPos.y - dec.y)
								* FLY_PARTICLE_PER_FRAME_SPEED * .8f),
						new Action() {
							@Override
							public boolean act(float delta) {
								killBtn.showEffect();
								actor.remove();
								return true;
							}
						}));
				_parent.addActorByLayer(starImage, 1);
			}
		}

	}

	public void addPowerAndDiamond() {

	}

	public boolean isAddKey() {
		// Id 4 is the KeyProp built by getSkillBtn, which can only be the extra button.
		return addSkillBtn != null && addSkillBtn.getId() == 4;
	}

	public void resetPropBtnChoose() {
		// Clears the selection on the four fixed buttons and on the extra button when it exists.
		crossBtn.setChoose(false);
		hummerBtn.setChoose(false);
		boomBtn.setChoose(false);
		blastingBtn.setChoose(false);
		if (addSkillBtn != null) {
			addSkillBtn.setChoose(false);
		}
	}

	public void changeRolePower(int remainNum) {
		power.setText(String.valueOf(remainNum));
	}

	public void openSkillBtn(int skillId) {
		// Only ids 0 to 3 resolve here. A button that is already unlocked is skipped, so it never
		// gets a second listener or a second grant of 3 uses.
		BaseProp p = getSkillBtnById(skillId);
		if (p != null && !p.isUnlock()) {
			p.setUnLock(true);
			p.addListener(new BaseClickListener(_parent.getParent(), p, false));
			p.setNum(p.getNumUnit().getNum() + 3);
		}
	}

	private BaseProp getSkillBtnById(int id) {
		// The extra button and id 4 are not covered. Any other id logs an error and returns null.
		BaseProp btn = null;
		switch (id) {
		case 0:
			btn = crossBtn;
			break;
		case 1:
			btn = boomBtn;
			break;
		case 2:
			btn = hummerBtn;
			break;
		case 3:
			btn = blastingBtn;
			break;
		default:
			break;
		}
		if (btn == null) {
			System.err.println("获取prop btn 失败 id:" + id);
		}
		return btn;
	}
}
