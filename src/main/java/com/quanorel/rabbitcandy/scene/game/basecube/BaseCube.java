/*
 * Base actor for every grid cell. It keeps the cell's row and column, its type and flags, and its
 * textures, and it places itself from the scene's coordinates. A click reaches BaseCubeListener,
 * which calls the IBaseCubeListener set here, and that listener sends the scene to this cube.
 * Subclasses supply function and the one-argument remove; the two-argument remove gates the call
 * on canRemove. When the cube is removed, clearAfterRemove puts a NoneCube in its slot.
 */
package com.quanorel.rabbitcandy.scene.game.basecube;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.quanorel.rabbitcandy.scene.GameScene;
import com.quanorel.rabbitcandy.util.CandyEffect;
import com.quanorel.rabbitcandy.util.Group;
import com.quanorel.rabbitcandy.util.Logger;
import com.quanorel.rabbitcandy.util.Utilize;

public abstract class BaseCube extends Group {
	
	/**
	 * 添加糖类型	0 横 1 竖 2 十字 3 炸  -1 未添加
	 * */
	protected int typeAddId=-1;
	
	/**
	 * Read by remove(true, ...); a false value makes that call do nothing.
	 */
	boolean canRemove=false;
	
	boolean canChoose=false;
	
	/**
	 * Power amount tied to this cube; BadCandy uses it as the amount it takes from the rabbit.
	 */
	int useExtraPower;
	
	boolean choose;
	/**
	 *  选中圆圈旋转角度
	 * */
	float chooseCircleRotate;
	
	/**
	 * 点击回调接口 将外界点击响应传入
	 * */
	private IBaseCubeListener listener;
	
	protected GameScene parent;
	
	TextureRegion textureCube;
	
	CUBE_TYPE type;
	
	/**
	 * cube类别ID
	 * */
	int typeId;
	
	/**
	 * Grid position, fixed at construction; used to index the cube manager and the scene map.
	 */
	int row;
	int column;
	
	TextureRegion textureChoose;
	
	/**
	 * 要选中的外圈
	 * */
	TextureRegion textureChooseCircle;
	
	TextureRegion textureCage;
	
	/**
	 * Locked cubes draw a cage and report isCanEat as false.
	 */
	private boolean needKey;
	
	public BaseCube(GameScene parent,int row,int column,CUBE_TYPE type,int typeId,TextureRegion textureCube) {

		this.parent=parent;
		this.type=type;
		this.row=row;
		this.column=column;
		this.textureCube=textureCube;
		this.typeId=typeId;
		setPosition(parent.getCoordinateX(column), parent.getCoordinateY(row));
		setWidth(81.4f);
		setHeight(81.4f);
		// A centred origin makes getCenterX and getCenterY give the cell's midpoint, and it makes
		// scaling and rotation pivot there.
		setOrigin(getWidth()/2, getHeight()/2);
		
		textureCage = Utilize.findRegion(parent.gameAtlas, "Cage");
		
		addListener(new BaseCubeListener(parent));
		
		// Default click handling moves the scene toward the clicked cube; callers may replace it
		// with setListener.
		setListener(new IBaseCubeListener() {
			@Override
			public void clickEvent(BaseCube cube) {
				BaseCube.this.parent.goTo(cube);				
			}
		});
	}

	public String getTypeFlag()
	{
		// Each %2d pads to width two, so ordinal 1, typeId 3 and typeAddId -1 give "1 3-1".
		return String.format("%d%2d%2d", type.ordinal(),typeId,typeAddId);
	}
	
	/**
	 * 获得cube类别编号
	 * */
	public CUBE_TYPE getType() {
		return type;
	}
	
	/**
	 * 获得cube具体类别ID
	 * */
	public int getTypeId() {
		return typeId;
	}
	
	public int getAddTypeId() {
		return typeAddId;
	}
	
	public void setAddTypeId(int id) {
		this.typeAddId=id;	
		Logger.i("typeAddId is %d"+id);
		// 显示糖果特效
		CandyEffect.EffectType type=null;
		// Only ids 0 to 3 map to an effect; any other id stores the value but keeps whatever
		// effect is already shown.
		switch (id) {
		case 0:
			type=CandyEffect.EffectType.H_LINE;//横
			break;
		case 1:
			type=CandyEffect.EffectType.V_LINE;//列
			break;
		case 2:
			type=CandyEffect.EffectType.CROSS;//十字
			break;
		case 3:
			type=CandyEffect.EffectType.BOOM;//boom
			break;
		default:
			break;
		}
		
		if(type!=null)
		{			
			// The old effect is detached first, so at most one effect group stays attached to the
			// cube.
			if(effectGroup!=null)
				effectGroup.remove();
					
			effectGroup=new CandyEffect(type);
			addActor(effectGroup);
		}
	}
	
	private Group effectGroup;
	
	/**
	 * 获得所在行
	 * */
	public int getRow() {
		return row;
	}
	
	/**
	 * 获得所在列
	 * */
	public int getColumn() {
		return column;
	}
	
	/**
	 * 设置是否被选择
	 * */
	public void setChoose(boolean choose) {
		this.choose=choose;
	}
	
	/** 
	 * 功能入口 获得cube效果 
	 * */
	public abstract void function();
	
	/**
	 * 被移除时调用 isAction是否是由滑动操作移除的
	 * */
	protected abstract void remove(boolean isActionRemove);
	
	public void remove(boolean judgeCanRemove,boolean isActionRemove)
	{
		// With judgeCanRemove false, the cube is removed whatever canRemove says.
		if(judgeCanRemove)
		{
			if(canRemove)
				remove(isActionRemove);//只有可移除的cube才会被移除
			
		}else
		{
			remove(isActionRemove);
		}
		
	}
	
	public void clearAfterRemove() {
		// The empty cube replaces this one in the manager's list at the same index and on the
		// scene, and its map cell is set to 1.
		NoneCube cube=new NoneCube(parent, row, column);
		parent.getCubeManager().Cubes.set(parent.getCubeManager().getCubeIndex(row, column),cube);
		parent.CurScene.addActor(cube);
		parent.map[row][column]=1;
	}
		
	/**
	 * 是否已经被选择
	 * */
	public boolean isChoose() {
		return choose;
	}
	
	public int getUsePower() {
		return useExtraPower;
	}
	
	public boolean isCanEat() {
		return !needKey;
	}
	
	public boolean isCanRemove() {
		return canRemove;
	}
	
	public float getCenterX() {
		return getX()+getOriginX();
	}
	
	public float getCenterY() {
		return getY()+getOriginY();
	}
	
	public boolean isCanChoose() {
		return canChoose;
	}
	
	public IBaseCubeListener getListener() {
		return listener;
	}
	
	public void setListener(IBaseCubeListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Cube点击回调
	 * */
	public interface IBaseCubeListener {
		public void clickEvent(BaseCube cube);
	}
	
	public enum CUBE_TYPE{
		NONE,//空
		FOOD,//食物
		ITEM,//道具
		BLOCK//场景block
	}

	public boolean isNeedKey() {
		return needKey;
	}
	
	public void setNeedKey(boolean needKey) {
		this.needKey = needKey;
	}
	
	
	/**
	 * 展示道具获得效果
	 * */
	public void showPropEffect(){
		Logger.i("show effect");
		Image effect=new Image(textureCube);
		effect.setOrigin(effect.getWidth()/2, effect.getHeight()/2);
		effect.setPosition(getX(), getY());
		// The copy grows to double size while fading out over 0.5 seconds, then the final action
		// takes it off the stage.
		effect.addAction(Actions.sequence( Actions.parallel(Actions.scaleTo(2, 2,0.5f),Actions.fadeOut(0.5f)),new Action() {
			@Override
			public boolean act(float delta) {
				actor.remove();
				return false;
			}
		}));
		parent.addActorByLayer(effect,1);
		
		// 星星向四周散开
		float count=8;
		// Eight stars spaced 2π/8 apart, that is 45 degrees each.
		float perAngle=2*MathUtils.PI/count;
		float x0=getX()-20;
		float y0=getY()-20;
		float radius=getWidth()/2;
		for(int i=0;i<count;i++)
		{

			Image star=new Image(Utilize.findRegion(parent.gameUIAtlas, "StarA"));
			star.setScale(0.2f);
			star.setPosition(x0,y0);
			star.setOrigin(star.getWidth()/2, star.getHeight()/2);
			// Star i ends radius away from (x0, y0), with sin on x and cos on y, so star 0 goes
			// straight up and star 2 goes to the right; each star then fades and removes itself.
			star.addAction(Actions.sequence(Actions.parallel(Actions.rotateBy(Utilize.nextInt(360), 0.5f),Actions.moveTo((float) Math.sin(i*perAngle)*radius+x0,(float) Math.cos(i*perAngle)*radius+y0, 0.5f,Interpolation.swingOut)),Actions.fadeOut(0.2f),new Action() {

				@Override
				public boolean act(float delta) {
					actor.remove();
					return false;
				}
			
			}));
			parent.addActorByLayer(star,1);
		}
			
		
	}
	
	
}
