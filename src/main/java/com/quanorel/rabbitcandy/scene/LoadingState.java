/*
 * Shows the loading screen and pumps GameAssetManager in two phases from render. init lays out the
 * background, progress bar and a tip, then queues only the role and common atlases. Once those
 * finish, loadResource adds the walking rabbit and a candy and queues the remaining sounds,
 * particles, textures and atlases. In the second phase the rabbit and the bar follow loading
 * progress, and the first frame on which loading completes switches to the menu with a fade.
 */
package com.quanorel.rabbitcandy.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.quanorel.rabbitcandy.GameAssetManager;
import com.quanorel.rabbitcandy.RabbitCandyBase;
import com.quanorel.rabbitcandy.Record;
import com.quanorel.rabbitcandy.constparam.ConstParam;
import com.quanorel.rabbitcandy.element.MoveSprite;
import com.quanorel.rabbitcandy.scene.game.BaseRole;
import com.quanorel.rabbitcandy.scene.game.SimpleRole;
import com.quanorel.rabbitcandy.transition.GameTransitionFade;
import com.quanorel.rabbitcandy.util.ProgressBar;
import com.quanorel.rabbitcandy.util.TimeUtil;
import com.quanorel.rabbitcandy.util.Utilize;

public class LoadingState extends State {
	/**
	 * 进度条
	 */
	private Image progressBar;
	private ProgressBar bar;
	private Texture progressBarTexture;
	/** The textures made here outside the asset manager, released with the screen. */
	private Texture[] textures;

	/**
	 * 加载提出，读取前一天加载的信息
	 */
	private Label tipsLabel;
	/**
	 * Stops skipToScreen from being called again on later frames, since update keeps returning
	 * true once loading is done.
	 */
	private boolean isFinished = false;
	/**
	 * 初始资源是否加载完毕
	 */
	private boolean isLoadInit = false;
	/**
	 * 兔子
	 */
	private SimpleRole role;

	public LoadingState(RabbitCandyBase game) {
		super(game);
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		// role is created only in loadResource, so the branch that moves it waits until isLoadInit
		// is set.
		if (!isLoadInit) {
			if (GameAssetManager.getInstance().update()) {
				isLoadInit = true;
				loadResource();
			}
		} else {
			// Rabbit x runs from 50 to 50 plus the bar texture width; with a 400 px wide texture
			// at progress 0.5 it would stand at 250.
			float w = GameAssetManager.getInstance().getProgress() * progressBarTexture.getWidth();
			role.setPosition(50 + w, role.getY());
			bar.setPercent(GameAssetManager.getInstance().getProgress() * 100);
			if (GameAssetManager.getInstance().update() && !isFinished) {
				bar.setPercent(100);
				isFinished = true;
				getParent().skipToScreen(RabbitCandyBase.STATE.MENU, GameTransitionFade.init());
			}
		}
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void hide() {
		// These textures were made with new Texture rather than through the asset manager, so they
		// are freed here.
		for (Texture texture : textures)
			texture.dispose();
		super.hide();
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void excute(int mode) {

	}

	@Override
	public void init() {
		Texture textureLogo = Utilize.setTextureFilter(new Texture(Gdx.files.internal("img/ProgressBg.jpg")));
		Image logo = new Image(textureLogo);
		// Layout assumes a 720 x 1280 stage; each element is centred horizontally and offset from
		// the vertical centre.
		logo.setPosition((720 - logo.getWidth()) / 2, (1280 - logo.getHeight()) / 2);
		gameStage.addActor(logo);

		// offY moves the bar and the tip label a further 100 px below their base offsets of 198 to
		// 200 and 300.
		int offY = 100;
		
		// 进度条
		Texture progressBarBgTexture = new Texture(Gdx.files.internal("img/ProgressbarBg.png"));
		Image progressBarBg = new Image(progressBarBgTexture);
		progressBarBg.setPosition((720 - progressBarBg.getWidth()) / 2,
				(1280 - progressBarBg.getHeight()) / 2 - 200 - offY);
		gameStage.addActor(progressBarBg);

		progressBarTexture = new Texture(Gdx.files.internal("img/Progressbar.png"));
		Texture barBgTexture = new Texture(Gdx.files.internal("img/ProgressbarBg.png"));
		bar = new ProgressBar(new TextureRegion(barBgTexture),
				new TextureRegion(progressBarTexture), 0);
		textures = new Texture[] { textureLogo, progressBarBgTexture, barBgTexture, progressBarTexture };
		bar.setPosition((720 - bar.getWidth()) / 2, (1280 - bar.getHeight()) / 2 - 198 - offY);
		gameStage.addActor(bar);

		progressBar = new Image(progressBarTexture);
		progressBar.setPosition((720 - progressBar.getWidth()) / 2, (1280 - progressBar.getHeight()) / 2 - 198 - offY);
		progressBar.setWidth(0);

		// 加载提示
		BitmapFont tipsBitmapFont = GameAssetManager.loadFont("youxiguanyu");
		String tipsString;
		String[] tipsArray = { "使用立即必杀可以吃掉所有的糖果哟", "贵宾卡可以激活无限精力无限闯关哟", "神秘礼包可以永久免费使用道具特效", "使用雷神之锤可以敲碎各种障碍物哦" };
		long lastTime = Record.getInstance().readLong("first_log_time", 0L);
		long now = System.currentTimeMillis();
		// The saved time is written only when it is missing or from another day, so it marks the
		// first load of each day. That load shows the fixed first-load message, and later loads on
		// the same day pick one of the tips at random.
		if (lastTime != 0 && TimeUtil.isSameDayOfMillis(lastTime, now)) {
			int rand = Utilize.nextInt(tipsArray.length - 1);
			tipsString = tipsArray[rand];
		} else {
			Record.getInstance().saveLong("first_log_time", now);
			tipsString = "首次加载不消耗流量哦";
		}
		tipsLabel = new Label(tipsString, new Label.LabelStyle(tipsBitmapFont, tipsBitmapFont.getColor()));
		tipsLabel.setPosition((720 - tipsLabel.getWidth()) / 2, (1280 - tipsLabel.getHeight()) / 2 - 300 - offY);
		gameStage.addActor(tipsLabel);
		loadInitRescource();
	}

	private void addRole() {
		// Both atlases are finished by now because loadResource runs only after the first phase
		// ends; they are stored in the inherited fields before initAnimation is called.
		roleatlas = GameAssetManager.getInstance().get("img/role.atlas", TextureAtlas.class);
		commonatlas = GameAssetManager.getInstance().get("img/common.atlas", TextureAtlas.class);
		initAnimation();
		role = new SimpleRole(LoadingState.this, 50, 380) {
			// When the happy animation ends the rabbit goes back to moving, so it keeps walking
			// with the progress.
			public void act(float delta) {
				super.act(delta);
				if (getStatus() == BaseRole.ROLE_STATUS.HAPPY && curAnimation.isAnimationFinished(stateTime))
					setStatus(BaseRole.ROLE_STATUS.MOVING);
			}
		};
		role.setScale(1.5f);
		role.setDir(BaseRole.ROLE_DIR.RIGHT);
		role.setStatus(BaseRole.ROLE_STATUS.MOVING);
		gameStage.addActor(role);
		
		MoveSprite candy = new MoveSprite(Utilize.findRegion(commonatlas, ConstParam.FoodTextureName[Utilize
				.nextInt(ConstParam.FoodTextureName.length - 1)]), 520, 370);
		candy.setName("candy");
		gameStage.addActor(candy);
		candy.setEvent(new MoveSprite.MoveEvent() {

			@Override
			public void checkEvent(MoveSprite sprite) {
				// The candy is eaten once the rabbit passes x 320. The empty-actions test stops
				// the action being queued again on each frame while it runs, and hiding the candy
				// at the end stops it for good.
				if (sprite.isVisible() && role.getX() >= 320 && sprite.getActions().size == 0) {
					role.setStatus(BaseRole.ROLE_STATUS.EAT);
					// The candy flies to 100 px right of and 24 px below the rabbit while
					// shrinking to 30% over 0.3 s; the trailing action then hides it and makes the
					// rabbit happy.
					sprite.addAction(Actions.sequence(Actions.parallel(Actions.moveTo(role.getX() + 100, role.getY() - 24, 0.3f),
							Actions.scaleTo(0.3f, 0.3f, 0.3f)), new Action() {
								@Override
								public boolean act(float delta) {
									actor.setVisible(false);
									role.setStatus(BaseRole.ROLE_STATUS.HAPPY);
									return true;
								}
							}));
				}
			}
		});
	}

	private void loadInitRescource() {
		// Only these two atlases are needed before the rabbit can be built; everything else is
		// queued later in loadResource.
		GameAssetManager.getInstance().load("img/role.atlas", TextureAtlas.class);
		GameAssetManager.getInstance().load("img/common.atlas", TextureAtlas.class);
	}

	@Override
	public void loadRes() {

	}

	@Override
	public void unloadRes() {

	}

	@Override
	public boolean onClick(Actor clickActor) {
		return false;
	}

	private void loadResource() {// 加载程序本身需要的资源或者下次所需要的资源
		// 兔子
		addRole();

		// Everything here is only queued; render keeps calling update until all of it has loaded
		// before leaving for the menu.
		GameAssetManager assetManager = GameAssetManager.getInstance();
		assetManager.loadSound("ButtonClick");
		int i;
		for (i = 0; i < ConstParam.particleName.length; i++) {// 道具爆炸
			assetManager.loadParticleEffectAsTextureAtlas(ConstParam.particleName[i], "particle.atlas");
		}
		// 加载音效
		for (i = 0; i < ConstParam.Sound.length; i++) {
			assetManager.loadSound(ConstParam.Sound[i]);
		}
		// 胜利场景
		assetManager.load("img/VictoryUIBack1.png", Texture.class);
		assetManager.load("img/scorecell.png", Texture.class);
		assetManager.load("img/scorecellbody.png", Texture.class);
		assetManager.load("img/pipe_light.png", Texture.class);
		assetManager.load("arc/light.png", Texture.class);
		// 加载图集
		assetManager.load("img/ui.atlas", TextureAtlas.class);
		assetManager.load("img/top_menu.atlas", TextureAtlas.class);
		assetManager.load("img/btn.atlas", TextureAtlas.class);
		assetManager.load("img/dialog.atlas", TextureAtlas.class);
		assetManager.load("img/gameUI.atlas", TextureAtlas.class);
		assetManager.load("img/candy_effect.atlas", TextureAtlas.class);
	}
}
