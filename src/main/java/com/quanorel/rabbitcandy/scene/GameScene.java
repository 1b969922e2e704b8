/*
 * Runs one level of a board puzzle in which a rabbit role walks onto and eats food cubes, as a
 * libGDX scene2d state. It loads assets and builds the UI, cube board, rabbit and story event,
 * then plays an intro in which the rabbit drops into a pipe and the first floor slides into view.
 * Floors alternate between the groups scene1 and scene2 by the parity of curMapIndex, so moveToEye
 * can slide the new floor up and then clear the old one. Cube clicks reach goTo, which picks a
 * target through A* based path checks. Eating and leaving a floor come back through
 * eatFoodFinished and toNextFloor. Loss and win dialogs, and the purchase callbacks that follow
 * them, share the failed flag and failType to decide which dialog to reopen.
 */
package com.quanorel.rabbitcandy.scene;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.quanorel.rabbitcandy.BaseClickListener;
import com.quanorel.rabbitcandy.GameAssetManager;
import com.quanorel.rabbitcandy.GameSoundManager;
import com.quanorel.rabbitcandy.RabbitCandyBase;
import com.quanorel.rabbitcandy.Record;
import com.quanorel.rabbitcandy.constparam.ConstParam;
import com.quanorel.rabbitcandy.element.OptionGroup;
import com.quanorel.rabbitcandy.element.Position;
import com.quanorel.rabbitcandy.particle.ParticleSprite;
import com.quanorel.rabbitcandy.scene.dialog.BuyEnergy;
import com.quanorel.rabbitcandy.scene.dialog.BuyPower;
import com.quanorel.rabbitcandy.scene.dialog.BuyProp;
import com.quanorel.rabbitcandy.scene.dialog.BuySecret;
import com.quanorel.rabbitcandy.scene.dialog.BuyVip;
import com.quanorel.rabbitcandy.scene.dialog.JoyGift;
import com.quanorel.rabbitcandy.scene.game.BaseRole.ROLE_DIR;
import com.quanorel.rabbitcandy.scene.game.BaseRole.ROLE_STATUS;
import com.quanorel.rabbitcandy.scene.game.DeadLine;
import com.quanorel.rabbitcandy.scene.game.GameBaseRole;
import com.quanorel.rabbitcandy.scene.game.GameLightEffect;
import com.quanorel.rabbitcandy.scene.game.GameUIManager;
import com.quanorel.rabbitcandy.scene.game.Praise;
import com.quanorel.rabbitcandy.scene.game.Rabbit;
import com.quanorel.rabbitcandy.scene.game.SimpleRole;
import com.quanorel.rabbitcandy.scene.game.basecube.BaseCube;
import com.quanorel.rabbitcandy.scene.game.basecube.BaseCube.CUBE_TYPE;
import com.quanorel.rabbitcandy.scene.game.basecube.BaseCube.IBaseCubeListener;
import com.quanorel.rabbitcandy.scene.game.basecube.CubeManager;
import com.quanorel.rabbitcandy.scene.game.basecube.Food;
import com.quanorel.rabbitcandy.scene.game.map.MapData;
import com.quanorel.rabbitcandy.scene.game.map.MapManager;
import com.quanorel.rabbitcandy.scene.game.map.MapRank;
import com.quanorel.rabbitcandy.scene.game.path.AStar;
import com.quanorel.rabbitcandy.scene.game.path.PathNode;
import com.quanorel.rabbitcandy.scene.game.story.StoryData;
import com.quanorel.rabbitcandy.scene.game.story.StoryEvent;
import com.quanorel.rabbitcandy.scene.game.story.StorySection;
import com.quanorel.rabbitcandy.transition.GameTransitionFade;
import com.quanorel.rabbitcandy.ui.DialogContainerManager;
import com.quanorel.rabbitcandy.ui.GameAnimationButton;
import com.quanorel.rabbitcandy.util.EnergyUtil;
import com.quanorel.rabbitcandy.util.GameActionsFactory;
import com.quanorel.rabbitcandy.util.Logger;
import com.quanorel.rabbitcandy.util.Platform;
import com.quanorel.rabbitcandy.util.Platform.PlatformType;
import com.quanorel.rabbitcandy.util.Utilize;

import java.util.ArrayList;
import java.util.HashMap;

public class GameScene extends State implements BuyPower.BuyPowerDelegate,
		BuyEnergy.BuyEnergyDelegate, BuyVip.BuyVipDelegate, BuySecret.BuySecretDelegate, JoyGift.JoyGiftDelegate, BuyProp.BuyPropDelegate {

	/**
	 * Upper bound for worldRank in compareWorldCondition: once worldRank reaches 7, no further
	 * world is entered and the player is sent to the world map.
	 */
	public static final int MAX_WORLD_RANK = 7;
	/**
	 * Side of one board cell in pixels. getCoordinateX, getCoordinateY and getLocation convert
	 * between cell indexes and positions with it, taking ORIGINAL_X and ORIGINAL_Y as the pixel
	 * position of column 0 and of the bottom row.
	 */
	public final float w_Cube = 81.4f;
	public final float h_Cube = 81.4f;
	/**
	 * Level index within the world and the world index. They are static, so they outlive a
	 * GameScene instance. init records them in EnergyUtil.mapNext. compareWorldCondition sets rank
	 * to -1 and raises worldRank after a world's last level, so the following rank + 1 gives 0.
	 */
	public static int rank = 0;
	public static int worldRank = 1;
	public final int ORIGINAL_X = 30;
	public final int ORIGINAL_Y = 314;

	/**
	 * Column where the rabbit enters the floor. -1 means unset, and initMapData then uses
	 * default_begin_column. toNextFloor sets it to the column the rabbit left by, so the next
	 * floor starts there.
	 */
	private int beginColumn = -1;
	private final int default_begin_column = 3;
	private int stepDistance = 1;
	private int floor = 0;
	/**
	 * wantEatMaxNum comes from the level's kill count in setPower, and setWantEatNum clamps
	 * wantEatNum to it. roundEatCandyNum is the candy count of the current eating round and drives
	 * both getScore and activateInfo.
	 */
	private int wantEatColorIndex = 0;
	private int wantEatNum = 0;
	private float wantEatMaxNum = 0;
	private int curRoundEatCandyNum = 0;
	private int roundEatCandyNum = 0;
	private DeadLine deadLine;
	private GameBaseRole rabbit;
	private int distance;
	private int score;
	private StoryEvent event;
	private CubeManager cubeManager;
	private int[] outColumn;
	private GameLightEffect lightEffect;
	/**
	 * Set by showOverDialog while a loss flow is open, so further loss reports are ignored.
	 * Purchase callbacks read it to tell a loss offer from a win offer, and they clear it before
	 * reopening a loss dialog.
	 */
	private boolean failed;
	/**
	 * Id of the loss dialog last chosen. showBuyScretEnd and showBuyEnergyEndDialog reopen it.
	 */
	private int failType;

	public Animation[] moveAnimation;
	public TextureRegion[] foodTexture;
	public TextureRegion[] foodTextureChoose;
	public TextureRegion[] cubeTextureAperture;
	private AStar astar;
	private MapManager mapManager;
	public GameUIManager uiManager;
	/**
	 * Board grid indexed [row][column], sized NUM_Y by NUM_X. It is reused across floors and
	 * zeroed by initMapData before MapManager fills it. find3SidePath tests its cells against 1.
	 */
	public int[][] map;
	public TextureAtlas gameAtlas, gameUIAtlas, teachAtlas, menuAtlas, btnAtlas,
			dialogAtlas;
	/**
	 * Group holding the floor in play, scene1 or scene2, as picked by setCurScreen. The rabbit and
	 * the deadline are added to it.
	 */
	public Group CurScene;
	private Group scene1, scene2;
	ArrayList<ParticleEffectPool.PooledEffect> particlelist;
	private HashMap<String, com.badlogic.gdx.graphics.g2d.ParticleEffectPool> particlepools;
	/**
	 * Cubes now highlighted as click targets. resetTint unmarks them and clears the list.
	 * checkNoPath treats an empty list as "no normal move left".
	 */
	private ArrayList<BaseCube> tint;
	public static int nextId = 0;
	private int curRankDiamond;
	private int curMapIndex = -1;
	/**
	 * The value (-1, -1) means no door coordinate is stored; canTransfer is true only for it.
	 * setClosetTaferDoorCoor writes into this same instance, so the vector returned by the getter
	 * sees later changes.
	 */
	private Vector2 closetTaferDoorCoor = new Vector2(-1, -1);
	private int addSkillId = -1;
	public int usedCrossNum = 1;
	public int usedHummerNum = 1;
	public int usedBoomNum = 1;
	public int usedBlastingNum = 1;
	public boolean isBuyVip;
	public boolean isBuySecret;
	/**
	 * Region names for the loss dialog text, indexed by dialog id 0 to 3. showOverDialog handles
	 * ids 4, 5 and 6 before it reaches this table.
	 */
	private final String[] overDialogTxt = new String[]{"PowerOut", "NoWayGo", "NoWayGo", "GetHurt"};

	// 基础分
	final int baseScore = 30;

	/**
	 * Click ids. onClick parses the clicked actor's name as an int and matches it against these
	 * constants, so a button routed to onClick needs one of them as its name.
	 */
	private final int BTN_ATTR_CONFIRM = 0;
	public final int GAME_BTN_OPTION = 100;
	public final int GAME_BTN_EXIT = 101;
	public final int GAME_BTN_SOUND = 102;
	public final int GAME_BTN_MUSIC = 103;
	public final int GAME_BTN_DIALOG_PASS_PLAYAGAIN = 201;
	public final int GAME_BTN_DIALOG_BACK_TO_RANK = 202;
	public final int GAME_BTN_DIALOG_PASS_CONTINUE = 203;
	public final int GAME_BTN_DIALOG_OVER_PLAYAGAIN = 204;
	public final int GAME_BTN_DIALOG_OVER_STRENGTH = 205;
	public final int GAME_BTN_DIALOG_OVER_BUYPOWER = 206;
	public final int GAME_BTN_DIALOG_OVER_USESKILL = 207;
	public final int GAME_BTN_DIALOG_OVER_RESET = 208;
	public final int GAME_BTN_INVICINBLE = 300;
	public final int GAME_BTN_INVICINBLE_NOW = 301;

	public GameScene(RabbitCandyBase _parent) {
		super(_parent);
	}

	/**
	 * Returns each prop to a use count of 1 and re-enables the cross, hammer, blasting and boom
	 * buttons. playAgain calls it when the level restarts from floor 0.
	 */
	private void resetProp() {
		usedCrossNum = 1;
		usedHummerNum = 1;
		usedBoomNum = 1;
		usedBlastingNum = 1;
		uiManager.crossBtn.setDisabled(false);
		uiManager.hummerBtn.setDisabled(false);
		uiManager.blastingBtn.setDisabled(false);
		uiManager.boomBtn.setDisabled(false);
	}
	
	/**
	 * Order matters here. Resources load first because every builder after them reads the atlases.
	 * The UI, the cube manager and the rabbit exist before startLevel, which uses uiManager and
	 * cubeManager and sets beginColumn. setPower then reads the rabbit and the UI.
	 * initStartGameAction needs the beginColumn chosen by startLevel. deadLine is created after
	 * the intro is queued, but it is first used when showRole ends the intro. Entering a level
	 * records its rank in EnergyUtil.mapNext and spends energy.
	 */
	@Override
	public void init() {
		EnergyUtil.getInstance().mapNext.put(worldRank, rank);
		EnergyUtil.getInstance().decEnergy();
		isBuyVip = Record.getInstance().readBoolean("is_buy_vip", false);
		isBuySecret = Record.getInstance().readBoolean("is_buy_secret", false);
		assignResources();
		scene1 = new Group();
		scene2 = new Group();
		addActor(scene1);
		addActor(scene2);

		initData();
		initEffect();
		initUI();
		initCube();
		initRolePath();
		initRole();
		initTint();
		startLevel();
		setPower();
		initStartGameAction();
		deadLine = new DeadLine(this);
		GameSoundManager.getInstance().playMusic("Music_Play_Game");
		event = new StoryEvent(this);
		
		// The back key unloads the level's assets, stops the music and fades to the rank map.
		setBackBtnListener(new BackBtnListener() {
			@Override
			public void backEvent() {
				unloadResources();
				GameSoundManager.getInstance().stopCurMusic();
				getParent().skipToScreen(RabbitCandyBase.STATE.RANKMAP,
						GameTransitionFade.init());
			}
		});
	}

	private void initStartGameAction() {
		// The intro backdrop goes into scene1, while startLevel has already made scene2 the first
		// floor's group. clearLastScene later removes the whole backdrop except actors whose names
		// start with "out".
		Image bg = new Image(GameAssetManager.getInstance().getImg("menubg",
				".jpg"));
		getScene1().addActor(bg);
		Image mountain = new Image(Utilize.findRegion(menuAtlas, "mountain"));
		mountain.setPosition(0, 200);
		getScene1().addActor(mountain);
		Image land = new Image(Utilize.findRegion(menuAtlas, "grass"));
		getScene1().addActor(land);
		Image cloud = new Image(Utilize.findRegion(menuAtlas,
				"cloud" + Utilize.nextInt(1, 3)));
		// The cloud's x is random from 100 up to 720 minus its width, which keeps it inside the
		// 720-wide screen. Its centre sits at y 1130.
		cloud.setPosition(Utilize.nextInt(100, (int) (720 - cloud.getWidth())),
				1130 - cloud.getHeight() / 2);
		getScene1().addActor(cloud);

		// The pipe is named "out" so that clearLastScene keeps it. It is centred on the entry
		// cell: with beginColumn 3 the cell starts at 30 + 3 × 81.4 = 274.2, and the 95-wide pipe
		// shifts left by (95 − 81.4) / 2 = 6.8, to 267.4. A y of 160 − 460 = −300 puts its top
		// edge at 160.
		Image pipeline = new Image(new NinePatch(Utilize.findRegion(commonatlas, "guandao"), 0, 0, 35, 35));
		pipeline.setName("out");
		pipeline.setWidth(95);
		pipeline.setHeight(460);
		pipeline.setX(getCoordinateX(beginColumn) - (pipeline.getWidth() - w_Cube) / 2);
		pipeline.setY(160 - pipeline.getHeight());
		getScene1().addActor(pipeline);
		getScene1().addActor(rabbit);
		rabbit.setPosition(-rabbit.getWidth(), 185);
		rabbit.setScale(1.5f);
		rabbit.setDir(ROLE_DIR.RIGHT);
		rabbit.setStatus(ROLE_STATUS.MOVING);
		// The rabbit starts just off the left edge at scale 1.5 and walks for 1 second, by the
		// distance between its centre and the pipe's centre. It then waits, plays sound 11, and
		// over 0.5 seconds eases down 60 pixels while shrinking to 0.5. The last step removes it
		// from scene1 (actor is the rabbit the action runs on) and calls moveToEye(true), which
		// adds it to the floor again.
		rabbit.addAction(Actions.sequence(
				Actions.moveBy(pipeline.getX() + pipeline.getWidth() / 2
						- rabbit.getX() - rabbit.getWidth() / 2, 0, 1), new Action() {

					@Override
					public boolean act(float delta) {
						rabbit.setStatus(ROLE_STATUS.WAIT);
						GameSoundManager.getInstance().playSound(ConstParam.Sound[11]);
						return true;
					}
				},
				Actions.parallel(Actions.scaleTo(0.5f, 0.5f, 0.5f, new Interpolation.PowIn(2)),
						Actions.moveBy(0, -60, 0.5f, new Interpolation.PowIn(2))), new Action() {

					@Override
					public boolean act(float delta) {
						actor.remove();
						moveToEye(true);
						return true;
					}
				}));
	}

	private void initEffect() {
		lightEffect = new GameLightEffect();
	}
	
	private void initTint() {
		tint = new ArrayList<BaseCube>();
	}

	/**
	 * Handles a click on a cube. The prop choice is cancelled and the highlights are rebuilt
	 * first. A cell the rabbit can stand on, or any non-Food cube, is tried directly with
	 * findRabbitPath, which also stores the walk in rabbit.roleMovepath; BLOCK cubes are also
	 * marked as chosen. A Food cube that cannot be stood on stands for its whole colour group:
	 * every same-colour food is marked, and the first one in list order that has a path becomes
	 * the target. A destination left at (-1, -1) makes moveTo fail, so the rabbit gets NONO status
	 * and sound 5 plays.
	 */
	public void goTo(BaseCube cube) {
		cubeManager.resetChoose();
		canCancelPropChoose();
		// 选择的位置坐标
		Vector2 destination = new Vector2(-1, -1);
		int chooseColumn = cube.getColumn();
		int chooseRow = cube.getRow();
		if (cubeManager.canMoveToPosition(chooseRow, chooseColumn) || cube != null && !(cube instanceof Food)) {
			if (cube != null && cube.getType() == CUBE_TYPE.BLOCK) {
				cubeManager.CubesChoose.add(cube);
			}
			if (findRabbitPath(cube, map) < MAX_STEP) {
				destination.x = chooseColumn;
				destination.y = chooseRow;
			}
		} else {
			if (cube != null) {
				ArrayList<Food> chooseFoods = cubeManager
						.getSameColorCube((Food) cube);
				if (chooseFoods != null) {
					cubeManager.CubesChoose.addAll(chooseFoods);
					for (Food temp : chooseFoods) {
						int pathLegth = findRabbitPath(temp, map);
						if (pathLegth < MAX_STEP) {
							destination.x = temp.getColumn();
							destination.y = temp.getRow();
							break;
						}
					}
				}
			}
		}
		if (!moveTo(destination)) {
			rabbit.setStatus(ROLE_STATUS.NONO);
			GameSoundManager.getInstance().playSound(ConstParam.Sound[5]);
		}
	}

	/**
	 * 将小白兔移动到位置
	 */
	public boolean moveTo(Vector2 vector2) {
		// In the vector, x is the column and y the row. Null or (-1, -1) means there is no target,
		// and the method returns false. The rabbit's own cell only sets HAPPY, yet it still counts
		// as moved, so goTo shows no refusal. Any other cell becomes the destination, and
		// findPathSuccess then reports the order finished and clears the highlights.
		boolean moved = false;
		if (vector2 != null
				&& !vector2.epsilonEquals(new Vector2(-1, -1), 0)) {
			if (vector2.x == rabbit.getColumn()
					&& vector2.y == rabbit.getRow()) {
				rabbit.setStatus(ROLE_STATUS.HAPPY);
			} else {
				rabbit.setDestination(vector2.x, vector2.y);
				findPathSuccess();
			}
			moved = true;
		}
		return moved;
	}

	private void findPathSuccess() {
		rabbit.operatorFinish();
		resetTint();
	}

	/**
	 * The A* grid is sized NUM_Y and then NUM_X, the same order as the dimensions of map.
	 */
	private void initRolePath() {
		astar = new AStar(this, CubeManager.NUM_Y, CubeManager.NUM_X);
	}

	/**
	 * 初始化地图数据和出场相关
	 */
	private void startLevel() {
		// CurScene is switched to this floor's group before cubeManager.showMap and replaceForInit
		// run. setCurScreen advances curMapIndex on every call, so each call to startLevel moves
		// to the other group.
		initMapData();
		uiManager.changRank();
		setCurScreen();
		cubeManager.showMap();

		cubeManager.replaceForInit();
	}

	private void initMapData() {
		// One array serves every floor and is zeroed here, so cells from the last floor cannot
		// remain under MapManager's fill. beginColumn takes the default only when it is -1, so a
		// column set by toNextFloor survives.
		if (map == null) {
			map = new int[CubeManager.NUM_Y][CubeManager.NUM_X];
		} else {
			for (int i = 0; i < map.length; i++) {
				for (int j = 0; j < map[i].length; j++) {
					map[i][j] = 0;
				}
			}
		}

		if (beginColumn == -1) {
			beginColumn = default_begin_column;
		}
		if (mapManager == null) {
			mapManager = new MapManager(this);
		}
		mapManager.initMapData();
		getUiManager().changeWantEat();
	}

	/**
	 * 初始化小白兔
	 */
	public void showRole() {
		// Places the rabbit on row 0 at beginColumn and makes that cell its destination, so it
		// does not walk away at once. It appears 40 pixels higher at scale 0.4. After 0.2 seconds
		// and sound 15 it grows to full size while settling those 40 pixels over 1 second.
		// alpha(1) undoes any earlier fade.
		rabbit.setVisible(true);
		rabbit.clearActions();
		rabbit.setRolePosition(0, beginColumn, null);
		rabbit.setDestination(beginColumn, 0);
		rabbit.setStatus(ROLE_STATUS.READY);
		rabbit.moveBy(0, 40);
		rabbit.setScale(0.4f);
		rabbit.toFront();
		rabbit.addAction(Actions.alpha(1));
		rabbit.addAction(Actions.sequence(
				Actions.delay(0.2f, new Action() {

					@Override
					public boolean act(float delta) {
						GameSoundManager.getInstance().playSound(ConstParam.Sound[15]);
						return true;
					}
				}), Actions.parallel(Actions.scaleTo(1, 1, 1), Actions.moveBy(0, -40, 1)),
				new Action() {

					// After landing, the highlights are rebuilt. With no move and no reachable
					// exit, the cannot-move flow starts. Otherwise the rabbit may fall, and
					// attribute dialogs, story sections and the deadline start as the map data
					// enables them.
					@Override
					public boolean act(float delta) {
						rabbit.setDir(ROLE_DIR.FRONT);
						rabbit.setStatus(ROLE_STATUS.HAPPY);
						tint();
						if (checkNoPath()) {
							showCannotMoveDialog();
						} else {
							rabbit.fallDowm();
							if (MapData.isOpenAttr != 0) {
								showAttrDialog();
							}
							if (MapData.isOpenStory != 0) {
								setSections();
							}
							setDeadLine();
						}
						return true;
					}
				}));
	}

	/**
	 * 显示属性对话框
	 */
	protected void showAttrDialog() {
		// Nothing is shown when the data manager has no attribute. Label alignment 1 is libGDX
		// Align.center. The OK button leads to onClick, which removes this dialog and calls
		// showAttrDialog again, so dialogs keep chaining until getAttr returns null.
		MapRank.attr attr = mapManager.getDataManager().getAttr();
		if (attr != null) {
			attr.getAttrIcon(this);
			com.quanorel.rabbitcandy.ui.Dialog dialog = new com.quanorel.rabbitcandy.ui.Dialog();
			dialog.setBg(Utilize.findRegion(gameUIAtlas, "UnlockUIBack"));
			Image title = new Image(Utilize.findRegion(gameUIAtlas, "ItemUnlock"));
			title.setPosition((dialog.getWidth() - title.getWidth()) / 2, dialog.getHeight() - title.getHeight() - 25);
			dialog.addActor(title);
			Actor icon = attr.getAttrIcon(this);
			icon.setPosition((dialog.getWidth() - icon.getWidth()) / 2,
					dialog.getHeight() - 164 - icon.getHeight() / 2);
			dialog.addActor(icon);
			String nameStr = attr.getName();
			com.badlogic.gdx.scenes.scene2d.ui.Label name = new com.badlogic.gdx.scenes.scene2d.ui.Label(
					"", new LabelStyle(getParent().rankInfofont1, Color.MAGENTA));
			name.setText(nameStr);
			name.setAlignment(1);
			name.setPosition(dialog.getWidth() / 2, dialog.getHeight() / 2 + 25);
			dialog.addActor(name);

			String descriptionStr = attr.getDescription();
			com.badlogic.gdx.scenes.scene2d.ui.Label description = new com.badlogic.gdx.scenes.scene2d.ui.Label(
					"", new LabelStyle(getParent().rankInfofont1, Color.BLACK));
			description.setFontScale(0.7f);
			description.setText(descriptionStr);
			description.setAlignment(1);
			description.setPosition(dialog.getWidth() / 2,
					dialog.getHeight() / 2 - 65);
			dialog.addActor(description);
			GameAnimationButton confirm = new GameAnimationButton(BTN_ATTR_CONFIRM,
					new Position(dialog.getWidth() / 2, 10, ConstParam.ALIGN_CENTER | ConstParam.ALIGN_BOTOM), Utilize.findRegion(gameUIAtlas, "OKButton"));
			confirm.addListener(new BaseClickListener(getParent(), this, true));
			dialog.addActor(confirm);
			DialogContainerManager.getInstance().addDialog(dialog);
		}
	}

	private Group getCurScene() {
		// curMapIndex starts at -1, and the first setCurScreen makes it 0. The first floor
		// therefore uses scene2, the second scene1, and so on by parity. clearLastScene makes the
		// opposite choice.
		return curMapIndex % 2 == 0 ? getScene2() : getScene1();
	}
	
	private void setCurScreen() {
		curMapIndex++;
		CurScene = getCurScene();
		// toBack makes the new floor group the first child of this state, drawing it behind the
		// other group and behind the rest of the state's children.
		CurScene.toBack();
	}

	/**
	 * 将出场的舞台移到桌面中心
	 */
	public void moveToEye(boolean action) {
		// With action, the new floor starts one screen (1280) below, and both groups rise 1280
		// over 0.4 seconds, so the old floor leaves at the top as the new one arrives. The floor
		// in play ends at y 0 and the other at 1280, so each call swaps them. Only scene2's action
		// has the callback, which shows the UI, adds the rabbit to the floor, runs showRole and
		// clears the old group. Without action the rabbit is placed at once, as replays need.
		if (action) {
			float OffY = -1280;
			CurScene.setPosition(0, OffY);
			getScene1().addAction(Actions.moveBy(0, -OffY, 0.4f));
			getScene2().addAction(Actions.sequence(
					Actions.moveBy(0, -OffY, 0.4f), new Action() {

						@Override
						public boolean act(float delta) {
							getUiManager().show();
							CurScene.addActor(getRabbit());
							showRole();
							clearLastScene();
							return true;
						}
					}));
		} else {
			CurScene.addActor(getRabbit());
			showRole();
		}
	}

	/**
	 * Removes every child of the group not in play, except children named with the "out" prefix,
	 * such as the intro pipe. After a removal the next child moves into the same index, so i steps
	 * back to test it. Example: at curMapIndex 0 the floor is scene2, and the intro backdrop in
	 * scene1 is cleared.
	 */
	protected void clearLastScene() {
		Group lastScene = null;
		if (curMapIndex%2 == 0) {
			lastScene = getScene1();
		} else {
			lastScene = getScene2();
		}
		for (int i = 0; i < lastScene.getChildren().size; i++) {
			Actor a = lastScene.getChildren().get(i);
			if (a.getName() == null || !(a.getName().startsWith("out"))) {
				a.remove();
				i--;
			}
		}
	}

	/**
	 * Only levels with a positive deadline time get a deadline. It is unpaused, timed, placed at y
	 * 1025 and added to the current floor's group, so it moves with that floor. toNextFloor,
	 * playAgain and playCurFloorAgain take it off again.
	 */
	private void setDeadLine() {
		if (mapManager.getDeadLineTime() > 0) {
			deadLine.setPause(false);
			deadLine.setTime(mapManager.getDeadLineTime());
			deadLine.setStartCorrdinate(new Vector2(0, 1025));
			CurScene.addActor(deadLine);
		}
	}

	/**
	 * Story sections are looked up by world, rank and floor. When there are none, the event is not
	 * added.
	 */
	protected void setSections() {
		StorySection[] section = StoryData.getFloorData(worldRank, rank, floor);
		if (section != null) {
			addActorByLayer(event, 1);
			event.toFront();
			event.setSections(section);
		}
	}

	/**
	 * 初始化小白兔
	 */
	private void initRole() {
		rabbit = new Rabbit(this);
	}

	/**
	 * Max power is the level's power, plus 5 if VIP was bought; for example, 10 becomes 15. The
	 * star bar receives that max and the level's star thresholds, which getStar also reads.
	 * wantEatMaxNum becomes the level's kill count.
	 */
	public void setPower() {
		int addPower = 0;
		if (isBuyVip) {
			addPower = 5;
		}
		rabbit.setMaxPhysicalPower(MapData.mapData[worldRank].getLevelData()[rank].getPower() + addPower);
		uiManager.getStarProgress().setData(rabbit.getPhysicalMaxPower(), MapData.mapData[worldRank].getLevelData(rank).getLevelData());
		rabbit.resetPhysicalPower();
		wantEatMaxNum = MapData.mapData[worldRank].getLevelData()[rank].getKillNum();
	}
	
	private void initCube() {
		cubeManager = new CubeManager(this);
	}

	private void initUI() {
		uiManager = new GameUIManager(this);
		uiManager.init();
	}

	private void initData() {
		StoryData.loadData();
	}

	/**
	 * super.assignResources runs first, and the common, role and UI atlases are read before
	 * initAnimation and initParticleEffect run. moveAnimation holds one ping-pong animation with
	 * 0.2-second frames per name in ConstParam.moreRemoveTypeTextureName. foodTexture and
	 * foodTextureChoose share indexes with ConstParam.FoodTextureName, and the chosen version is
	 * the "_choose" region from the game atlas.
	 */
	public void assignResources() {
		super.assignResources();
		GameAssetManager assetManager = GameAssetManager.getInstance();
		commonatlas = assetManager.get("img/common.atlas", TextureAtlas.class);
		roleatlas = assetManager.get("img/role.atlas", TextureAtlas.class);
		UIatlas = assetManager.get("img/ui.atlas", TextureAtlas.class);
		initAnimation();
		initParticleEffect();

		gameAtlas = assetManager.get("img/game.atlas", TextureAtlas.class);
		gameUIAtlas = assetManager.get("img/gameUI.atlas", TextureAtlas.class);
		teachAtlas = assetManager.get("img/teach.atlas", TextureAtlas.class);
		menuAtlas = assetManager.get("img/menu.atlas", TextureAtlas.class);
		btnAtlas = assetManager.get("img/btn.atlas", TextureAtlas.class);
		dialogAtlas = assetManager.get("img/dialog.atlas", TextureAtlas.class);
		moveAnimation = new Animation[ConstParam.moreRemoveTypeTextureName.length];
		int i = 0;
		for (i = 0; i < ConstParam.moreRemoveTypeTextureName.length; i++) {
			moveAnimation[i] = new Animation(0.2f, Utilize.findRegions(
					gameAtlas, ConstParam.moreRemoveTypeTextureName[i]));
			moveAnimation[i].setPlayMode(Animation.PlayMode.LOOP_PINGPONG);
		}
		foodTexture = new TextureRegion[ConstParam.FoodTextureName.length];
		foodTextureChoose = new TextureRegion[ConstParam.FoodTextureName.length];
		for (i = 0; i < ConstParam.FoodTextureName.length; i++) {
			foodTexture[i] = Utilize.findRegion(commonatlas,
					ConstParam.FoodTextureName[i]);
			foodTextureChoose[i] = Utilize.findRegion(gameAtlas,
					ConstParam.FoodTextureName[i] + "_choose");
		}
		cubeTextureAperture = new TextureRegion[2];
		cubeTextureAperture[0] = Utilize.findRegion(gameAtlas, "tint_a");
		cubeTextureAperture[1] = Utilize.findRegion(gameAtlas, "tint_b");
	}

	public void setBeginColumn(int beginColumn) {
		// A template without an inway (0) keeps the start column: the default one, or the column by
		// which the rabbit left the floor before, under the exit pipe kept from it.
		if (beginColumn != 0) {
			this.beginColumn = beginColumn;
		}
	}

	/**
	 * Highlights the cubes a plain click can reach, after undoing the old highlights. A reachable
	 * Food lights its whole colour group, so one reachable member is enough; other cubes light
	 * alone. The contains check skips cubes already added through a group and saves another path
	 * search. Each kept cube is marked as chosen and remembered in tint.
	 */
	public void tint() {
		resetTint();
		ArrayList<BaseCube> tintCubes = new ArrayList<BaseCube>();
		for (Actor tempActor : cubeManager.Cubes) {
			if (tempActor != null) {
				BaseCube temp = (BaseCube) tempActor;
				if (!tintCubes.contains(temp)
						&& temp != null
						&& temp.getType() != CUBE_TYPE.NONE
						&& findPath(temp, USE_DEFAULT, map) < MAX_STEP) {
					if (temp instanceof Food) {
						ArrayList<Food> sames = cubeManager
								.getSameColorCube((Food) temp);
						tintCubes.addAll(sames);
					} else {
						tintCubes.add(temp);
					}
				}
			}
		}
		for (BaseCube temp : tintCubes) {
			temp.setChoose(true);
			tint.add(temp);
		}
	}

	/**
	 * True only when nothing is highlighted and A* finds no path from the rabbit to row 7 of any
	 * column in outColumn; a positive search result means a path exists. When anything is
	 * highlighted, it returns false without searching.
	 */
	public boolean checkNoPath() {
		if (tint.size() == 0) {
			for (int i = 0; i < outColumn.length; i++) {
				int pathLegth = astar.search(map, rabbit.getColumn(),
						rabbit.getRow(), outColumn[i], 7);
				if (pathLegth > 0) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Applies only to maps flagged to exit automatically. The first out column whose row-7 cube is
	 * empty (NONE) and reachable is clicked for the player through goTo, and the method returns
	 * true. Otherwise it returns false.
	 */
	public boolean getOutWay() {
		boolean found = false;
		if (mapManager.getDataManager().isAutoOut()) {
			for (int i = 0; i < outColumn.length; i++) {
				BaseCube cube = cubeManager.getCubeByIndex(7, outColumn[i]);
				if (cube != null && cube.getType() == CUBE_TYPE.NONE
						&& findPath(cube, USE_DEFAULT, map) < MAX_STEP) {
					goTo(cube);
					return true;
				}
			}
		}
		return found;
	}

	/**
	 * Offers a purchase before the loss dialog. On the DIANXIN platform the loss dialog opens at
	 * once; failed is cleared first because showOverDialog ignores calls while it is set.
	 * Elsewhere, without VIP the VIP offer opens. With VIP but no secret pack, BuySecret opens
	 * when Utilize.nextInt(100) is below 60, and JoyGift opens otherwise. With both bought, the
	 * loss dialog opens. failed stays set during the offers, so their end callbacks reopen a loss
	 * dialog.
	 */
	private void showFailGift(int type) {
		if (Platform.getInstance().getPlatform() == PlatformType.DIANXIN) {
			setFailed(false);
			showOverDialog(type);
		} else {
			if (!Record.getInstance().readBoolean("is_buy_vip", false)) {
				BuyVip buyVip = new BuyVip(getParent(), this);
				buyVip.show();
			} else if (!Record.getInstance().readBoolean("is_buy_secret", false)) {
				if (Utilize.nextInt(100) < 60) {
					BuySecret buySecret = new BuySecret(getParent(), this, this);
					buySecret.show();
				} else {
					new JoyGift(getParent(), this, 5, this);
				}
			} else {
				setFailed(false);
				showOverDialog(type);
			}
		}
	}
	
	/**
	 * Chance of a purchase offer after a win, in percent, by world and stars. One star gets the
	 * higher value; for example, world 2 gives 70 for one star and 60 for two. Three stars, or a
	 * world outside 1 to 7, leave it at 0, and the check then needs a draw below 0 for an offer.
	 * The offer chain matches showFailGift. Because failed is clear, its callbacks open the
	 * victory dialog.
	 */
	private void showGift() {
		if (Platform.getInstance().getPlatform() == PlatformType.DIANXIN) {
			showPassRank(getStar());
		} else {
			int rand = 0;
			int star = getStar();
			switch (worldRank) {
			case 1:
				if (star == 1) {
					rand = 60;
				}
				if (star == 2) {
					rand = 50;
				}
				break;
			case 2:
				if (star == 1) {
					rand = 70;
				}
				if (star == 2) {
					rand = 60;
				}
				break;
			case 3:
				if (star == 1) {
					rand = 80;
				}
				if (star == 2) {
					rand = 70;
				}
				break;
			case 4:
				if (star == 1) {
					rand = 90;
				}
				if (star == 2) {
					rand = 80;
				}
				break;
			case 5:
				if (star == 1) {
					rand = 100;
				}
				if (star == 2) {
					rand = 90;
				}
				break;
			case 6:
				if (star == 1) {
					rand = 100;
				}
				if (star == 2) {
					rand = 100;
				}
				break;
			case 7:
				if (star == 1) {
					rand = 100;
				}
				if (star == 2) {
					rand = 100;
				}
				break;
			default:
				break;
			}
			if (Utilize.nextInt(100) < rand) {
				if (!Record.getInstance().readBoolean("is_buy_vip", false)) {
					BuyVip buyVip = new BuyVip(getParent(), this);
					buyVip.show();
				} else if (!Record.getInstance().readBoolean("is_buy_secret",
						false)) {
					if (Utilize.nextInt(100) < 60) {
						BuySecret buySecret = new BuySecret(getParent(), this,
								this);
						buySecret.show();
					} else {
						new JoyGift(getParent(), this, 5, this);
					}
				} else {
					showPassRank(getStar());
				}
			} else {
				showPassRank(getStar());
			}
		}
	}

	/**
	 * setNextRandData runs first, so the next rank is unlocked before Next can be pressed. The
	 * score is zero-padded to seven digits; for example, 1234 shows as 0001234.
	 */
	public void showPassRank(int star) {
		setNextRandData();

		TextureRegion bgRegion = Utilize.findRegion(gameUIAtlas, "VictoryUIBack");
		com.quanorel.rabbitcandy.ui.Dialog dialog = new com.quanorel.rabbitcandy.ui.Dialog(bgRegion);
		dialog.setName("" + 0);
		DialogContainerManager.getInstance().addDialog(dialog);

		Image title = new Image(Utilize.findRegion(gameUIAtlas, "Victory"));
		title.setPosition((dialog.getWidth() - title.getWidth()) / 2, dialog.getHeight() - 38);
		dialog.addActor(title);
		int offY = 70;
		Image scoreBg = new Image(Utilize.findRegion(gameUIAtlas, "ScoreBoard"));
		scoreBg.setPosition((dialog.getWidth() - scoreBg.getWidth()) / 2, 250);
		dialog.addActor(scoreBg);
		com.badlogic.gdx.scenes.scene2d.ui.Label score = new com.badlogic.gdx.scenes.scene2d.ui.Label("", new LabelStyle(getParent().rankMapNumfont, Color.YELLOW));
		score.setText(String.format("%07d", getScore()));
		score.setAlignment(1);
		score.setPosition(dialog.getWidth() / 2, 325);
		dialog.addActor(score);
		GameAnimationButton playAgain = new GameAnimationButton(GAME_BTN_DIALOG_PASS_PLAYAGAIN, new Position(dialog.getWidth() / 2 - 110, 131, ConstParam.ALIGN_CENTER), Utilize.findRegion(gameUIAtlas, "ReplayButton"));
		com.badlogic.gdx.scenes.scene2d.ui.Label playAgainLabel = new com.badlogic.gdx.scenes.scene2d.ui.Label("重玩", new LabelStyle(getParent().textFont, Color.YELLOW));
		playAgainLabel.setFontScale(1.3f);
		playAgainLabel.setPosition(dialog.getWidth() / 2 - 150, 40);
		dialog.addActor(playAgainLabel);
		GameAnimationButton next = new GameAnimationButton(GAME_BTN_DIALOG_PASS_CONTINUE, new Position(dialog.getWidth() / 2 + 110, 131, ConstParam.ALIGN_CENTER), Utilize.findRegion(gameUIAtlas, "NextLevelButton"));
		com.badlogic.gdx.scenes.scene2d.ui.Label nextLabel = new com.badlogic.gdx.scenes.scene2d.ui.Label("下一关", new LabelStyle(getParent().textFont, Color.YELLOW));
		nextLabel.setFontScale(1.3f);
		nextLabel.setPosition(dialog.getWidth() / 2 + 50, 40);
		dialog.addActor(nextLabel);
		playAgain.addListener(new BaseClickListener(getParent(), this, true));
		next.addListener(new BaseClickListener(getParent(), this, true));
		dialog.addActor(playAgain);
		dialog.addActor(next);
		Group eStar = new Group();
		dialog.addActor(eStar);

		// Three grey placeholders sit 145 pixels apart around the centre. The outer two (odd i)
		// sit 15 lower, at scale 0.8, and are tilted by (i − 2) × −30, that is +30 and −30
		// degrees. Each earned star (i ≤ star) starts hidden at the dialog centre, 7 times larger
		// and turned −60 degrees. After (0.16 + 0.3) × i seconds (0.46, 0.92, 1.38) it shows,
		// plays a sound, and within 0.3 seconds shrinks, turns and flies onto its placeholder.
		for (int i = 1; i <= 3; i++) {
			Image starb = new Image(Utilize.findRegion(gameUIAtlas, "StarB"));
			starb.setOrigin(starb.getWidth() / 2, starb.getHeight() / 2);

			float ox = (dialog.getWidth() - starb.getWidth()) / 2
					+ (i - 2) * 145 + starb.getWidth() / 2;
			float oy = 335 - (i % 2) * 15 + starb.getHeight() / 2+ offY;
			float degree = (i - 2) * (-30);
			float scale = 1;
			if (i % 2 != 0) {
				scale = 0.8f;
			}
			starb.setPosition(ox - starb.getWidth() / 2, oy - starb.getHeight() / 2);
			starb.rotateBy((i - 2) * (-30));
			starb.setScale(scale);
			eStar.addActor(starb);
			starb.setZIndex(i - 1);
			if (i <= star) {
				final float duration = 0.3f;
				Image stara = new Image(Utilize.findRegion(gameUIAtlas, "StarA"));
				stara.setName("" + i);
				stara.setOrigin(stara.getWidth() / 2, stara.getHeight() / 2);
				stara.setRotation(-60);
				stara.setPosition((dialog.getWidth() - stara.getWidth()) / 2, (dialog.getHeight() - stara.getHeight()) / 2);
				stara.setScale(7);
				stara.setVisible(false);
				Interpolation.PowIn powIn = new Interpolation.PowIn(1);
				stara.addAction(Actions.sequence(Actions.delay((0.16f + duration) * i), Actions.visible(true), new Action() {
					
					@Override
					public boolean act(float delta) {
						GameSoundManager.getInstance().playSound(ConstParam.levelFinishedStarSound[3]);
						return true;
					}
				}, Actions.parallel(Actions.scaleTo(scale, scale, duration, powIn), Actions.rotateTo(degree, duration, powIn), Actions.moveTo(ox - stara.getWidth() / 2, oy - stara.getHeight() / 2, duration, powIn)), new Action() {
					
					@Override
					public boolean act(float delta) {
						// The star's name holds i, so the end action can play that star's sound.
						// The last earned star adds one more sound.
						int index = Integer.valueOf(actor.getName());
						GameSoundManager.getInstance().playSound(ConstParam.levelFinishedStarSound[index - 1 ]);
						GameSoundManager.getInstance().playSound(ConstParam.levelFinishedStarSound[4]);
						if (index == star) {
							GameSoundManager.getInstance().playSound(ConstParam.levelFinishedStarSound[5]);
						}
						return true;
					}
				}));
				eStar.addActor(stara);
				stara.setZIndex(i + 2);
			}
		}
	}

	/**
	 * Runs when no normal move is left. If any non-empty cube is still reachable under
	 * CARE_CAN_MOVETO, which does not need the cube to be choosable, a prop can still help, so the
	 * prompt opens. Otherwise loss dialog 2 opens.
	 */
	public void showCannotMoveDialog() {
		for (Actor tempActor : cubeManager.Cubes) {
			if (tempActor == null) {
				continue;
			}
			BaseCube temp = (BaseCube) tempActor;
			if (temp != null && temp.getType() != CUBE_TYPE.NONE
					&& findPath(temp, CARE_CAN_MOVETO, map) < MAX_STEP) {
				// 可使用道具
				showUseSkill();
				return;
			}
		}
		showOverDialog(2);
	}

	/**
	 * Shows a 600 by 200 backdrop at x (720 − 600) / 2 = 60 and a countdown label, both on layer
	 * 1, for 15 seconds. The label formats the PleaseUseItem text with whole seconds, so 14.7
	 * shows as 14. When time is up, both are removed and the tint scan runs again without marking
	 * any cube. If still nothing is reachable, showOverDialog(6) runs; otherwise the prompt just
	 * ends.
	 */
	public void showUseSkill() {
		final LabelStyle style = new LabelStyle(getParent().textFont,
				Color.YELLOW);
		final Image bgImage = new Image(Utilize.findRegion(dialogAtlas,
				"blackbg"));
		bgImage.setSize(600, 200);
		bgImage.setPosition((720 - bgImage.getWidth()) / 2, 90);
		addActorByLayer(bgImage, 1);
		final com.badlogic.gdx.scenes.scene2d.ui.Label showUseSkill = new com.badlogic.gdx.scenes.scene2d.ui.Label(
				"", style) {

			float seconds = 15f;

			@Override
			public void act(float delta) {
				seconds -= delta;
				if (seconds <= 0) {
					bgImage.remove();
					remove();
					ArrayList<BaseCube> tintCubes = new ArrayList<BaseCube>();
					for (Actor tempActor : cubeManager.Cubes) {
						if (tempActor != null) {
							BaseCube temp = (BaseCube) tempActor;
							if (!tintCubes.contains(temp)
									&& temp != null
									&& temp.getType() != CUBE_TYPE.NONE
									&& findPath(temp, USE_DEFAULT, map) < MAX_STEP) {
								if (temp instanceof Food) {
									ArrayList<Food> sames = cubeManager
											.getSameColorCube((Food) temp);
									tintCubes.addAll(sames);
								} else {
									if (temp.getType() != CUBE_TYPE.NONE) {
										tintCubes.add(temp);
									}
								}
							}
						}
					}
					if (tintCubes.size() == 0) {
						showOverDialog(6);
					}
				} else {
					setText(String.format(GameScene.this.getParent().getLanguage().getString("PleaseUseItem"), (int)seconds));
				}
				super.act(delta);
			}
		};
		showUseSkill.setFontScale(1.3f);
		showUseSkill.setColor(Color.YELLOW);
		showUseSkill.setAlignment(1);
		showUseSkill.setPosition(360, 185);
		addActorByLayer(showUseSkill, 1);
	}

	/**
	 * 十字位置染色
	 */
	public void tintCross() {
		// Cross prop targets are reachable Food cubes only (CARE_NEED_BLOCK). Each one lights
		// alone, without the colour-group spread that tint uses.
		resetTint();

		for (Actor tempActor : cubeManager.Cubes) {
			if (tempActor != null) {
				BaseCube temp = (BaseCube) tempActor;
				if (temp != null && temp.getType() != CUBE_TYPE.NONE
						&& findPath(temp, CARE_NEED_BLOCK, map) < MAX_STEP) {
					temp.setChoose(true);
					tint.add(temp);
				}
			}
		}
	}

	/**
	 * 取消染色
	 */
	public void resetTint() {
		// Each cube gets a new listener that routes clicks to goTo, so after a reset a click on it
		// is a normal move. The list is then emptied.
		for (BaseCube temp : tint) {
			if (temp != null) {
				temp.setChoose(false);
				temp.setListener(new IBaseCubeListener() {

					@Override
					public void clickEvent(BaseCube cube) {
						goTo(cube);
					}
				});
			}
		}
		tint.clear();
	}

	/**
	 * 大锤子位置染色
	 */
	public void tintHummer() {
		// Hammer prop targets are non-empty cubes with a path under CARE_CAN_MOVETO, whether or
		// not they are choosable.
		resetTint();
		for (Actor actor : cubeManager.Cubes) {
			if (actor != null) {
				BaseCube cube = (BaseCube) actor;
				if (cube != null && cube.getType() != CUBE_TYPE.NONE
						&& findPath(cube, CARE_CAN_MOVETO, map) < MAX_STEP) {
					cube.setChoose(true);
					tint.add(cube);
				}
			}
		}
	}

	/**
	 * 消除场上的随机加技能的道具
	 */
	public boolean blasting() {
		// Plays sound 12 and removes each Food cube that carries an added skill (addTypeId other
		// than -1). The index is reset after a removal so the scan goes over the list again.
		// Returns whether any cube was removed.
		GameSoundManager.getInstance().playSound(ConstParam.Sound[12]);
		boolean flag = false;
		for (int i = 0; i < cubeManager.Cubes.size; i++) {
			Actor cube = cubeManager.Cubes.get(i);
			if (cube != null) {
				BaseCube c = (BaseCube) cube;
				if (c.getType() == CUBE_TYPE.FOOD && c.getAddTypeId() != -1) {
					c.remove(true, true);
					flag = true;
					i = 0;
				}
			}
		}
		return flag;
	}
	
	/**
	 * Runs when the rabbit leaves a floor at column col. After the last floor, stars come from the
	 * remaining power, the score gains 500 per power point (4 left adds 2000), both are saved for
	 * this world and rank, and the win offer flow starts. Otherwise uiManager.addPowerAndDiamond
	 * runs, and the next floor starts at col. It slides in, or appears at once when isAction is
	 * false.
	 */
	public void toNextFloor(int col, boolean isAction) {
		deadLine.remove();
		GameSoundManager.getInstance().playSound(ConstParam.Sound[11]);
		resetTint();
		setFloor(floor + 1);

		if (isLastFloor(getFloor())) {
			int star = getStar();
			setScore(getScore() + rabbit.getPhysicalPower() * 500);
			// 记录分数
			Record.getInstance().saveRankScore(GameScene.worldRank, GameScene.rank, getScore());
			Record.getInstance().saveRankStar(GameScene.worldRank, GameScene.rank, star);
			showGift();
		} else {
			uiManager.addPowerAndDiamond();
			beginColumn = col;
			startLevel();
			moveToEye(isAction);
		}
	}

	/**
	 * floor counts from 0. After the last of n floors, the increment in toNextFloor makes it n,
	 * and this returns true.
	 */
	public boolean isLastFloor(int floor) {
		return floor >= mapManager.getTotalFoorNum();
	}

	/**
	 * Decides whether Next stays within the rank map. When rank is the world's last index (e.g.
	 * rank 9 of 10 levels), rank becomes -1 and worldRank rises, so the caller's rank + 1 gives 0
	 * in the new world. It returns false when the new world index reaches MAX_WORLD_RANK, or when
	 * that world is beyond unlock_max_worldMap; the second case also saves it as new_unlock_world.
	 * These static changes stay even when it returns false.
	 */
	public boolean compareWorldCondition() {
		boolean result = true;
		//取得该地图有多少个关卡数据
		int curMapTotalLevelNum = MapData.mapData[worldRank].getLevelData().length;
		if (GameScene.rank + 1 > curMapTotalLevelNum  -1) {
			GameScene.rank = -1;
			worldRank ++;
			if (worldRank >= MAX_WORLD_RANK) {
				result = false;
			} else {
				if (Record.getInstance().readInteger("unlock_max_worldMap", 0) < worldRank) {
					Record.getInstance().saveInteger("new_unlock_world", worldRank);
					result = false;
				}
			}
		}
		return result;
	}

	/**
	 * On false, the level's assets are unloaded and the world map opens. Otherwise rank advances
	 * and the rank map opens.
	 */
	public void toNextLevel(int col, boolean isAction) {
		if (!compareWorldCondition()) {
			unloadResources();
			GameSoundManager.getInstance().stopCurMusic();
			getParent().skipToScreen(RabbitCandyBase.STATE.WORLDMAP, GameTransitionFade.init());
		} else {
			setRank(rank + 1);
			Logger.i("next game rank is " + rank);
			GameSoundManager.getInstance().stopCurMusic();
			getParent().skipToScreen(RabbitCandyBase.STATE.RANKMAP, GameTransitionFade.init());
		}
	}
	
	/**
	 * Unlocks the next rank after a win, but only when this world has a next rank and is the
	 * highest unlocked world. Example: beating rank 2 while unlock_max_rank is 2 saves 3 and sets
	 * RankMapScene.autoIn. Replaying an earlier level leaves the record as it is.
	 */
	private void setNextRandData() {
		//取得该地图有多少个关卡数据
		int curMapTotalLevelNum = MapData.mapData[worldRank].getLevelData().length;
		//取得最大可解锁关卡
		int max_unlock_world = Record.getInstance().readInteger("unlock_max_worldMap", 0);
		int max_unlock_rank = Record.getInstance().readInteger("unlock_max_rank", 0);
		// 如果这次成功，且比最大解锁的关卡大
		if (rank + 1 < curMapTotalLevelNum  && max_unlock_world == worldRank) {
			if (max_unlock_rank < rank + 1) {
				RankMapScene.autoIn = true;
				Record.getInstance().saveInteger("unlock_max_rank", rank + 1);
			}
		}
	}

	/**
	 * Stars come from remaining power. Thresholds are checked in array order, and the first one
	 * met, at index i, gives 3 − i. Example: thresholds {8, 5, 2} with power 6 stop at index 1,
	 * giving two stars. Power below every threshold gives 0.
	 */
	private int getStar() {
		int[] levelStarData = MapData.mapData[GameScene.worldRank].getLevelData(GameScene.rank).getLevelData();
		for (int i = 0; i < levelStarData.length; i++) {
			if (rabbit.getPhysicalPower() >= levelStarData[i]) {
				return 3 - i;
			}
		}
		return 0;
	}

	public void setFloor(int floor) {
		this.floor = floor;
		uiManager.setStar();
	}

	/**
	 * Replaying from floor 0 costs energy. With less than 5 in the record, the energy offer opens
	 * instead, and its end callback reopens a dialog. Otherwise props, energy and purchase flags
	 * are refreshed, the rabbit is parked off the board, and the rebuild runs inside the light
	 * effect while the screen is covered. beginColumn -1 lets initMapData restore the default
	 * column. moveToEye(false) reuses the current group without a slide.
	 */
	public void playAgain() {
		if (Record.getInstance().readInteger("energy", 0) < 5) {
			new BuyEnergy(getParent(), this, true);
		} else {
			resetProp();
			EnergyUtil.getInstance().decEnergy();
			isBuyVip = Record.getInstance().readBoolean("is_buy_vip", false);
			isBuySecret = Record.getInstance().readBoolean("is_buy_secret", false);
			deadLine.remove();
			rabbit.setRolePosition(-100, -100, null);
			Action action = new Action() {

				@Override
				public boolean act(float delta) {
					tint.clear();
					setFloor(0);
					uiManager.changRank();
					beginColumn = -1;
					curRankDiamond = 0;
					uiManager.resetUI();
					initMapData();
					cubeManager.showMap();
					moveToEye(false);
					cubeManager.replaceForInit();
					rabbit.resetPhysicalPower();
					return true;
				}
			};
			addLightEffect(action);
		}
	}
	
	/**
	 * Fades the overlay in over 1 second, runs action while the screen is fully covered, then
	 * fades out over 1 second. reset and toFront let one overlay serve every call and keep it
	 * above the board.
	 */
	public void addLightEffect(Action action) {
		lightEffect.reset();
		lightEffect.addAction(Actions.sequence(Actions.alpha(1, 1), action, Actions.alpha(0, 1)));
		addActor(lightEffect);
		lightEffect.toFront();
	}

	/**
	 * Restarts only the current floor. Floor, score, diamonds, power and beginColumn are kept, so
	 * the rabbit comes back at the column it entered by.
	 */
	public void playCurFloorAgain() {
		deadLine.remove();
		rabbit.setRolePosition(-100, -100, null);
		Action action = new Action() {

			@Override
			public boolean act(float delta) {
				tint.clear();
				initMapData();
				cubeManager.showMap();
				moveToEye(false);
				cubeManager.replaceForInit();
				return true;
			}
		};
		addLightEffect(action);
	}
	
	/**
	 * Ignored while a loss flow is open; otherwise it marks one and pauses the deadline. Id 4
	 * opens the power purchase, and id 5 goes through the purchase offers with type 3. Id 6, sent
	 * when the prop prompt ends, offers the hammer when Utilize.nextInt(100) is below 30 and the
	 * secret pack otherwise. If the pack was bought or the platform is DIANXIN, id 6 becomes 1
	 * instead. Ids 0 to 3 build the loss dialog, centred on the 720 by 1280 screen.
	 */
	public void showOverDialog(int id) {
		if (!isFailed()) {
			setFailed(true);
			deadLine.setPause(true);
			if (id == 4) {
				new BuyPower(getParent(), this);
			} else if (id == 5) {
				failType = 3;
				showFailGift(3);
			} else {
				if (id == 6) {
					if (!isBuySecret && Platform.getInstance().getPlatform() != PlatformType.DIANXIN) {
						failType = 1;
						if (Utilize.nextInt(100) < 30) {
							uiManager.hummerBtn.showBuy(this);
							return;
						} else {
							new BuySecret(getParent(), this, this).show();
							return;
						}
					} else {
						id = 1;
					}
				}
				// Remembered, so that closing the energy offer of Replay reopens this dialog.
				failType = id;
				String bg = "LoseUIBack";
				com.quanorel.rabbitcandy.ui.Dialog dialog = new com.quanorel.rabbitcandy.ui.Dialog(Utilize.findRegion(gameUIAtlas, bg));
				Image title = new Image(Utilize.findRegion(gameUIAtlas, "GameLoseTitle"));
				title.setPosition((dialog.getWidth() - title.getWidth()) / 2, dialog.getHeight() - title.getHeight() / 2 - 35);
				dialog.addActor(title);
				SimpleRole role = new SimpleRole(this, 247, 330);
				role.setDir(ROLE_DIR.DOWN);
				role.setScale(1.3f);
				role.setStatus(ROLE_STATUS.MOVING);
				dialog.addActor(role);
				Image txt = new Image(Utilize.findRegion(gameUIAtlas, overDialogTxt[id]));
				txt.setPosition((dialog.getWidth() - txt.getWidth()) / 2, 220);
				dialog.addActor(txt);
				dialog.setPosition((720 - dialog.getWidth()) / 2, (1280 - dialog.getHeight()) / 2);
				DialogContainerManager.getInstance().addDialog(dialog);
				com.badlogic.gdx.scenes.scene2d.ui.Label backLabel = new Label("主页", new LabelStyle(getParent().textFont, Color.YELLOW));
				backLabel.setFontScale(1.3f);
				Label resetLabel = new Label("重玩", new LabelStyle(getParent().textFont, Color.YELLOW));
				resetLabel.setFontScale(1.3f);
				Label addPowerLabel = new Label("加体力", new LabelStyle(getParent().textFont, Color.YELLOW));
				addPowerLabel.setFontScale(1.3f);
				Label useProp = new Label("用道具", new LabelStyle(getParent().textFont, Color.YELLOW));
				useProp.setFontScale(1.3f);
				// Button layouts: id 0 offers Home, Replay and Buy power; id 1 offers Home, Replay
				// and the hammer prop; ids 2 and 3 offer Home and Replay only.
				switch (id) {
				case 0:
					GameAnimationButton back = new GameAnimationButton(GAME_BTN_DIALOG_BACK_TO_RANK, new Position(dialog.getWidth() / 2 - 170, 120, ConstParam.ALIGN_CENTER), Utilize.findRegion(gameUIAtlas, "HomeButton"));
					back.addListener(new BaseClickListener(getParent(), this, true));
					backLabel.setPosition(dialog.getWidth() / 2 - 170 - 40, 30);
					dialog.addActor(backLabel);
					GameAnimationButton replay = new GameAnimationButton(GAME_BTN_DIALOG_OVER_PLAYAGAIN, new Position(dialog.getWidth() / 2, 110, ConstParam.ALIGN_CENTER), Utilize.findRegion(gameUIAtlas, "ReplayButton"));
					replay.addListener(new BaseClickListener(getParent(), this, true));
					resetLabel.setPosition(dialog.getWidth() / 2 - 40, 30);
					dialog.addActor(resetLabel);
					GameAnimationButton buyPower = new GameAnimationButton(GAME_BTN_DIALOG_OVER_BUYPOWER, new Position(dialog.getWidth() / 2 + 170, 120, ConstParam.ALIGN_CENTER), Utilize.findRegion(gameUIAtlas, "PowerAddBuyButton"));
					buyPower.addListener(new BaseClickListener(getParent(), this, true));
					addPowerLabel.setPosition(dialog.getWidth() / 2 + 120, 30);
					dialog.addActor(addPowerLabel);
					dialog.addActor(back);
					dialog.addActor(replay);
					dialog.addActor(buyPower);
					break;
				case 1:
					back = new GameAnimationButton(GAME_BTN_DIALOG_BACK_TO_RANK, new Position(dialog.getWidth() / 2 - 170, 120, ConstParam.ALIGN_CENTER), Utilize.findRegion(gameUIAtlas, "HomeButton"));
					backLabel.setPosition(dialog.getWidth() / 2 - 170 - 40, 30);
					dialog.addActor(backLabel);
					GameAnimationButton useSkill = new GameAnimationButton(GAME_BTN_DIALOG_OVER_USESKILL, new Position(dialog.getWidth() / 2 + 170, 110, ConstParam.ALIGN_CENTER), Utilize.findRegion(dialogAtlas, "chuizi11"));
					useProp.setPosition(dialog.getWidth() / 2 + 120, 30);
					dialog.addActor(useProp);
					GameAnimationButton reset = new GameAnimationButton(GAME_BTN_DIALOG_OVER_PLAYAGAIN, new Position(dialog.getWidth() / 2, 120, ConstParam.ALIGN_CENTER), Utilize.findRegion(gameUIAtlas, "ReplayButton"));
					resetLabel.setPosition(dialog.getWidth() / 2 - 40, 30);
					dialog.addActor(resetLabel);
					useSkill.addListener(new BaseClickListener(getParent(), this, true));
					back.addListener(new BaseClickListener(getParent(), this, true));
					reset.addListener(new BaseClickListener(getParent(), this, true));
					dialog.addActor(useSkill);
					dialog.addActor(back);
					dialog.addActor(reset);
					break;
				case 2:
				case 3:
					back = new GameAnimationButton(GAME_BTN_DIALOG_BACK_TO_RANK, new Position(dialog.getWidth() / 2 - 100, 120, ConstParam.ALIGN_CENTER), Utilize.findRegion(gameUIAtlas, "HomeButton"));
					reset = new GameAnimationButton(GAME_BTN_DIALOG_OVER_PLAYAGAIN, new Position(dialog.getWidth() / 2 + 100, 120, ConstParam.ALIGN_CENTER), Utilize.findRegion(gameUIAtlas, "ReplayButton"));
					back.addListener(new BaseClickListener(getParent(), this, true));
					reset.addListener(new BaseClickListener(getParent(), this, true));
					dialog.addActor(reset);
					dialog.addActor(back);
					backLabel.setPosition(dialog.getWidth() / 2 - 100 - 40, 30);
					resetLabel.setPosition(dialog.getWidth() / 2 + 100 - 40, 30);
					dialog.addActor(backLabel);
					dialog.addActor(resetLabel);
					break;
				}
			}
		}
	}

	public void buyPower() {
		// Buying power adds 5 to the current value, and the rabbit, dead at below zero, plays on: it
		// first falls through a cell emptied by the move it died on.
		rabbit.setStatus(ROLE_STATUS.WAIT);
		rabbit.changePhysicalPower(rabbit.getPhysicalPower() + 5);
		if (!rabbit.fallDowm()) {
			getRabbit().checkToNextLevel();
		}
		deadLine.setPause(false);
	}

	/**
	 * Points for one eating round: size × 30 × a factor, truncated. The factor is 1 below 3, 1.2
	 * for 3–4, 1.5 for 5–7, 1.8 for 8–9 and 2 from 10 on. Example: 6 candies give 6 × 30 × 1.5 =
	 * 270.
	 */
	public int getScore(int size) {
		float factor = 1;
		if (size >= 3 && size < 5) {
			factor = 1.2f;
		} else if (size >= 5 && size < 8) {
			factor = 1.5f;
		} else if (size >= 8 && size < 10) {
			factor = 1.8f;
		} else if (size >= 10) {
			factor = 2f;
		}
		return (int) (size * baseScore * factor);
	}

	/**
	 * Distance counts rows walked across floors. For a map of 8 rows, floor 1 and row 3 give 1 × 8
	 * × 1 + 3 + 1 = 12. The UI is told only when the value changes.
	 */
	public void setDistance() {
		final int distance = getFloor() * map.length * stepDistance	+ rabbit.getRow() + 1;
		if (this.distance != distance) {
			this.distance = distance;
			uiManager.changeDistance();
		}
	}
	
	public int getAddSkillId() {
		return addSkillId;
	}

	public void setAddSkillId(int addSkillId) {
		if (this.addSkillId != addSkillId) {
			this.addSkillId = addSkillId;
			uiManager.changeAddSkill();
		}
	}

	public int getDistance() {
		return distance;
	}

	public void setScore(int score) {
		if (this.score != score) {
			this.score = score;
			uiManager.changScore();
		}
	}

	public int getScore() {
		return score;
	}

	public void setRank(int rank2) {

		if (rank != rank2) {
			rank = rank2;
		}
	}

	public int getRank() {
		return rank;
	}

	public int getWantEatIndex() {
		return wantEatColorIndex;
	}

	public void setWantEatIndex(int wantEatIndex) {
		this.wantEatColorIndex = wantEatIndex;
	}

	public int getWantEatNum() {
		return wantEatNum;
	}

	public int getMaxWantEatNum() {
		return (int) wantEatMaxNum;
	}
	
	/**
	 * Clamps to wantEatMaxNum, then passes the fraction to the invincible progress bar. With a
	 * maximum of 20, setting 25 stores 20 and shows 1.0; setting 5 shows 0.25.
	 */
	public void setWantEatNum(int wantEatNum) {
		this.wantEatNum = wantEatNum;
		if (this.wantEatNum >= wantEatMaxNum) {
			this.wantEatNum = (int) wantEatMaxNum;
		}
		uiManager.setInvicinbleProgress((float)this.wantEatNum / wantEatMaxNum);
		uiManager.changeWantEatNum();
		uiManager.changeWantEat();
	}

	public Vector2 getCoordinates(int row, int column) {
		return new Vector2(getCoordinateX(column), getCoordinateY(row));
	}

	/**
	 * Column 0 starts at x 30, and each further column is 81.4 pixels to the right.
	 */
	public float getCoordinateX(int column) {
		return ORIGINAL_X + column * w_Cube;
	}

	/**
	 * Row 0 is the top row, since y counts up from the bottom row. For 8 rows, row 7 sits at 314
	 * and row 0 at 314 + 7 × 81.4 = 883.8. Higher row indexes are thus lower on screen, and the
	 * path searches accept only targets at or below the rabbit's row.
	 */
	public float getCoordinateY(int row) {
		return ORIGINAL_Y + (map.length - 1 - row) * h_Cube;
	}

	/**
	 * Inverse of getCoordinates, with the column in x and the row in y. Example: x 120 gives dx
	 * 90, ceil(90 / 81.4) = 2, so column 1. y 330 gives dy 16, whose ceil is 1, so row map.length
	 * − 1, the bottom row. Points off the board give null.
	 */
	public Vector2 getLocation(float x, float y) {
		float dx = x - ORIGINAL_X;
		float dy = y - ORIGINAL_Y;
		Vector2 location = null;
		// checkLocationValid returns true when the point lies outside the board
		if (!checkLocationValid(dx, dy)) {
			location = new Vector2(-1, -1);
			int column = (int) Math.ceil(dx / w_Cube);
			int row = (int) Math.ceil(dy / h_Cube);
			location.x = column - 1;
			location.y = map.length - row;
			if (location.x >= map.length || location.y >= map.length) {
				location = null;
			}
		}
		return location;
	}

	private boolean checkLocationValid(float x, float y) {
		return x < 0 || x > w_Cube * map.length || y < 0
				|| y > h_Cube * map.length;
	}

	private final static int USE_DEFAULT = 0;
	private final static int CARE_NEED_BLOCK = 1;
	private final static int CARE_CAN_MOVETO = 2;
	private final static int CARE_CAN_CHOOSE = 3;

	/**
	 * 寻路
	 */
	private final int MAX_STEP = 64;
	/**
	 * Reports how many steps the rabbit needs to reach the cube, or MAX_STEP (64) when the cube
	 * fails the condition or cannot be reached, so callers treat "< MAX_STEP" as
	 * reachable. Conditions: USE_DEFAULT needs a choosable, opened cube. CARE_NEED_BLOCK accepts
	 * only FOOD cubes. CARE_CAN_MOVETO accepts any cube. CARE_CAN_CHOOSE needs only isCanChoose.
	 */
	public int findPath(BaseCube cube, int condition, int[][] map) {
		// flag true means the cube fails the condition, and len stays MAX_STEP without any search.
		boolean flag = true;
		int len = MAX_STEP;
		int row = cube.getRow();
		int column = cube.getColumn();
		if (condition == USE_DEFAULT) {
			if (!cube.isCanChoose() || !cubeManager.isCubeOpened(cube)) {
				flag = true;
			} else {
				flag = false;
			}
		} else if (condition == CARE_NEED_BLOCK) {
			if (cube == null || cube.getType() != CUBE_TYPE.FOOD) {
				flag = true;
			} else {
				flag = false;
			}
		} else if (condition == CARE_CAN_MOVETO) {
			if (cube == null) {
				flag = true;
			} else {
				flag = false;
			}
		} else if (condition == CARE_CAN_CHOOSE) {
			if (!cube.isCanChoose()) {
				flag = true;
			} else {
				flag = false;
			}
		}
		
		if (!flag) {
			int pathLegth = 0;
			int cubeRow = row;
			int cubeColumn = column;
			// Only targets on the rabbit's row or below it on screen are searched. A cell the
			// rabbit can stand on takes the A* result length. A blocked cell right beside the
			// rabbit (same column one row apart, or same row one column apart) costs 1, and even
			// this query overwrites rabbit.roleMovepath with that cell. Any other blocked cell
			// tries its neighbours.
			if(cubeRow >= rabbit.getRow()) {
				// 是否可以移动到该点
				boolean can = cubeManager.canMoveToPosition(cubeRow,
						cubeColumn);
				if (can) {
					pathLegth = astar.search(map, rabbit.getColumn(), rabbit.getRow(),
						cubeColumn, cubeRow);
					if (pathLegth > 0)
						len = astar.resultList.size();
				} else {
					if (Math.abs(cubeRow - rabbit.getRow()) == 1
							&& cubeColumn == rabbit.getColumn()
							|| Math.abs(cubeColumn - rabbit.getColumn()) == 1
							&& cubeRow == rabbit.getRow()) {
						len = 1;
						rabbit.roleMovepath.clear();
						rabbit.roleMovepath.add(new Vector2(cubeColumn, cubeRow));
					} else {
						len = find3SidePath(cubeColumn, cubeRow, false);
					}
				}
			}
		}
		return len;
	}
	
	/**
	 * Same test as findPath with USE_DEFAULT, but each route it finds is written into
	 * rabbit.roleMovepath for the walk that goTo starts. This includes the neighbour route plus
	 * the target from find3SidePath.
	 */
	public int findRabbitPath(BaseCube cube, int[][] map) {
		boolean flag = true;
		int len = MAX_STEP;
		int row = cube.getRow();
		int column = cube.getColumn();

		if (!cube.isCanChoose() || !cubeManager.isCubeOpened(cube)) {
			flag = true;
		} else {
			flag = false;
		}
		if (!flag) {
			int pathLegth = 0;
			int cubeRow = row;
			int cubeColumn = column;
			if (cubeRow >= rabbit.getRow()) {
				// 是否可以移动到该点
				boolean can = cubeManager.canMoveToPosition(cubeRow,
						cubeColumn);
				if (can) {
					pathLegth = astar.search(map, rabbit.getColumn(),
							rabbit.getRow(), cubeColumn, cubeRow);
					if (pathLegth > 0) {
						len = astar.resultList.size();
						setMovePath();
					}
				} else {
					if (Math.abs(cubeRow - rabbit.getRow()) == 1
							&& cubeColumn == rabbit.getColumn()
							|| Math.abs(cubeColumn - rabbit.getColumn()) == 1
							&& cubeRow == rabbit.getRow()) {
						len = 1;
						rabbit.roleMovepath.clear();
						rabbit.roleMovepath.add(new Vector2(cubeColumn,
								cubeRow));
					} else {
						len = find3SidePath(cubeColumn, cubeRow, true);
					}
				}
			}
		}
		return len;
	}
	
	private int[][] threeSide = new int[][] { { -1, 0 }, { 1, 0 }, { 0, -1 } };

	/**
	 * Handles targets the rabbit cannot step onto by reaching one of three neighbouring cells
	 * instead; the shortest route wins. Returns MAX_STEP when no neighbour works. With rabbitPath
	 * set, the stored path is the neighbour route followed by the target cell itself.
	 */
	private int find3SidePath(int cubeColumn, int cubeRow, boolean rabbitPath) {
		int pathLegth;
		int len = MAX_STEP;
		// 可达三个方向其一即可
		for (int i = 0; i < 3; i++) {
			int c = cubeColumn + threeSide[i][0];
			int r = cubeRow + threeSide[i][1];
			// A neighbour qualifies when it lies at or below the rabbit's row, inside the board,
			// and holds 1 in map, while the cell at r + 1 does not hold 1. Example: for a target
			// at column 4, row 5, the candidates are (3, 5), (5, 5) and (4, 4). A route replaces
			// the best one only when it is strictly shorter, so on a tie the earlier side stays.
			if (r >= rabbit.getRow() && c < map.length && c >= 0 && r >= 0 && map[r][c] == 1) {
				if (r + 1 < map.length  && map[r+1][c] == 1) {
					continue;
				}
				pathLegth = astar.search(map, rabbit.getColumn(),rabbit.getRow(), c, r);
				if (pathLegth > 0 && len > astar.resultList.size()) {
					len = astar.resultList.size();
					if (rabbitPath) {
						setMovePath();
						rabbit.roleMovepath.add(new Vector2(cubeColumn, cubeRow));
					}
				}
			}
		}
		return len;
	}

	/**
	 * Replaces the rabbit's walk with the A* result nodes, in order, as x/y vectors.
	 */
	private void setMovePath() {
		rabbit.roleMovepath.clear();
		for (PathNode pathNode : astar.resultList) {
			rabbit.roleMovepath.add(new Vector2(pathNode.getX(), pathNode
					.getY()));
		}
	}

	/**
	 * Zero is ignored. Positive counts play sound 9, and negative counts subtract silently. The
	 * count belongs to the level and is cleared by playAgain.
	 */
	public void addDiamond(int diamondsBoxItemCount) {
		if (diamondsBoxItemCount != 0) {
			if (diamondsBoxItemCount > 0) {
				GameSoundManager.getInstance().playSound(ConstParam.Sound[9]);
			}
			curRankDiamond += diamondsBoxItemCount;
			uiManager.changgeDiamondNum();
		}
	}

	public RabbitCandyBase getGameParent() {
		return getParent();
	}

	public int getDiamondNum() {
		return curRankDiamond;
	}

	/**
	 * Praise banners by candies eaten this round: 3–4 give 0, 5–7 give 1, 8–9 give 2, 10–14 give
	 * 3, 15–19 give 4, and 20 or more give 5. The last three also play their own sound, and fewer
	 * than 3 show nothing. The bands start where the factors in getScore change.
	 */
	public void activateInfo() {
		final int length = roundEatCandyNum;
		if (length >= 3) {
			if (length >= 3 && length < 5) {
				setPraise(0);
			} else if (length >= 5 && length < 8) {
				setPraise(1);
			} else if (length >= 8 && length < 10) {
				setPraise(2);
			} else if (length >= 10 && length < 15) {
				setPraise(3);
				GameSoundManager.getInstance().playSound(ConstParam.Sound[26]);
			} else if (length >= 15 && length < 20) {
				setPraise(4);
				GameSoundManager.getInstance().playSound(ConstParam.Sound[27]);
			} else if (length >= 20) {
				setPraise(5);
				GameSoundManager.getInstance().playSound(ConstParam.Sound[25]);
			}
		}
	}

	/**
	 * clearActions and the alpha reset restart a praise that is still fading from an earlier
	 * round. It pops in, stays 1.5 seconds, fades over 0.2 seconds and hides.
	 */
	private void setPraise(int i) {
		Praise praise = uiManager.getPraise(i);
		Color c = praise.getColor();
		praise.setColor(c.r, c.g, c.b, 1);
		praise.clearActions();
		praise.setVisible(true);
		praise.addAction(Actions.sequence(
				GameActionsFactory.getSealAction(new float[] { 2, 3, 1 }),
				Actions.delay(1.5f), Actions.alpha(0, 0.2f), Actions.visible(false)));
	}
	
	public StoryEvent getEvent() {
		return event;
	}

	public CubeManager getCubeManager() {
		return cubeManager;
	}

	public GameUIManager getUiManager() {
		return uiManager;
	}

	public MapManager getMapManager() {
		return mapManager;
	}

	public GameBaseRole getRabbit() {
		return rabbit;
	}

	public int getCurRoundEatCandyNum() {
		return curRoundEatCandyNum;
	}

	public void setCurRoundEatCandyNum(int curRoundEatCandyNum) {
		this.curRoundEatCandyNum = curRoundEatCandyNum;
	}

	public int[] getOutColumn() {
		return outColumn;
	}

	public void setOutColumn(int[] outColumn) {
		this.outColumn = outColumn;
	}

	public ArrayList<BaseCube> getTint() {
		return tint;
	}

	public int getBrank() {
		return worldRank;
	}

	public int getFloor() {
		return floor;
	}

	public int getRoundEatCandyNum() {
		return roundEatCandyNum;
	}

	public void setRoundEatCandyNum(int roundEatCandyNum) {
		this.roundEatCandyNum = roundEatCandyNum;
	}

	public int getBeginColumn() {
		return beginColumn;
	}

	/**
	 * Ends an eating round: it plays a random eating sound, adds getScore for the round's candy
	 * count, and shows praise.
	 */
	public void eatFoodFinished() {
		GameSoundManager.getInstance().playSound(ConstParam.Sound[Utilize.nextInt(4)]);
		setScore(getScore() + getScore(getRoundEatCandyNum()));
		activateInfo();
		// An invincible rabbit goes straight to row 7 of the first out column. Its row and column
		// are set at once, and it glides to the centre of that cell in 0.4 seconds; then
		// invincibility ends and the level exit check runs.
		if (rabbit.isInvincible()) {
			rabbit.setRow(7);
			rabbit.setColumn(getOutColumn()[0]);
			rabbit.setStatus(ROLE_STATUS.HAPPY);
			rabbit.addAction(Actions.sequence(Actions.parallel(
					Actions.scaleTo(1, 1, 0.4f), Actions.moveTo(
					getCoordinateX(getOutColumn()[0]) + (w_Cube  - getRabbit().getWidth()) / 2 + getRabbit().offX,
					getCoordinateY(7) + (w_Cube  - rabbit.getHeight()) / 2 + rabbit.offY, 0.4f)), new Action() {
						@Override
						public boolean act(float delta) {
							rabbit.setInvincible(false);
							rabbit.checkToNextLevel();
							return true;
						}
					}));
		} else {
			// Otherwise, once the rabbit does not fall: with no fall steps left, the highlights
			// are rebuilt, a dead end opens the cannot-move flow, and auto-exit maps may walk out.
			// The exit check runs whenever it did not fall.
			if (!rabbit.fallDowm()) {
				rabbit.setStatus(ROLE_STATUS.HAPPY);
				if (rabbit.getFallDownStep() <= 0) {
					tint();
					if (checkNoPath()) {
						showCannotMoveDialog();
					}
					getOutWay();
				}
				rabbit.checkToNextLevel();
			}
		}
		// The tutorial event is told that step 1 is finished, after every round.
		event.teachFinish(1);
	}

	public void checkPowerForShowBuyKill() {
		Logger.i("buy power");
		uiManager.getStarProgress().showBuyKill();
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
	public void excute(int actionId) {
	}

	/**
	 * Queues the level's atlases, backgrounds, score cell images and star sounds with the asset
	 * manager.
	 */
	@Override
	public void loadRes() {
		GameAssetManager assetManager = GameAssetManager.getInstance();
		assetManager.load("img/game.atlas", TextureAtlas.class);
		assetManager.load("img/bg.jpg", Texture.class);
		assetManager.load("img/teach.atlas", TextureAtlas.class);
		assetManager.loadImg("scorecell");
		assetManager.loadImg("scorecellbg");
		assetManager.load("img/menu.atlas", TextureAtlas.class);
		assetManager.load("img/menubg.jpg", Texture.class);
		for (int i = 0; i < ConstParam.levelFinishedStarSound.length; i++) {
			assetManager.loadSound(ConstParam.levelFinishedStarSound[i]);
		}
	}

	@Override
	public void unloadRes() {
	}

	/**
	 * Runs before leaving for the rank map or the world map.
	 */
	public void unloadResources() {
		GameAssetManager assetManager = GameAssetManager.getInstance();
		assetManager.unload("img/game.atlas");
		assetManager.unload("img/bg.jpg");
		assetManager.unload("img/teach.atlas");
		assetManager.unloadImg("scorecell");
		assetManager.unloadImg("scorecellbg");
		for (int i = 0; i < ConstParam.levelFinishedStarSound.length; i++) {
			assetManager.unloadSound(ConstParam.levelFinishedStarSound[i]);
		}
	}

	/**
	 * name must be a key from ConstParam.particleName. The effect comes from that name's pool and
	 * is wrapped in a new ParticleSprite at x, y.
	 */
	public ParticleSprite getParticle(String name, float x, float y) {
		ParticleEffectPool.PooledEffect effect = particlepools.get(name).obtain();
		ParticleSprite sprite = new ParticleSprite(getParent(), x, y, effect);
		return sprite;
	}

	public Group getScene1() {
		return scene1;
	}
	
	public Group getScene2() {
		return scene2;
	}

	@Override
	public void hide() {
		// The rabbit's pending eat task is cancelled so it cannot fire after the screen is hidden.
		rabbit.eatItemTask.cancel();
		super.hide();
	}

	/**
	 * Creates one pool per name in ConstParam.particleName, with an initial capacity of 5 and at
	 * most 10 free effects kept.
	 */
	private void initParticleEffect() {
		particlepools = new HashMap<String, ParticleEffectPool>();
		particlelist = new ArrayList<ParticleEffectPool.PooledEffect>();
		for (int i = 0; i < ConstParam.particleName.length; i++) {
			final ParticleEffectPool particlepool = new ParticleEffectPool(GameAssetManager
					.getInstance().getParticleEffect(ConstParam.particleName[i]), 5, 10);
			particlepools.put(ConstParam.particleName[i], particlepool);
		}
	}
	
	@Override
	public boolean onClick(Actor clickActor) {
		// The clicked actor's name is parsed as an int and matched against the ids above. The
		// method returns false in every case.
		int id = Integer.valueOf(clickActor.getName());
		switch (id) {
		case BTN_ATTR_CONFIRM:
			clickActor.getParent().remove();
			showAttrDialog();
			break;
		case GAME_BTN_OPTION:
			OptionGroup og = (OptionGroup) clickActor.getParent();
			og.clickEvent();
			break;
		case GAME_BTN_EXIT:
			backEvent();
			break;
		case GAME_BTN_SOUND:
			GameAnimationButton sound = (GameAnimationButton) clickActor;
			// Turning sound off adds an OFF overlay as a child. Turning it on removes child 1,
			// which relies on that overlay being the button's second child. The music button works
			// the same way.
			GameSoundManager.getInstance().setSoundOnOrOff(!GameSoundManager.getInstance().sound_on);
			if (GameSoundManager.getInstance().sound_on) {
				sound.getChildren().removeIndex(1);
			} else {
				Image off = new Image(Utilize.findRegion(UIatlas, "Option_OFF"));
				off.setPosition((sound.getWidth() - off.getWidth()) / 2, (sound.getHeight() - off.getHeight()) / 2);
				sound.addActor(off);
			}
			break;
		case GAME_BTN_MUSIC:
			GameAnimationButton music = (GameAnimationButton) clickActor;
			GameSoundManager.getInstance().setMusicOnOrOff(!GameSoundManager.getInstance().music_on);
			if (GameSoundManager.getInstance().music_on) {
				music.getChildren().removeIndex(1);
			} else {
				Image off = new Image(Utilize.findRegion(UIatlas, "Option_OFF"));
				off.setPosition((music.getWidth() - off.getWidth()) / 2, (music.getHeight() - off.getHeight()) / 2);
				music.addActor(off);
			}
			break;
		case GAME_BTN_DIALOG_PASS_PLAYAGAIN:
			clickActor.getParent().remove();
			playAgain();
			break;
		case GAME_BTN_DIALOG_BACK_TO_RANK:
			clickActor.getParent().remove();
			backEvent();
			break;
		case GAME_BTN_DIALOG_PASS_CONTINUE:
			clickActor.getParent().remove();
			toNextLevel(getRabbit().getColumn(), true);
			break;
		case GAME_BTN_DIALOG_OVER_PLAYAGAIN:
			clickActor.getParent().remove();
			// failed is cleared before the replay so a later loss can open a dialog. If energy
			// runs short, the end callback of the energy offer reopens loss dialog failType.
			setFailed(false);
			playAgain();
			break;
		case GAME_BTN_DIALOG_OVER_BUYPOWER:
			clickActor.getParent().remove();
			setFailed(false);
			new BuyPower(getParent(), this);
			break;
		case GAME_BTN_DIALOG_OVER_USESKILL:
			setFailed(false);
			showUseSkill();
			clickActor.getParent().remove();
			break;
		case GAME_BTN_DIALOG_OVER_RESET:
			playCurFloorAgain();
			setFailed(false);
			clickActor.getParent().remove();
			break;
		case GAME_BTN_INVICINBLE:
			// The invincible button flies to the rabbit's mouth in stage coordinates, shrinking to
			// 0.2 over 0.3 seconds while the rabbit eats. Then invincibility starts, the button
			// returns to full size at its place near (720, 120), and the want-eat counter resets.
			getRabbit().setBeforeInvible(true);
			getRabbit().setDir(ROLE_DIR.FRONT);
			getRabbit().setStatus(ROLE_STATUS.EAT);
			Vector2 pos = getRabbit().localToStageCoordinates(new Vector2());
			pos.x += getRabbit().getMouthX() - clickActor.getWidth() / 2;
			pos.y += getRabbit().getMouthY() - clickActor.getHeight() / 2;
			clickActor.addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(0.2f, 0.2f, 0.3f),
					Actions.moveTo(pos.x, pos.y, 0.3f)), new Action() {

				@Override
				public boolean act(float delta) {
					getRabbit().setBeforeInvible(false);
					getRabbit().setInvincible(true);
					Vector2 pos = Utilize.getPosition(new Position(720, 120),
							actor.getWidth(), actor.getHeight());
					actor.setScale(1);
					actor.setPosition(pos.x, pos.y);
					setWantEatNum(0);
					return true;
				}
			}));
			break;
		}
		return false;
	}
	
	/**
	 * Same as the invincible click in onClick. A null actor grants invincibility at once, without
	 * the animation.
	 */
	public void useInvicinble(Actor clickActor) {
		if (clickActor != null) {
			getRabbit().setBeforeInvible(true);
			getRabbit().setDir(ROLE_DIR.FRONT);
			getRabbit().setStatus(ROLE_STATUS.EAT);
			Vector2 pos = getRabbit().localToStageCoordinates(new Vector2());
			pos.x += getRabbit().getMouthX() - clickActor.getWidth() / 2;
			pos.y += getRabbit().getMouthY() - clickActor.getHeight() / 2;
			clickActor.addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(0.2f, 0.2f, 0.3f),
					Actions.moveTo(pos.x, pos.y, 0.3f)), new Action() {

				@Override
				public boolean act(float delta) {
					getRabbit().setBeforeInvible(false);
					getRabbit().setInvincible(true);
					Vector2 pos = Utilize.getPosition(new Position(720, 120),
							actor.getWidth(), actor.getHeight());
					actor.setScale(1);
					actor.setPosition(pos.x, pos.y);
					setWantEatNum(0);
					return true;
				}
			}));
		} else {
			getRabbit().setInvincible(true);
		}
	}
	public Vector2 getClosetTaferDoorCoor() {
		return closetTaferDoorCoor;
	}

	/**
	 * True only while no door coordinate is stored, that is, while the vector still equals (-1,
	 * -1).
	 */
	public boolean canTransfer() {
		return closetTaferDoorCoor.epsilonEquals(-1, -1, 0);
	}

	public void setClosetTaferDoorCoor(float x, float y) {
		this.closetTaferDoorCoor.x = x;
		this.closetTaferDoorCoor.y = y;
	}

	/**
	 * Key targets are cubes that need a key, can be chosen and are reachable (CARE_CAN_CHOOSE).
	 */
	public void tintKey() {
		resetTint();
		for (Actor actor : cubeManager.Cubes) {
			if (actor != null) {
				BaseCube cube = (BaseCube) actor;
				if (cube != null && cube.isNeedKey() && findPath(cube, CARE_CAN_CHOOSE, map) < MAX_STEP) {
					cube.setChoose(true);
					tint.add(cube);
				}
			}
		}
	}
	
	/**
	 * Returns to normal moves: tint rebuilds the click highlights, and the prop buttons lose their
	 * chosen state.
	 */
	public void canCancelPropChoose() {
		tint();
		getUiManager().resetPropBtnChoose();
	}
	
	public boolean isFailed() {
		return failed;
	}

	public void setFailed(boolean failed) {
		this.failed = failed;
	}
	
	@Override
	public boolean backEvent() {
		// While the story event is unfinished, the back key is consumed and nothing else happens.
		return !getEvent().isFinished() ? true : super.backEvent();
	}

	@Override
	public void buyPowerClick() {
		// failed is cleared so a later loss can open a dialog again.
		setFailed(false);
		buyPower();
	}

	@Override
	public void showGameOver() {
		// BuyPower's game-over callback. failed, set by showOverDialog(4), is cleared first;
		// otherwise out-of-power dialog 0 would be ignored.
		setFailed(false);
		showOverDialog(0);
	}

	@Override
	public void showBuyEnergyEndDialog() {
		// Replay came from the victory dialog after the last floor, else from a loss dialog.
		if (isLastFloor(getFloor())) {
			showPassRank(getStar());
		} else {
			showOverDialog(failType);
		}
	}

	@Override
	public void showBuyVipEnd() {
		// When the VIP offer ends, a loss opens loss dialog 3 and a win opens the victory dialog.
		if (isFailed()) {
			setFailed(false);
			showOverDialog(3);
		} else {
			showPassRank(getStar());
		}
	}

	@Override
	public void showBuyScretEnd() {
		// After a loss, the stored failType decides which loss dialog returns, for example 1 when
		// the pack was offered at the end of the prop prompt.
		if (isFailed()) {
			setFailed(false);
			showOverDialog(failType);
		} else {
			showPassRank(getStar());
		}
	}
	
	@Override
	public void showJoyGiftEnd() {
		// The gift end works like the VIP end: loss dialog 3 after a loss, the victory dialog
		// after a win.
		if (isFailed()) {
			setFailed(false);
			showOverDialog(3);
		} else {
			showPassRank(getStar());
		}
	}

	@Override
	public void buyPropEnd() {
		// Only a loss reopens a dialog, id 1 with the hammer prop. After a win nothing follows.
		if (isFailed()) {
			setFailed(false);
			showOverDialog(1);
		}
	}
	
	/**
	 * Each of the four prop buttons is set to its maximum.
	 */
	public void setPropToMax() {
		uiManager.crossBtn.setMax();
		uiManager.hummerBtn.setMax();
		uiManager.boomBtn.setMax();
		uiManager.blastingBtn.setMax();
	}
}
