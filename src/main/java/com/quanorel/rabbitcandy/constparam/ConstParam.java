/*
 * Holds the game's shared tuning numbers, asset file names, sound keys and type ids as static
 * fields, with no methods. The two non-final flags at the top are the only mutable values it
 * declares. The candy, block, item and skill id groups each start from 0 and reuse the same
 * numbers, so an id only has meaning together with its group. Some string arrays list their names
 * in the same order as a matching id group, and any lookup by position relies on that order
 * staying in step.
 */
package com.quanorel.rabbitcandy.constparam;

public class ConstParam {
	
	
	/**
	 * Mutable global flags, unlike the constants below: any code can change them at runtime, and
	 * every reader sees the new value.
	 */
	public static boolean IS_HAVE_FREE_KILL=false;
	public static boolean IS_UNLOCK_ALL = false;
	// 锁定地图
	public static final int  UNLOCK_SIX_MAP = 260;//解锁 6个关卡
	public static final int UNLOCK_SAVEN_MAP = 335;//解锁 7个关卡
	
	public static final int INIT_ENERGY = 135;
	public static final int MAX_ENERGY = 30;
	/**
	 * Seconds between energy restores; if ENERGY_ADD_NUM (1) point is added per interval,
	 * refilling from 0 to MAX_ENERGY (30) takes 30 × 360 = 10800 s.
	 */
	public static final int NEED_TIME = 360;// 恢复体力秒间隔
	public static final int ENERGY_ADD_NUM = 1;
	public static final int ADD_ENERGY = 30;
	public static final int VIP_ADD_POWER = 5;
	public static final int ADD_KILL_NUM = 5;
	public static final int ADD_POWER = 5;	
	public static final int NEED_ENERGY = 5;
	public static final int NEW_PLAYER_RATE = 70;// 新手
	
	public static final int USE_CROSS_NUM = 5;
	public static final int USE_BOOM_NUM = 5;
	public static final int USE_HUMMER_NUM = 3;
	public static final int USE_BLASTING_NUM = 1;
	
	/**
	 * The alignment values are distinct powers of two, so they can be combined with bitwise OR and
	 * tested with AND, e.g. ALIGN_LEFT | ALIGN_TOP = 1 | 4 = 5.
	 */
	public final static int ALIGN_LEFT = 1; /* left justify */
	public final static int ALIGN_RIGHT = 2; /* right justify */
	public final static int ALIGN_TOP = 4; /* top justify */
	public final static int ALIGN_BOTOM  = 8; /* bottom justify */
	public final static int ALIGN_CENTER  = 16; /* center justify */
	
	// map atlas
	public static final String rankMapAltas = "rankMap.atlas";
	public static final String worldMapAltas = "worldMap.atlas";
	
	// atlas
	public static final String UIAltas = "ui.atlas";
	public static final String dialogAltas = "dialog.atlas";
	public static final String menuAltas = "menu.atlas";
	public static final String gameAltas = "game.atlas";
	public static final String commonAltas = "common.atlas";//公用
	public static final String roleAltas = "role.atlas";
	public static final String particleAltas = "particle.atlas";
	public static final String gameUIAltas = "gameUI.atlas";
	public static final String topMenuAltas = "top_menu.atlas";
	public static final String candyEffectAltas = "candy_effect.atlas";
	public static final String btnAltas = "btn.atlas";
	public static final String teachAltas = "teach.atlas";
	private static final String altas = ".atlas";
	
	// music 
	public static final String BM_MENU = "Music_Begin";
	public static final String BM_GAME = "Music_Play_Game";
	public static final String BM_BTN = "ButtonClick";
	
	
	 
	// background
	public static final String BG_MENU = "menubg";
	public static final String BG_WORLDMAP = "WorldMap_Back";
	public static final String BG_GAME = "bg";
	
	//关底对话框
	public static final int DIALOG_RANK_POINT = 0;// 关底分
	
	//死亡对话框
	public static final int DIALOG_0VER_CANNOT_MOVE = 1;// 死亡
	public static final int DIALOG_OVER_CANNOT_MOVE2 = 2;// 死亡
	public static final int DIALOG_OVER_HURT = 3;// 残忍死法
	public static final int DIALOG_OVER_POWER_NULL = 4;// 步数为 0  返回大地图
	/**
	 * This id shares the value 0 with DIALOG_RANK_POINT, so code that branches on a dialog id
	 * cannot tell these two apart by value alone.
	 */
	public static final int DIALOG_OVER_POWER_NULL_NOBUY = 0;// 步数为 0  不花钱
	public static final int DIALOG_OVER_HURT_GIFT = 5;// 残忍死法(礼包)
	public static final int DIALOG_OVER_CONNOT_MOVE_GIFT = 6;// 死亡(礼包)
	
	//关卡决定的属性
	public static final int LEVEL_ATTR_TYPE_CUBE 		= 0;// 属性是方块
	public static final int LEVEL_ATTR_TYPE_PROP 		=	1;// 属性是道具
	public static final String progressCell 			= 	"scorecell";//星星的样式
	public static final String progressCellBg 			= 	"scorecellbg";//星星的背景
	public static final int MAX_GAME_TIPS_NUM			=	12;//最大提示数
	/**
	 * Six star-related sound keys; Sound below holds 28 keys. Any lookup by position in either
	 * array depends on this order, so inserting an entry shifts every later index.
	 */
	public static final String[] levelFinishedStarSound = {"Star1","Star2","Star3","StarFly","StarHit","StarEnd"};//星星获得的音效
	public static final String[] Sound                  = {"Action_1","Action_2",
		   "Action_3","Action_4","Action_5","Action_Nono","Action_Sad","Effect_Candy_Out","Effect_Cross_Erase",
	"Effect_Diamond_Collect","Event_Get_Item","Event_Into_The_Hole","Event_Item_Skill_Qibaoqi",
	"Event_Level_Complete","Event_Level_Fail","Event_Out_Of_The_Hole",
	"Event_Pass_Level","Effect_Power_Get_1","Effect_Power_Get_2","Effect_Power_Get_3","Effect_Power_Get_4",
		"Effect_Power_Get_5","Effect_Power_Get_6","Effect_Power_Get_7","Effect_Power_Get_Full","Voice_Excellent",
		"Voice_Great","Voice_Perfect"};//所有的音效
	
	// 属性名
	// block
	public static final String[] FoodTextureName = {"food_red","food_yellow","food_blue","food_green",
		"food_purple"};
	public static final String[] barrierTextureName ={"tukuai","tiekuai","shikuai"};
	/**
	 * Candy ids 0–4 follow the same order as FoodTextureName: red, yellow, blue, green, purple.
	 */
	public static final int CUBE_TYPEID_CANDY_RED = 0;
	public static final int CUBE_TYPEID_CANDY_YELLOW = 1;
	public static final int CUBE_TYPEID_CANDY_BLUE = 2;
	public static final int CUBE_TYPEID_CANDY_GREEN = 3;
	public static final int CUBE_TYPEID_CANDY_PURPLE = 4;
	/**
	 * Block ids restart at 0, reusing the candy values; 0 here means no block.
	 */
	public static final int CUBE_TYPEID_BLOCK_NULL = 0;
	public static final int CUBE_TYPEID_BLOCK_IRON = 1;
	public static final int CUBE_TYPEID_BLOCK_STONE = 2;
	public static final int CUBE_TYPEID_BLOCK_SOIL = 3;
	public static final int CUBE_TYPEID_BLOCK_BADCANDY = 4;
	public static final int CUBE_TYPEID_BLOCK_LASER = 5;
	
	
	// prop
	public static final int CUBE_TYPEID_ITEM_DIAMOND = 0;
	public static final int CUBE_TYPEID_ITEM_SPOWER = 1;
	public static final int CUBE_TYPEID_ITEM_DIAMONDBOX = 2;
	public static final int CUBE_TYPEID_ITEM_LPOWER = 3;
	public static final int CUBE_TYPEID_ITEM_TRANSFER = 4;
	public static final int CUBE_TYPEID_ITEM_INVINCIBLEPOWER=5;
	public static final int CUBE_TYPEID_ITEM_BOX=6;
	public static final int CUBE_TYPEID_ITEM_TRANSFERDOOR=7;
	/**
	 * Item ids 0–7 run in sequence, but KEY jumps to 9, so this list has no item with id 8.
	 */
	public static final int CUBE_TYPEID_ITEM_KEY=9;
	// -->skill
	public static final int CUBE_TYPEID_ITEM_BOX_SKILL_CROSS = 0;
	/**
	 * Skill ids 0–4 follow the same order as skillTextureName: Cross, Boom, Hummer, Blasting, Key.
	 */
	public static final int CUBE_TYPEID_ITEM_BOX_SKILL_BOOM = 1;
	public static final int CUBE_TYPEID_ITEM_BOX_SKILL_HUMMER = 2;
	public static final int CUBE_TYPEID_ITEM_BOX_SKILL_BLASTING = 3;
	public static final int CUBE_TYPEID_ITEM_BOX_SKILL_KEY = 4;
	//皮肤切换 图片名字
	public static String[] moreRemoveTypeTextureName = {"heng","shu","shizi","zhadan"};
	/**
	 * These arrays are not final, so their references can be replaced at runtime, which fits the
	 * skin-switching note above.
	 */
	public static String[] skillTextureName = {"Cross","Boom","Hummer","Blasting","Key"};
	/**
	 * The first five particle names are candy-eaten effects; entries 5–8 repeat the four names in
	 * moreRemoveTypeTextureName.
	 */
	public static String[] particleName = {"CandyEaten_Orange","CandyEaten_DeepYellow","CandyEaten_Blue"
		,"CandyEaten_Green","CandyEaten_Purple","heng","shu","shizi","zhadan","lihua","jinguang","EnargyFly","alert"};
	public static String[] transferDoorsImgName = {"Door_Red","Door_Blue","Door_Pink"};
	public static String[] laserGunImg ={"LaserGun","LaserGun_Shun","LaserGun_Ni"};
}
