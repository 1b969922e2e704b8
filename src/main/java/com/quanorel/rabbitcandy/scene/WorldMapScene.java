/*
 * World selection screen showing seven map tiles placed from fixed coordinate tables; each open
 * tile carries a star count and opens the rank map when clicked. Unlock progress lives in Record:
 * unlock_max_worldMap sets how many worlds are open, and new_unlock_world, when not -1, names a
 * freshly unlocked world that the role walks to before the value is cleared. For worlds 5 and 6 a
 * star threshold can instead open an UnLockMap dialog, which leaves new_unlock_world stored until
 * buyUnLockMapSuccess consumes it. Back presses return to the menu.
 */
package com.quanorel.rabbitcandy.scene;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.quanorel.rabbitcandy.BaseClickListener;
import com.quanorel.rabbitcandy.GameAssetManager;
import com.quanorel.rabbitcandy.GameSoundManager;
import com.quanorel.rabbitcandy.RabbitCandyBase;
import com.quanorel.rabbitcandy.Record;
import com.quanorel.rabbitcandy.element.Position;
import com.quanorel.rabbitcandy.scene.dialog.UnLockMap;
import com.quanorel.rabbitcandy.scene.game.BaseRole;
import com.quanorel.rabbitcandy.scene.game.SimpleRole;
import com.quanorel.rabbitcandy.scene.game.map.MapData;
import com.quanorel.rabbitcandy.transition.GameTransitionFade;
import com.quanorel.rabbitcandy.ui.GameAnimationButton;
import com.quanorel.rabbitcandy.util.Utilize;

public class WorldMapScene extends State implements UnLockMap.UnLockMapDelaget{

	private BaseRole role;
	private TextureAtlas worldAtlas;
	
	/**
	 * Bottom-left corner of each world's tile, indexed by world.
	 */
	private final int[][] worldRankPos = { { 343, 31 }, { 29, 42 },
			{ 325, 290 }, { 8, 250 }, { 13, 500 }, { 330, 560 }, { 250, 950 } };
	/**
	 * Star label offset inside each tile; the role stands at corner plus offset plus (-170, 50),
	 * e.g. world 0 gives (343+200-170, 31+30+50) = (373, 111).
	 */
	private final int[][] worldRankStarNumPos = { { 200, 30 }, { 200, 110 },
			{ 205, 80 }, { 210, 110 }, { 210, 90 }, { 200, 80 }, { 200, 15 } };
	private final int MAX_WORLD_RANK_NUM = 7;
	private final int BTN_WORLD_RANK = 0;
	
	private Group WorldRankGroup;
	private Group WorldRankStarGroup;
	
	/**
	 * Kept outside 0..6 so onClick can tell the back button from a tile.
	 */
	private final int BUTTON_BACK = 10;
	
	public WorldMapScene(RabbitCandyBase parent) {
		super(parent);
	}

	@Override
	public void resize(int width, int height) {
		
	}

	@Override
	public void hide() {
		super.hide();
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
		
	}

	@Override
	public void excute(int roleStatus) {
		
	}

	@Override
	public void init() {
		assignResources();
		// The role atlas must be set before initAnimation, and setBg needs the bg image that
		// show() created before calling init.
		roleatlas = GameAssetManager.getInstance().get("img/role.atlas", TextureAtlas.class);
		initAnimation();
		setBg("WorldMap_Back");
		initWorldRank();
		initButton();
		GameSoundManager.getInstance().playMusic("Music_Begin");
		
		setBackBtnListener(new BackBtnListener(){

			@Override
			public void backEvent() {
				getParent().skipToScreen(RabbitCandyBase.STATE.MENU,GameTransitionFade.init());
			}
			
		});
		
		TopMenu topMenu = new TopMenu(getParent());
		addActor(topMenu);
	}
	
	private void initButton(){
		GameAnimationButton back = new GameAnimationButton(BUTTON_BACK, new Position(10, 10), Utilize
				.findRegion(UIatlas,"MapBackButton"));
		back.addListener(new BaseClickListener(getParent(), this, true));
		addActor(back);
	}

	@Override
	public void assignResources() {
		super.assignResources();
		worldAtlas = GameAssetManager.getInstance().get("img/worldMap.atlas", TextureAtlas.class);
		UIatlas = GameAssetManager.getInstance().get("img/ui.atlas", TextureAtlas.class);
	}

	@Override
	public void loadRes() {
		GameAssetManager assetManager = GameAssetManager.getInstance();
		assetManager.load("img/WorldMap_Back.jpg",Texture.class);
		assetManager.load("img/worldMap.atlas",TextureAtlas.class);
		
	}

	@Override
	public void unloadRes() {
		GameAssetManager assetManager = GameAssetManager.getInstance();
		assetManager.unload("img/WorldMap_Back.jpg");
		assetManager.unload("img/worldMap.atlas");
	}

	public void initWorldRank() {
		
		WorldRankGroup = new Group();
		addActor(WorldRankGroup);
		WorldRankStarGroup = new Group();
		// Star labels lie above the tiles but ignore touches, so a click on them reaches the tile
		// underneath.
		WorldRankStarGroup.setTouchable(Touchable.disabled);
		addActor(WorldRankStarGroup);
		
		role = new SimpleRole(this, 0, 0);
		role.setScale(0.5f);
		role.setDir(BaseRole.ROLE_DIR.RIGHT);
		role.setStatus(BaseRole.ROLE_STATUS.MOVING);
		
		// The role starts at the highest open world.
		int maxWorld = getMaxWorld();
		System.out.println("maxWorld is " + maxWorld);
		role.setPosition(worldRankPos[maxWorld][0]
				+ worldRankStarNumPos[maxWorld][0] - 170,
				worldRankPos[maxWorld][1] + worldRankStarNumPos[maxWorld][1]
						+ 50);

		int new_unlock_world_rank = Record.getInstance().readInteger(
				"new_unlock_world", -1);
		
		System.out.println("new_unlock_world_rank is " + new_unlock_world_rank);
		
		// World 5 reached with under 260 total stars and no is_unlock_six flag opens the purchase
		// dialog for the next map instead; resetting the local value skips the walk and leaves
		// new_unlock_world saved for buyUnLockMapSuccess.
		if(new_unlock_world_rank == 5 && (Record.getInstance().readInteger(Record.KEY_RANK_TOTAL_STAR,0) < 260) && !Record.getInstance().readBoolean("is_unlock_six", false))
		{
			new UnLockMap(getParent(),new_unlock_world_rank + 1,this);
			new_unlock_world_rank = -1;
		}
		
		// Same for world 6 with a 335-star threshold and the is_unlock_saven flag; it cannot fire
		// once the first check has reset the local value.
		if(new_unlock_world_rank == 6 && (Record.getInstance().readInteger(Record.KEY_RANK_TOTAL_STAR,0) < 335) && !Record.getInstance().readBoolean("is_unlock_saven", false))
		{
			new UnLockMap(getParent(),new_unlock_world_rank + 1,this);
			new_unlock_world_rank = -1;
		}
		
		// 倒序加入地图，第一张地图插入到第5个位置
		for (int i = MAX_WORLD_RANK_NUM - 1; i >= 0; i--) {
			WorldRank worldRank = new WorldRank(i, worldRankPos[i][0],
					worldRankPos[i][1]);
			worldRank.addRankBg(Utilize.findRegion(worldAtlas, "Map" + (i + 1)));
			// Built from world 6 down; when world 0 arrives the group holds [6,5,4,3,2,1], so
			// inserting at index 5 gives [6,5,4,3,2,0,1] and world 1 is drawn over world 0.
			if(i == BTN_WORLD_RANK){
				WorldRankGroup.addActorAt(5, worldRank);
			}else{
				WorldRankGroup.addActor(worldRank);
			}
			
			// Worlds past the open maximum stay gray with no click listener, unless just unlocked;
			// open worlds show stars out of three per level.
			if (i > maxWorld && i != new_unlock_world_rank) {
				worldRank.setColor(Color.GRAY);
			} else {
				worldRank.setStarNum(Record.getInstance().readInteger(
						"worldStar" + i, 0),
						MapData.mapData[i].getLevelData().length * 3,i == new_unlock_world_rank);
				worldRank.addListener(new BaseClickListener(getParent(), this,
						false));
			}
		}

		// Added after the tiles so the role is drawn above them.
		addActor(role);

		// The role walks for 3 s to the new world, matching the 3 s fade-in of its stars, and the
		// unlock is saved as the new maximum with rank progress reset to 0.
		if (new_unlock_world_rank != -1) {
			role.addAction(Actions.moveTo(worldRankPos[new_unlock_world_rank][0]
					+ worldRankStarNumPos[new_unlock_world_rank][0] - 170,
					worldRankPos[new_unlock_world_rank][1]
							+ worldRankStarNumPos[new_unlock_world_rank][1]
							+ 50, 3));
			Record.getInstance().saveInteger("unlock_max_worldMap",		new_unlock_world_rank);
			Record.getInstance().saveInteger("unlock_max_rank",	0);
			// 设置下次不分配新的关卡
			Record.getInstance().saveInteger("new_unlock_world", -1);
		}
	}

	/**
	 * 获取已经解锁的地图
	 * 
	 * @return
	 */
	private int getMaxWorld() {
		// Largest i in 0..6 with i == 0 or stored value >= i, which clamps the stored value to
		// 0..6: 3 gives 3, 9 gives 6, -1 gives 0.
		int max = 0;
		// 找到当前解锁的最大world
		for (int i = 0; i < MAX_WORLD_RANK_NUM; i++) {
			if (i == 0
					|| Record.getInstance().readInteger("unlock_max_worldMap",		0) >= i) {
				max = i;
			}
		}
		return max;
	}

	class WorldRank extends Group {

		private int id;
		private Image bg;
		private Label starNum;

		public WorldRank(int id, float x, float y) {
			this.id = id;
			// The name is "0" followed by the id, e.g. "03", which onClick parses back to 3.
			this.setName(0 + String.valueOf(id));
			this.setPosition(x, y);
		}

		public void addRankBg(TextureRegion bgRegion) {
			bg = new Image(bgRegion);
			addActor(bg);
			this.setWidth(bg.getWidth());
			this.setHeight(bg.getHeight());
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}
		
		public void setColor(Color color){
			super.setColor(color);
			// Also tints the tile image so the gray shows on the map picture.
			bg.setColor(color);
		}

		public void setStarNum(int num, int totalNum,boolean newrank) {
			
			// Label and icon go into the scene-level star group, so the tile position is added to
			// the offset; the text fills the worldMapStarNum format with num and totalNum.
			starNum = new Label("", new Label.LabelStyle(WorldMapScene.this.getParent().rankMapNumfont,
					Color.WHITE));
			String starNumStr = String.format(WorldMapScene.this.getParent().getLanguage()
					.getString("worldMapStarNum"), num, totalNum);
			starNum.setFontScale(0.5f);
			starNum.setPosition(getX() + worldRankStarNumPos[id][0], getY()
					+ worldRankStarNumPos[id][1]);
			starNum.setText(starNumStr);
			starNum.setAlignment(Align.right);
			WorldRankStarGroup.addActor(starNum);

			//星星图标
			Image starIcon = new Image(Utilize.findRegion(worldAtlas,
					"MapLevelStar_Middle_b"));
			// The icon sits 30 pixels below the number.
			starIcon.setPosition(getX() + worldRankStarNumPos[id][0], getY()
					+ worldRankStarNumPos[id][1]-30);
			WorldRankStarGroup.addActor(starIcon);
			
			// A newly unlocked world's stars start transparent and fade in over 3 s.
			if(newrank){
				starNum.setColor(1, 1, 1, 0);
				starIcon.setColor(1, 1, 1, 0);
				starNum.addAction(Actions.alpha(1.0f,3));
				starIcon.addAction(Actions.alpha(1.0f,3));
			}
		}

	}

	@Override
	public boolean onClick(Actor clickActor) {
		// Parses the clicked actor's name as an integer; tile ids 0..6 pass the world to the rank
		// map through the static GameScene.worldRank, and BUTTON_BACK goes to backEvent.
		switch (Integer.valueOf(clickActor.getName())) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
			WorldRank rank = (WorldRank)clickActor;
			GameScene.worldRank = rank.getId();
			getParent().skipToScreen(RabbitCandyBase.STATE.RANKMAP,GameTransitionFade.init());
			break;
		case BUTTON_BACK:
			backEvent();
			break;
		}
		return false;
	}

	@Override
	public void buyUnLockMapSuccess() {
		// Relies on new_unlock_world still holding the index saved before the dialog opened, since
		// it indexes the position tables below.
		int new_unlock_world_rank = Record.getInstance().readInteger(
				"new_unlock_world", -1);
		
		int maxWorld = getMaxWorld();
		
		// Tiles are rebuilt in plain order, without the world 0 reinsertion that initWorldRank
		// does.
		WorldRankGroup.clearChildren();
		for (int i = 0; i < MAX_WORLD_RANK_NUM; i++) {
			WorldRank worldRank = new WorldRank(i, worldRankPos[i][0],
					worldRankPos[i][1]);
			worldRank.addRankBg(Utilize.findRegion(worldAtlas, "Map" + (i + 1)));
			WorldRankGroup.addActor(worldRank);
			
			if (i > maxWorld && i != new_unlock_world_rank) {
				worldRank.setColor(Color.GRAY);
			} else {
				worldRank.setStarNum(Record.getInstance().readInteger(
						"worldStar" + i, 0),
						MapData.mapData[i].getLevelData().length * 3,i == new_unlock_world_rank);
				worldRank.addListener(new BaseClickListener(getParent(), this,
						false));
				
				worldRank.setColor(1, 1, 1, 1);
			}
		}
		
		role.addAction(Actions.moveTo(worldRankPos[new_unlock_world_rank][0]
				+ worldRankStarNumPos[new_unlock_world_rank][0] - 170,
				worldRankPos[new_unlock_world_rank][1]
						+ worldRankStarNumPos[new_unlock_world_rank][1]
						+ 50, 3));
		
		// Saved the same way initWorldRank does after its walk.
		Record.getInstance().saveInteger("unlock_max_worldMap",new_unlock_world_rank);
		Record.getInstance().saveInteger("unlock_max_rank",	0);
		// 设置下次不分配新的关卡
		Record.getInstance().saveInteger("new_unlock_world", -1);
	}
}
