/*
 * Runs the main menu: a scrolling parallax landscape with a walking role that stops to eat passing
 * candy, a fading picture story, a carousel that shows one menu button at a time, and an option
 * group for sound, music and exit. init first loads atlases and textures into fields, then adds
 * scenery back to front, then the role and candy, the story images and the buttons. Each frame act
 * calls checkStory, which swaps in the next story picture once the last fade ends, while each
 * MoveSprite runs its own MoveEvent to wrap or respawn. Clicks reach onClick, which dispatches on
 * the actor's name parsed as an int id.
 */
package com.quanorel.rabbitcandy.scene;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.repeat;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.quanorel.rabbitcandy.constparam.ConstParam.FoodTextureName;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.quanorel.rabbitcandy.BaseClickListener;
import com.quanorel.rabbitcandy.GameAssetManager;
import com.quanorel.rabbitcandy.GameSoundManager;
import com.quanorel.rabbitcandy.RabbitCandyBase;
import com.quanorel.rabbitcandy.constparam.ConstParam;
import com.quanorel.rabbitcandy.element.MoveSprite;
import com.quanorel.rabbitcandy.element.MoveSprite.MoveEvent;
import com.quanorel.rabbitcandy.element.OptionGroup;
import com.quanorel.rabbitcandy.element.Position;
import com.quanorel.rabbitcandy.particle.ParticleSprite;
import com.quanorel.rabbitcandy.scene.dialog.GameHelp;
import com.quanorel.rabbitcandy.scene.dialog.GameInfo;
import com.quanorel.rabbitcandy.scene.game.BaseRole.ROLE_DIR;
import com.quanorel.rabbitcandy.scene.game.BaseRole.ROLE_STATUS;
import com.quanorel.rabbitcandy.scene.game.SimpleRole;
import com.quanorel.rabbitcandy.transition.GameTransitionFade;
import com.quanorel.rabbitcandy.ui.GameAnimationButton;
import com.quanorel.rabbitcandy.util.Platform;
import com.quanorel.rabbitcandy.util.Utilize;

import java.util.ArrayList;
import java.util.HashMap;

public class MenuScene extends State {

	/**
	 * Menu ids; each is stored as an actor name with String.valueOf and parsed back in onClick, so
	 * every id here and in the option set below must be distinct.
	 */
	private final int full_screen_btn = 0;
	private final int start_game = 1;
	private final int left_btn = 2;
	private final int right_btn = 3;
	private final int game_help = 4;
	private final int game_info = 5;
	private final int more_game = 6;

	/**
	 * Option ids start at 100 so they cannot collide with the 0 to 6 menu ids above.
	 */
	private final int GAME_BTN_OPTION = 100;
	private final int GAME_BTN_EXIT = 101;
	private final int GAME_BTN_SOUND = 102;
	private final int GAME_BTN_MUSIC = 103;

	/**
	 * Horizontal speeds for MoveSprite; negative moves left. Clouds move at a tenth of land speed
	 * and mountains at half (land -240, mountain -120, cloud -24), which gives the parallax depth.
	 */
	private final float moveSpeedBg = -24;
	private final float moveSpeedLand = -240;
	private final float moveSpeedMountain = moveSpeedLand / 2;

	private Image logo;
	private Image storyBg;
	private Image storyScene;
	private Label clickContinueLable;
	private GameAnimationButton leftBtn;
	private GameAnimationButton rightBtn;
	private TextureRegion landTexture;
	private TextureRegion mountainTexture;
	private TextureRegion[] treeTexture;
	private TextureRegion[] cloudTexture;

	/**
	 * Carousel buttons in left-to-right order; menuIndex is the only one kept visible.
	 */
	private ArrayList<GameAnimationButton> menuArray;
	private SimpleRole role;
	private int menuIndex;
	private Texture bgTexture;
	TextureAtlas menuAtlas;

	/**
	 * Which Story_N picture storyScene shows, from 1 to 6; at 6 checkStory stops advancing.
	 */
	private int storyIndex = 1;

	ArrayList<PooledEffect> particlelist;
	/**
	 * One pool per name in ConstParam.particleName, filled by initParticleEffect and read by
	 * getParticle.
	 */
	private HashMap<String, ParticleEffectPool> particlepools;

	/**
	 * Scrolling scenery (trees, land, mountains, clouds) kept together so startGame can pause it
	 * in one loop; the candy and role are not in it.
	 */
	private Array<MoveSprite> allMoveElements = new Array<MoveSprite>();

	public MenuScene(RabbitCandyBase parent) {
		super(parent);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		check(delta);
	}

	public void check(float delta) {
		checkStory();
	}

	/**
	 * Advances only when the previous picture's actions have all finished. Example: Story_1 waits
	 * 0.9 s, fades in 1 s, holds 2 s and fades out 1 s; then index becomes 2 and pictures 2 to 5
	 * each fade in 1 s, hold 4 s and fade out 1 s. Picture 6 only fades in and, because of the
	 * guard on 6, stays on screen.
	 */
	private void checkStory() {
		if(storyScene == null || storyScene.getActions().size > 0
				|| storyIndex == 6) {
			return;
		}
		storyIndex++;
		storyScene.setDrawable(new TextureRegionDrawable(new TextureRegion(
				GameAssetManager.getInstance().getImg(
						"Story_" + storyIndex))));
		// Alpha goes back to 0 so the new picture fades in instead of appearing at full opacity.
		storyScene.setColor(1, 1, 1, 0);
		if(storyIndex < 6) {
			storyScene.addAction(sequence(alpha(1, 1), delay(4), alpha(0, 1)));
		} else {
			storyScene.addAction(alpha(1, 1));
		}
	}

	protected void skipToWorld() {
		getParent().skipToScreen(RabbitCandyBase.STATE.WORLDMAP,
				GameTransitionFade.init());
	}

	@Override
	public void init() {
		// assignResource must run first because every later step reads the atlases and textures it
		// assigns; scene2d draws actors in the order added, so scenery goes in before the story
		// and buttons.
		assignResource();
		initParticleEffect();
		initScene();
		initRoleAndCandy();
		initStory();
		initButton();
		GameSoundManager.getInstance().playMusic("Music_Begin");

		// The device back key calls getParent().event.exit() from this screen.
		setBackBtnListener(new BackBtnListener() {

			@Override
			public void backEvent() {
				getParent().event.exit();
			}
		});
	}

	/**
	 * The name must be a key in particlepools, or get returns null and obtain throws a
	 * NullPointerException.
	 */
	public ParticleSprite getParticle(String name, float x, float y) {
		final ParticleEffectPool.PooledEffect effect = particlepools.get(name)
				.obtain();
		ParticleSprite sprite = new ParticleSprite(getParent(), x, y, effect);
		return sprite;
	}

	/**
	 * Lays out on a 720 by 1280 canvas: the logo is centred horizontally with its top 280 px below
	 * the top edge. An invisible full-canvas actor named full_screen_btn takes a tap anywhere, and
	 * onClick then removes it and the label and fades the logo.
	 */
	private void initLogo() {
		logo = new Image(Utilize.findRegion(menuAtlas, "logo"));
		logo.setPosition((720 - logo.getWidth()) / 2,
				1280 - logo.getHeight() - 280);
		addActor(logo);

		clickContinueLable = new Label("", new LabelStyle(getParent().rank2font,
				getParent().rank2font.getColor()));
		clickContinueLable.setText(getParent().getLanguage().getString(
				"clickscreencontinue"));
		clickContinueLable.setAlignment(Align.center);
		clickContinueLable.setPosition(360, 400);
		// repeat(-1, ...) loops forever, pulsing the label's alpha between 0.5 and 1 once a second
		// each way.
		clickContinueLable.addAction(repeat(-1,
				sequence(alpha(0.5f, 1), alpha(1, 1))));
		addActor(clickContinueLable);

		Actor btn = new Actor();
		btn.setWidth(720);
		btn.setHeight(1280);
		btn.setName(String.valueOf(full_screen_btn));
		btn.addListener(new BaseClickListener(getParent(), this, false));
		addActor(btn);
	}

	/**
	 * Fades in four layers staggered at 0, 0.3, 0.6 and 0.9 s. storyBg and storyScene share
	 * position (0, 470) so each picture sits on the back image. storyIndex resets to 1 so
	 * checkStory starts the sequence again.
	 */
	private void initStory() {
		final GameAssetManager assetManager = GameAssetManager.getInstance();
		final Image piece1 = new Image(assetManager.getImg("Story_Little_Piece_2"));
		piece1.setPosition(82, 372);
		piece1.setColor(1, 1, 1, 0);
		piece1.addAction(Actions.alpha(1, 1));
		addActor(piece1);

		final Image piece2 = new Image(assetManager.getImg("Story_Little_Piece_2"));
		piece2.setScale(1.5f);
		piece2.setColor(1, 1, 1, 0);
		piece2.setPosition(40, 466);
		piece2.addAction(sequence(delay(0.3f, alpha(1, 1))));
		addActor(piece2);

		storyBg = new Image(assetManager.getImg("Story_Back"));

		storyBg.setColor(1, 1, 1, 0);
		storyBg.addAction(sequence(delay(0.6f, alpha(1, 1))));
		storyBg.setPosition(0, 470);
		addActor(storyBg);

		storyIndex = 1;
		storyScene = new Image(assetManager.getImg("Story_" + storyIndex));
		storyScene.setPosition(0, 470);
		storyScene.setColor(1, 1, 1, 0);
		storyScene.addAction(sequence(delay(0.9f, alpha(1, 1)), delay(2),
				alpha(0, 1)));
		addActor(storyScene);

	}

	/**
	 * All carousel buttons share position (360, 500) and only the first stays visible, with arrows
	 * on each side. The left arrow sits at 360 minus half the start button's width minus 80; with
	 * a 200 px button that is 180, and the right arrow is at 540.
	 */
	private void initButton() {
		menuArray = new ArrayList<GameAnimationButton>();
		GameAnimationButton startBtn = new GameAnimationButton(200, new Position(
				360, 500, ConstParam.ALIGN_CENTER), Utilize.findRegion(newUIatlas, "anniu1"));
		startBtn.setName(String.valueOf(start_game));
		startBtn.addListener(new BaseClickListener(getParent(), this, true));
		Image startGame = new Image(Utilize.findRegion(newUIatlas, "kaishiyouxi"));
		startGame.setPosition((startBtn.getWidth() - startGame.getWidth()) / 2,
				(startBtn.getHeight() - startGame.getHeight()) / 2);
		startBtn.addActor(startGame);

		addActor(startBtn);

		menuArray.add(startBtn);

		// The more-game button is added only when Platform allows it, so menuArray has three or
		// four entries; arrow bounds come from menuArray.size().
		if (Platform.getInstance().isShowMoreGame()) {
			GameAnimationButton moreBtn = new GameAnimationButton(200, new Position(
					360, 500, ConstParam.ALIGN_CENTER), Utilize.findRegion(newUIatlas,
					"anniu1"));
			moreBtn.setName(String.valueOf(more_game));
			moreBtn.addListener(new BaseClickListener(getParent(), this, true));
			Image moretilte = new Image(Utilize.findRegion(newUIatlas, "gengduoyouxi"));
			moretilte.setColor(Color.RED);
			moretilte.setPosition((moreBtn.getWidth() - moretilte.getWidth()) / 2,
					(moreBtn.getHeight() - moretilte.getHeight()) / 2);
			moreBtn.addActor(moretilte);

			moreBtn.setVisible(false);

			addActor(moreBtn);
			menuArray.add(moreBtn);
		}

		GameAnimationButton helpBtn = new GameAnimationButton(200, new Position(
				360, 500, ConstParam.ALIGN_CENTER), Utilize.findRegion(newUIatlas, "anniu1"));
		helpBtn.setName(String.valueOf(game_help));
		helpBtn.addListener(new BaseClickListener(getParent(), this, true));
		Image helptilte = new Image(Utilize.findRegion(newUIatlas, "youxibangzhu"));
		helptilte.setPosition((helpBtn.getWidth() - helptilte.getWidth()) / 2,
				(helpBtn.getHeight() - helptilte.getHeight()) / 2);
		helpBtn.addActor(helptilte);
		helpBtn.setVisible(false);

		addActor(helpBtn);
		menuArray.add(helpBtn);

		GameAnimationButton infoBtn = new GameAnimationButton(200, new Position(
				360, 500, ConstParam.ALIGN_CENTER), Utilize.findRegion(newUIatlas,
				"anniu1"));
		infoBtn.setName(String.valueOf(game_info));
		infoBtn.addListener(new BaseClickListener(getParent(), this, true));
		Image infotilte = new Image(Utilize.findRegion(newUIatlas, "youxiguanyu"));
		infotilte.setPosition((infoBtn.getWidth() - infotilte.getWidth()) / 2,
				(infoBtn.getHeight() - infotilte.getHeight()) / 2);
		infoBtn.addActor(infotilte);
		infoBtn.setVisible(false);

		addActor(infoBtn);
		menuArray.add(infoBtn);

		TextureRegion btnTextureRegion = Utilize.findRegion(newUIatlas,
				"jiantou");
		Texture btnTexture = btnTextureRegion.getTexture();
		// A new TextureRegion over the same texture area is flipped, so the atlas region found for
		// "jiantou" is left unflipped.
		TextureRegion leftTextureRegion = new TextureRegion(btnTexture,
				btnTextureRegion.getRegionX(), btnTextureRegion.getRegionY(),
				btnTextureRegion.getRegionWidth(),
				btnTextureRegion.getRegionHeight());
		leftTextureRegion.flip(true, false);

		leftBtn = new GameAnimationButton(0, new Position(
				360 - startBtn.getWidth() / 2 - 80, 500, ConstParam.ALIGN_CENTER),
				leftTextureRegion);
		leftBtn.setName(String.valueOf(left_btn));
		leftBtn.addListener(new BaseClickListener(getParent(), this, true));
		addActor(leftBtn);

		TextureRegion rightTexturereRegion = new TextureRegion(btnTexture,
				btnTextureRegion.getRegionX(), btnTextureRegion.getRegionY(),
				btnTextureRegion.getRegionWidth(),
				btnTextureRegion.getRegionHeight());
		rightTexturereRegion.flip(false, false);
		rightBtn = new GameAnimationButton(0, new Position(360
				+ startBtn.getWidth() / 2 + 80, 500, ConstParam.ALIGN_CENTER),
				rightTexturereRegion);
		rightBtn.setName(String.valueOf(right_btn));
		rightBtn.addListener(new BaseClickListener(getParent(), this, true));
		addActor(rightBtn);

		// At index 0 the left arrow hides; with three or four entries the right arrow stays
		// visible.
		menuIndex = 0;
		if (menuIndex == 0) {
			leftBtn.setVisible(false);
		}
		if (menuIndex == menuArray.size() - 1) {
			rightBtn.setVisible(false);
		}

		initOption();

	}

	/**
	 * Builds an OptionGroup with the option button as origin and exit, music and sound as
	 * children; onClick opens or closes it through clickEvent.
	 */
	private void initOption() {
		OptionGroup og = new OptionGroup(3);
		addActor(og);

		GameAnimationButton option = new GameAnimationButton(GAME_BTN_OPTION,
				new Position(0, 0), Utilize.findRegion(UIatlas, "Option_Button"));
		option.addListener(new BaseClickListener(getParent(), this, false));

		og.setOriginActor(option);

		Image exit = new Image(Utilize.findRegion(UIatlas, "Back_Button"));
		exit.setName(String.valueOf(GAME_BTN_EXIT));
		exit.addListener(new BaseClickListener(getParent(), this, false));
		og.addChildrenActor(exit);

		GameAnimationButton music = new GameAnimationButton(GAME_BTN_MUSIC,
				new Position(0, 0), Utilize.findRegion(UIatlas, "Music_Button_ON"));
		// When music is off, an Option_OFF overlay goes on the button. onClick clears it with
		// removeIndex(1), so the overlay has to stay the button's child at index 1.
		if (!GameSoundManager.getInstance().music_on) {
			Image off = new Image(Utilize.findRegion(UIatlas, "Option_OFF"));
			off.setPosition((music.getWidth() - off.getWidth()) / 2,
					(music.getHeight() - off.getHeight()) / 2);
			music.addActor(off);
		}
		music.addListener(new BaseClickListener(getParent(), this, false));
		og.addChildrenActor(music);

		GameAnimationButton sound = new GameAnimationButton(GAME_BTN_SOUND,
				new Position(0, 0), Utilize.findRegion(UIatlas, "Sound_Button_ON"));
		if (!GameSoundManager.getInstance().sound_on) {
			Image off = new Image(Utilize.findRegion(UIatlas, "Option_OFF"));
			off.setPosition((sound.getWidth() - off.getWidth()) / 2,
					(sound.getHeight() - off.getHeight()) / 2);
			sound.addActor(off);
		}
		sound.addListener(new BaseClickListener(getParent(), this, false));
		og.addChildrenActor(sound);

	}

	/**
	 * Each pool gets initial capacity 5 and a maximum of 10 free effects, per libgdx
	 * ParticleEffectPool.
	 */
	private void initParticleEffect() {
		particlepools = new HashMap<String, ParticleEffectPool>();
		particlelist = new ArrayList<PooledEffect>();

		for (int i = 0; i < ConstParam.particleName.length; ++i) {
			ParticleEffectPool particlepool = new ParticleEffectPool(
					GameAssetManager.getInstance().getParticleEffect(
							ConstParam.particleName[i]), 5, 10);
			particlepools.put(ConstParam.particleName[i], particlepool);
		}
	}

	private void initRoleAndCandy() {
		// When the HAPPY animation finishes, the role goes back to MOVING; the candy's respawn
		// waits for MOVING, so this is what restarts the eat cycle.
		role = new SimpleRole(this, 50, 185) {
			@Override
			public void act(float delta) {
				super.act(delta);
				if (getStatus() == ROLE_STATUS.HAPPY
						&& curAnimation.isAnimationFinished(stateTime)) {
					setStatus(ROLE_STATUS.MOVING);
				}
			}
		};
		role.setScale(1.5f);
		role.setDir(ROLE_DIR.RIGHT);
		role.setStatus(ROLE_STATUS.MOVING);
		addActor(role);

		// The candy starts at x 720, the right edge, with a random food region, and is named
		// "candy" so startGame can find and remove it.
		final MoveSprite candy = new MoveSprite(Utilize.findRegion(commonatlas,
				FoodTextureName[Utilize.nextInt(FoodTextureName.length - 1)]),
				720, 165);
		candy.setName("candy");
		candy.setSpeedCorridataX(moveSpeedLand);
		addActor(candy);
		// The candy moves at moveSpeedLand, the land's speed, so it looks fixed to the ground. The
		// empty-actions check keeps the eat sequence from being added again each frame while the
		// candy flies.
		candy.setEvent(new MoveEvent() {
			@Override
			public void checkEvent(final MoveSprite sprite) {
				// A visible candy that reaches x 360 stops, sets the role to EAT and flies to the
				// role's position plus (47, -24) while shrinking to 0.3 over 0.6 s; the final
				// action hides it and sets the role HAPPY.
				if (sprite.isVisible()) {
					if (sprite.getX() <= 360 && sprite.getActions().size == 0) {
						sprite.setSpeedCorridataX(0);
						role.setStatus(ROLE_STATUS.EAT);
						sprite.addAction(sequence(
								parallel(moveTo(role.getX() + 47,
										role.getY() - 24, 0.6f),
										scaleTo(0.3f, 0.3f, 0.6f)),
								new Action() {
									@Override
									public boolean act(float delta) {
										actor.setVisible(false);
										role.setStatus(ROLE_STATUS.HAPPY);
										return true;
									}
								}));
					}
				} else {
					// A hidden candy respawns only once the role is back to MOVING: new food
					// region, y and scale restored, and x set to 720 plus Utilize.nextInt(720), so
					// the gap before the next candy varies.
					if (role.getStatus() == ROLE_STATUS.MOVING) {
						sprite.setSpriteTexture(Utilize.findRegion(
								commonatlas,
								FoodTextureName[Utilize
										.nextInt(FoodTextureName.length - 1)]));
						sprite.setY(165);
						sprite.setScale(1);
						sprite.setVisible(true);
						sprite.setX(720 + Utilize.nextInt(720));
						sprite.setSpeedCorridataX(moveSpeedLand);

					}
				}
			}
		});

	}

	/**
	 * Calls run back to front, since later actors draw over earlier ones.
	 */
	private void initScene() {
		addBg();
		addCloud();
		addMountain();
		addTree();
		addLand();
		initPinple();
	}

	private void initPinple() {

	}

	/**
	 * Per-tree x range for the start position: the first tree is placed between -40 and 200, the
	 * second between 500 and 750, the third between 1050 and 1100.
	 */
	private final int[][] offx = new int[][] { { -40, 200 }, { 500, 750 }, { 1050, 1100 } };

	private void addTree() {
		for (int i = 0; i < 3; i++) {
			final TextureRegion region = treeTexture[Utilize.nextInt(treeTexture.length - 1)];

			final MoveSprite tree = new MoveSprite(region, Utilize.nextInt(
					offx[i][0], offx[i][1]), 180);
			// A tree starts hidden when Utilize.nextInt(10) is above 7.
			if (Utilize.nextInt(10) > 7) {
				tree.setVisible(false);
			}
			tree.setSpeedCorridataX(moveSpeedLand);
			addActor(tree);
			allMoveElements.add(tree);
			tree.setEvent(new MoveEvent() {

				@Override
				public void checkEvent(MoveSprite sprite) {

					// Once a tree is fully off the left edge it either gets a new texture and
					// jumps 1440 right, or is hidden; a hidden tree keeps its x, so the check
					// rolls again next frame until it passes.
					if (sprite.getX() <= -sprite.getWidth()) {
						if (Utilize.nextInt(10) > 5) {
							sprite.setVisible(true);
							sprite.setSpriteTexture(treeTexture[Utilize
									.nextInt(treeTexture.length - 1)]);
							sprite.setX(sprite.getX() + 1440);
						} else {
							sprite.setVisible(false);
						}
					}
				}
			});
		}
	}

	private void addLand() {
		for (int i = 0; i < 2; i++) {
			// Two land tiles at x 0 and 720; when one reaches -720 it jumps 1440, two tile
			// spacings, to sit right after the other. Example: -720 becomes 720.
			final MoveSprite land = new MoveSprite(landTexture, i * 720, -1);
			land.setSpeedCorridataX(moveSpeedLand);
			land.setEvent(new MoveEvent() {

				@Override
				public void checkEvent(MoveSprite sprite) {

					if (sprite.getX() <= -720) {
						sprite.setX(sprite.getX() + 1440);
					}
				}
			});
			addActor(land);
			allMoveElements.add(land);
		}
	}

	private void addMountain() {
		for (int i = 0; i < 2; i++) {
			// Same two-tile wrap as the land, at mountain speed.
			final MoveSprite mountain = new MoveSprite(mountainTexture, i * 720,
					200);
			mountain.setSpeedCorridataX(moveSpeedMountain);
			mountain.setEvent(new MoveEvent() {

				@Override
				public void checkEvent(MoveSprite sprite) {

					if (sprite.getX() <= -720) {
						sprite.setX(sprite.getX() + 1440);
					}
				}
			});
			addActor(mountain);
			allMoveElements.add(mountain);
		}
	}

	private void addCloud() {
		for (int i = 0; i < cloudTexture.length; i++) {
			// Clouds start at x 10, 370 and 730, centred 150 px below the top. getRegionHeight()
			// is an int, so the halving rounds down: a 101 px region gives y 1280 - 150 - 50 =
			// 1080.
			float x = 10 + 360 * i;
			float y = 1280 - 150 - cloudTexture[i].getRegionHeight() / 2;
			final MoveSprite cloud = new MoveSprite(cloudTexture[i], x, y);
			cloud.setSpeedCorridataX(moveSpeedBg);
			addActor(cloud);
			allMoveElements.add(cloud);
			cloud.setEvent(new MoveEvent() {

				@Override
				public void checkEvent(MoveSprite sprite) {
					// A cloud leaving the left edge always moves 1440 right, but is hidden when
					// Utilize.nextInt(10) is below 3.
					if (sprite.getX() < -sprite.getWidth()) {
						if (Utilize.nextInt(10) < 3) {
							sprite.setVisible(false);
						} else {
							sprite.setVisible(true);
						}
						sprite.setX(sprite.getX() + 1440);
					}

				}
			});

		}
	}

	private void addBg() {

		Image bg = new Image(new TextureRegion(bgTexture));
		addActor(bg);
	}

	public void assignResource() {
		// super.assignResources runs first; initAnimation runs only after roleatlas is set.
		super.assignResources();
		final GameAssetManager assetManager = GameAssetManager.getInstance();
		newUIatlas = assetManager.get("img/btn.atlas", TextureAtlas.class);
		commonatlas = assetManager.get("img/common.atlas",
				TextureAtlas.class);
		roleatlas = assetManager.get("img/role.atlas", TextureAtlas.class);
		UIatlas = assetManager.get("img/ui.atlas", TextureAtlas.class);
		initAnimation();

		UIatlas = assetManager.get("img/ui.atlas", TextureAtlas.class);

		menuAtlas = assetManager.get("img/menu.atlas", TextureAtlas.class);
		bgTexture = assetManager.getImg("menubg", ".jpg");

		// Cloud and tree regions are looked up as cloud1..cloud3 and tree1..tree3 in the menu
		// atlas.
		cloudTexture = new TextureRegion[3];
		for (int i = 0; i < 3; i++) {
			final TextureRegion cloud = Utilize.findRegion(menuAtlas, "cloud" + (i + 1));
			cloudTexture[i] = cloud;
		}

		treeTexture = new TextureRegion[3];
		for (int i = 0; i < 3; i++) {
			final TextureRegion tree = Utilize.findRegion(menuAtlas, "tree" + (i + 1));
			treeTexture[i] = tree;
		}

		landTexture = Utilize.findRegion(menuAtlas, "grass");
		mountainTexture = Utilize.findRegion(menuAtlas, "mountain");
	}

	@Override
	public void hide() {
		super.hide();
	}

	/**
	 * Removes the candy so its event stops, pauses all scenery and walks the role to x 720 over
	 * 1.5 s; the timer fires skipToWorld after the same 1.5 s, so the change starts as the role
	 * reaches the edge. onClick removes the start button after this call, so the candy lookup runs
	 * once.
	 */
	public void startGame() {
		findActor("candy").remove();

		for (MoveSprite sprite : allMoveElements) {
			sprite.setPause(true);
		}
		role.setStatus(ROLE_STATUS.MOVING);
		role.addAction(moveTo(720, role.getY(), 1.5f));
		Timer.schedule(new Timer.Task() {

			@Override
			public void run() {
				skipToWorld();
			}
		}, 1.5f);
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void excute(int index) {

	}

	/**
	 * Paths here must match unloadRes; the six story images match checkStory's cap of 6.
	 */
	@Override
	public void loadRes() {
		final GameAssetManager assetManager = GameAssetManager.getInstance();
		assetManager.load("img/menubg.jpg", Texture.class);
		assetManager.load("img/menu.atlas", TextureAtlas.class);
		assetManager.load("img/Story_Little_Piece_2.png", Texture.class);
		assetManager.load("img/Story_Back.png", Texture.class);
		for(int i = 1; i <= 6; i++) {
			assetManager.load("img/Story_" + i + ".png", Texture.class);
		}
	}

	@Override
	public void unloadRes() {
		final GameAssetManager assetManager = GameAssetManager.getInstance();
		assetManager.unload("img/menubg.jpg");
		assetManager.unload("img/menu.atlas");
		assetManager.unload("img/Story_Little_Piece_2.png");
		assetManager.unload("img/Story_Back.png");
		for(int i = 1; i <= 6; i++) {
			assetManager.unload("img/Story_" + i + ".png");
		}
	}

	/**
	 * Every clickable actor must carry a numeric name, or Integer.valueOf throws
	 * NumberFormatException. The method returns false in every case.
	 */
	@Override
	public boolean onClick(final Actor clickActor) {
		int id = Integer.valueOf(clickActor.getName());
		switch (id) {
			case full_screen_btn:
				// Removing the full-screen actor stops it catching further taps; once the logo has
				// faded, the story and the buttons are built again.
				clickActor.remove();
				clickContinueLable.remove();
				logo.addAction(sequence(alpha(0, 1), new Action() {
					@Override
					public boolean act(float delta) {
						initStory();
						initButton();
						return true;
					}
				}));
				break;
			case start_game:
				startGame();
				clickActor.remove();
				leftBtn.remove();
				rightBtn.remove();
				break;
			case left_btn:
				// The left arrow is visible only when menuIndex is above 0, so the decrement stays
				// in range. Example with three entries: index 1 becomes 0, the left arrow hides
				// and the right arrow shows.
				menuArray.get(menuIndex).setVisible(false);
				menuArray.get(--menuIndex).setVisible(true);

				if (menuIndex == 0) {
					leftBtn.setVisible(false);
				}

				if (menuIndex < menuArray.size() - 1) {
					rightBtn.setVisible(true);
				}
				break;
			case right_btn:
				// The right arrow is visible only below the last index, so the increment stays in
				// range; reaching the last entry hides it.
				menuArray.get(menuIndex).setVisible(false);
				menuArray.get(++menuIndex).setVisible(true);

				if (menuIndex == menuArray.size() - 1) {
					rightBtn.setVisible(false);
				}
				if (menuIndex > 0) {
					leftBtn.setVisible(true);
				}
				break;
			case game_help:
				// Help and info dialogs are built without a kept reference.
				new GameHelp();
				break;
			case game_info:
				new GameInfo();
				break;
			case more_game:
				getParent().event.moreGame();
				break;
			case GAME_BTN_OPTION:
				// The cast expects the option button's parent to be the OptionGroup it was given
				// to in initOption.
				OptionGroup og = (OptionGroup) clickActor.getParent();
				og.clickEvent();
				break;
			case GAME_BTN_EXIT:
				backEvent();
				break;
			case GAME_BTN_SOUND:
				GameAnimationButton sound = (GameAnimationButton) clickActor;
				// Toggles the setting, then matches the overlay to it: when sound is on the
				// overlay at child index 1 is removed, otherwise a new Option_OFF image is centred
				// on the button.
				GameSoundManager.getInstance().setSoundOnOrOff(
						!GameSoundManager.getInstance().sound_on);
				if (GameSoundManager.getInstance().sound_on) {
					sound.getChildren().removeIndex(1);
				} else {
					Image off = new Image(Utilize.findRegion(UIatlas,
							"Option_OFF"));
					off.setPosition(
							(sound.getWidth() - off.getWidth()) / 2,
							(sound.getHeight() - off.getHeight()) / 2);
					sound.addActor(off);
				}
				break;
			case GAME_BTN_MUSIC:
				GameAnimationButton music = (GameAnimationButton) clickActor;
				// Same toggle and overlay sync as sound, for music.
				GameSoundManager.getInstance().setMusicOnOrOff(
						!GameSoundManager.getInstance().music_on);
				if (GameSoundManager.getInstance().music_on) {
					music.getChildren().removeIndex(1);
				} else {
					Image off = new Image(Utilize.findRegion(UIatlas,
							"Option_OFF"));
					off.setPosition(
							(music.getWidth() - off.getWidth()) / 2,
							(music.getHeight() - off.getHeight()) / 2);
					music.addActor(off);
				}
				break;
		}
		return false;
	}
}
