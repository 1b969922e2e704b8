package com.quanorel.rabbitcandy.constparam;

/**
 *游戏中  button 定义
 */
public class GameButtonId {

	/**
	 * 游戏菜单 
	 */
	public static final int BUTTON_MENU_START				=	200;//开始游戏
	
	/**
	 * 游戏对话框
	 */
	public static final int BUTTON_DIALOG_PASS_POINT		=	303;//过关
	public static final int BUTTON_DIALOG_DEAD_OVER			=	307;//死亡
	
	
	/**
	 * 游戏界面
	 */
	public static final int BUTTON_GAME_SKILL_ADD			=	104;//购买道具
	/**
	 * Game-screen ids span 104 and 400, so every id must stay unique across all groups, not just
	 * within its own range.
	 */
	public static final int BUTTON_GAME_FULLPOWER			=	400;//怒气
}
