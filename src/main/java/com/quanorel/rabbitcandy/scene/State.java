/*
 * Base screen that every scene extends. show() has the subclass queue its assets through loadRes
 * and waits until the asset manager finishes. It then builds a 720x1280 stretched stage whose
 * children are, bottom to top, a background image, the game layer, the UI layer and the shared
 * dialog container, and then calls assignResources and init. render advances the stage and the act
 * hook with the same speed-scaled delta. Back presses go through backEvent to one replaceable
 * listener.
 */
package com.quanorel.rabbitcandy.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.quanorel.rabbitcandy.BaseClickListener;
import com.quanorel.rabbitcandy.GameAssetManager;
import com.quanorel.rabbitcandy.RabbitCandyBase;
import com.quanorel.rabbitcandy.ui.DialogContainerManager;
import com.quanorel.rabbitcandy.util.Logger;
import com.quanorel.rabbitcandy.util.Utilize;

/**
 * 游戏基类
 * 
 */
public abstract class State implements Screen, BaseClickListener.IBaseClickEvent {
	
	protected Stage gameStage;

	public Group gameLayer; // 放置游戏中的元素
	private Group gameUILayer;

	public TextureAtlas UIatlas;  //UI纹理库
	public TextureAtlas roleatlas;
	public TextureAtlas commonatlas,newUIatlas;;  //公共纹理库
	
	private boolean pause = false;  //游戏是否已暂停
	private Image bg;
	protected Skin skin;
	private RabbitCandyBase _parent;

	public State(RabbitCandyBase game) {
		this._parent = game;
	}

	public State(RabbitCandyBase game,String bgName) {
		this(game);
		this.bgName = bgName;
	}
	
	@Override
	public void show() {
		loadRes();
		GameAssetManager.getInstance().finishLoading();
		gameStage = new Stage(new StretchViewport(720, 1280));
		// Registers the stage with the parent so its actors receive input.
		_parent.addProcessor(gameStage);
		gameLayer = new Group();
		gameUILayer = new Group();
		// Runs after finishLoading, since subclasses fetch here the assets that loadRes queued.
		assignResources();
		// Added before the two layers so the background is drawn beneath everything else.
		addBg();
		gameStage.addActor(gameLayer);
		gameStage.addActor(gameUILayer);
		gameStage.addActor(DialogContainerManager.getInstance());
		initFont();
		init();
	}

	private void addBg() {
		bg = new Image();
		bg.setWidth(720);
		bg.setHeight(1280);
		gameStage.addActor(bg);
	}
	

	protected void initFont() {

	}

	/**
	 * Needs show() to have run, since bg is created there; a null name leaves the current
	 * drawable. WorldMap_Back resolves to img/WorldMap_Back.jpg.
	 */
	public void setBg(String bgName) {
		if (bgName != null)
			bg.setDrawable(new TextureRegionDrawable(new TextureRegion(
					GameAssetManager.getInstance().get("img/" + bgName + ".jpg",Texture.class)
			)));
	}

	@Override
	public void render(float delta) {
		// 清除屏幕颜色
		Gdx.gl.glClearColor(0, 0, 0, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		// Both the stage and the act hook get delta scaled by the game speed ratio, e.g. a 0.016 s
		// frame at ratio 2 advances them by 0.032 s; act runs after draw, so its changes show on
		// the next frame.
		gameStage.act(_parent.getGameSpeedRatio() * delta);
		gameStage.draw();
		act(_parent.getGameSpeedRatio() * delta);

	}
	
	public void act(float delta){
	}

	/**
	 * 放置某个元素到某一层
	 * 
	 * @param actor
	 * @param layer
	 */
	public void addActorByLayer(Actor actor, int layer) {
		// Null actors are skipped; layer 0 is the game layer, 1 the UI layer, and any other value
		// adds nothing.
		if (actor != null)
			switch (layer) {
			case 0:
				gameLayer.addActor(actor);
				break;
			case 1:
				gameUILayer.addActor(actor);
				break;
			}
	}

	/**
	 * 放置某元素到舞台
	 * 
	 * @param actor
	 */
	public void addActor(Actor actor) {
		if (actor != null)
			addActorByLayer(actor, 0);
	}

	/**
	 * 加载本游戏资源
	 */
	public void assignResources() {
	}

	@Override
	public void hide() {
		// Clearing the listener stops back presses on the next screen from reaching this one. A
		// screen is not shown again once hidden, so its stage is cleared and disposed here.
		setBackBtnListener(null);
		unloadRes();
		gameStage.dispose();
	}

	@Override
	public void dispose() {
		// Only drops the atlas references before disposing the stage.
		if (commonatlas != null)
			commonatlas=null;
		if (roleatlas != null)
			roleatlas=null;
		gameStage.dispose();
	}
	
	public Skin getSkin(){
		return skin;
	}

	/**
	 * 获取界面群组
	 * 
	 * @return
	 */
	public Group getGameLayer() {
		return gameLayer;
	}

	/**
	 * 获取界面群组
	 * 
	 * @return
	 */
	public Group getUILayer() {
		return gameUILayer;
	}

	/**
	 * 根据名称查找对象
	 * 
	 * @param name
	 * @return
	 */
	public Actor findActor(String name) {
		return gameStage.getRoot().findActor(name);
	}

	/**
	 * 加载本游戏所需要的字体
	 */
	protected void addLabelFont() {

	}


	public boolean isPause() {
		return pause;
	}

	public void setPause(boolean pause) {
		this.pause = pause;
	}

	/**
	 * 震动游戏
	 */
	public void shake() {
		// Eight 0.05 s steps make a 0.4 s shake; each upward move is undone by an equal downward
		// one, so the layer ends where it started, with amplitude decaying 15, 12, 7.5, 1.5
		// pixels.
		float shakeDuration = 0.05f;
		int offY = 15;
		gameLayer.addAction(Actions.sequence(
				Actions.moveBy(0, offY, shakeDuration),
				Actions.moveBy(0, -offY, shakeDuration),
				Actions.moveBy(0, offY * 0.8f, shakeDuration),
				Actions.moveBy(0, -offY * 0.8f, shakeDuration),
				Actions.moveBy(0, offY * 0.5f, shakeDuration),
				Actions.moveBy(0, -offY * 0.5f, shakeDuration),
				Actions.moveBy(0, offY * 0.1f, shakeDuration),
				Actions.moveBy(0, -offY * 0.1f, shakeDuration)));
		// The UI layer shakes less, decaying 10, 8, 5, 1 pixels with the same timing.
		offY = 10;
		gameUILayer.addAction(Actions.sequence(
				Actions.moveBy(0, offY, shakeDuration),
				Actions.moveBy(0, -offY, shakeDuration),
				Actions.moveBy(0, offY * 0.8f, shakeDuration),
				Actions.moveBy(0, -offY * 0.8f, shakeDuration),
				Actions.moveBy(0, offY * 0.5f, shakeDuration),
				Actions.moveBy(0, -offY * 0.5f, shakeDuration),
				Actions.moveBy(0, offY * 0.1f, shakeDuration),
				Actions.moveBy(0, -offY * 0.1f, shakeDuration)));

	}

	public RabbitCandyBase getParent() {
		return _parent;
	}

	public String bgName;
	/**
	 * Entries are joined into atlas region names, and their indexes are the row and column of
	 * roleAnimation; left appears twice so column 1 can hold a mirrored copy.
	 */
	String[] statusStr = { "eat", "look", "move", "happy", "nono", "die" };
	String[] dirStr = { "left", "left", "down", "front" };

	public abstract void excute(int roleStatus);

	public abstract void init();

	public abstract void loadRes();

	public abstract void unloadRes();

	protected void initAnimation() {
		// Needs roleatlas set first. The array has one row more than there are statuses; names
		// follow role, id, status, dir, e.g. role1eatleft for [0][0].
		roleAnimation = new Animation[statusStr.length+1][dirStr.length];
		int id = 1;
		for (int j = 0; j < statusStr.length; j++)
			for (int k = 0; k < dirStr.length; k++)
				if (!(j == 3 && k == 2)) {
					roleAnimation[j][k] = new Animation(0.08f, Utilize.findRegions(
							roleatlas, "role" + id + statusStr[j] + dirStr[k]));

					// Column 1 loads the same left region names, then flips each frame
					// horizontally; the frame count is duration over frame time, e.g. 0.4 / 0.08 =
					// 5.
					if (k == 1) {
						int frameNum = (int) (roleAnimation[j][k].getAnimationDuration() / roleAnimation[j][k].getFrameDuration());
						for (int x = 0; x < frameNum; x++)
							((TextureRegion) roleAnimation[j][k].getKeyFrame(x
									* roleAnimation[j][k].getFrameDuration()))
									.flip(true, false);
					}
					// Eat and move loop in every direction, and look loops only facing front;
					// every other animation plays once.
					if (j == 1 && k == 3 || j == 2 || j == 0)
						roleAnimation[j][k].setPlayMode(Animation.PlayMode.LOOP);
					else
						roleAnimation[j][k]
								.setPlayMode(Animation.PlayMode.NORMAL);
				}
		// Column 0 of rows 4 and 5 is then replaced by animations with no direction suffix,
		// role1nono at 0.05 s per frame and role1die at 0.08 s.
		roleAnimation[4][0] = new Animation(0.05f, Utilize.findRegions(
				roleatlas, "role" + id + statusStr[4]));
		roleAnimation[5][0] = new Animation(0.08f, Utilize.findRegions(
				roleatlas, "role" + id + statusStr[5]));
	}
	
	
	public Animation[][] roleAnimation;//角色动画帧数组
	
/**
	 * 获取角色播放动画的帧数组
	 * 
	 * @return
	 */
	public Animation[][] getRoleAnimation() {
		return roleAnimation;
	}

	public TextureAtlas getUiAtlas() {
		return UIatlas;
	}
	
	public interface BackBtnListener{
		void backEvent();
	}
	
	private BackBtnListener backBtnListener;
	
	public boolean backEvent(){
		//判断dialog是否显示。如果显示，删除对话框.并触发监听事件。
		Logger.i("do back Event");
		// When the dialog container reports it handles back, the dialog is removed, yet the screen
		// listener is still invoked afterwards; the method always returns false.
		if(DialogContainerManager.getInstance().backListener()){
			DialogContainerManager.getInstance().removeDialog();
		}
		
		if(backBtnListener != null){
			backBtnListener.backEvent();
		}
		return false;
	}
	
	public void setBackBtnListener(BackBtnListener listener){
		// Replaces any earlier listener; null leaves back presses with only the dialog handling.
		backBtnListener = listener;
		if(backBtnListener == null){
			Logger.i("this.backBtnListener == null");
		}
	}
}
