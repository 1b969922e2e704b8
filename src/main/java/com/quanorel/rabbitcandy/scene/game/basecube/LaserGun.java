/*
 * A board block that fires a laser beam in one of four directions and kills the rabbit on contact.
 * Each act, checkLen counts the free cells in the firing direction. setLen then rebuilds the beam
 * through setDir, but only when that count changes, and function tests the rabbit against
 * laserRect. setDir updates laserLine, laserRect and laserEndP together from dir and len.
 * autoChangeDir turns the beam for the two rotating types.
 */
package com.quanorel.rabbitcandy.scene.game.basecube;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.quanorel.rabbitcandy.constparam.ConstParam;
import com.quanorel.rabbitcandy.scene.GameScene;
import com.quanorel.rabbitcandy.util.Logger;
import com.quanorel.rabbitcandy.util.Utilize;

public class LaserGun extends Block {
	/**
	 * Firing direction: 0 TOP, 1 RIGHT, 2 BOTOM, 3 LEFT, taken modulo MAX_DIR_NUM when rotating.
	 */
	private int dir;
	private Image laserLine;
	/**
	 * Number of free cells the beam crosses beyond the gun; each cell adds 81.4 px to the beam.
	 */
	private int len = 0;
	private final int TOP = 0, RIGHT = 1, BOTOM = 2, LEFT = 3,
			MAX_DIR_NUM = 4;
	Rectangle laserRect = new Rectangle();
	Vector2 laserEndP = new Vector2();
	/**
	 * Part of the beam that overlaps the gun's own body, measured inward from its firing edge.
	 */
	private final int laserLine_defalut_len = 35;
	/**
	 * Tens digit of typeAddId; 1 and 2 rotate in autoChangeDir, and other values keep their
	 * direction.
	 */
	private int type;
	private NinePatch lineHorizontal, lineVertical;
	private TextureRegion laserEnd;

	public LaserGun(GameScene parent, int row,int column, int typeAddId) {
		// Tens digit of typeAddId picks the image and ones digit the direction, e.g. 13 gives type
		// 1 facing 3 (LEFT).
		super(parent, row, column, 5, Utilize.findRegion(parent.gameAtlas,
				ConstParam.laserGunImg[typeAddId / 10]));
		this.typeAddId = typeAddId;
		type = this.typeAddId / 10;
		lineHorizontal = new NinePatch(
				Utilize.findRegion(parent.gameAtlas, "LaserLineHorizontal"), 12, 12, 12, 12);
		lineVertical = new NinePatch(Utilize.findRegion(parent.gameAtlas, "LaserLineVertical"),
				12, 12, 12, 12);
		laserEnd = Utilize.findRegion(parent.gameAtlas, "LaserEnd");
		setDir((this.typeAddId-type*10));
		// len is already 0, so this changes nothing; setDir just above built the initial beam.
		setLen(0);
	}

	/** 0-3的数表示朝哪个方向发射镭射光 */
	private void setDir(int dir) {
		if(row == 7 && column == 5){
			System.out.println("this.row :"+row);
			System.out.println("this.column :"+column);
		}
		this.dir = dir;
		float x = 0, y = 0;
		switch (dir) {
		case TOP:// 顶部 发射口
			laserLine = new Image(lineVertical);
			// e.g. len 2 gives 35 + 162.8 = 197.8 px.
			laserLine.setHeight(laserLine_defalut_len + (len * 81.4f));
			x = getX() + getWidth() / 2 - laserLine.getWidth() / 2;
			// Starts 35 px below the top edge so the beam overlaps the gun and grows upward; the
			// end cap is centred on its far tip.
			y = getY() + getHeight() - laserLine_defalut_len;
			laserEndP.x = getX() + getWidth() / 2 - laserEnd.getRegionWidth() / 2;
			laserEndP.y = y + laserLine.getHeight() - laserEnd.getRegionHeight() / 2;
			break;
		case RIGHT:// 右 发射口
			laserLine = new Image(lineHorizontal);
			laserLine.setWidth(laserLine_defalut_len
					+ (len * 81.4f));
			x = getX() + getWidth() - laserLine_defalut_len;
			y = getY() + getHeight() / 2 - laserLine.getHeight() / 2;
			laserEndP.x = x + laserLine.getWidth() - laserEnd.getRegionWidth() / 2;
			laserEndP.y = getY() + getHeight() / 2 - laserEnd.getRegionHeight() / 2;
			break;
		case BOTOM:// 下  发射口
			laserLine = new Image(lineVertical);
			laserLine.setHeight(laserLine_defalut_len + (len * 81.4f));
			x = getX() + getWidth() / 2 - laserLine.getWidth() / 2;
			// Places the beam's top 35 px above the gun's bottom edge so it extends downward.
			y = getY() + laserLine_defalut_len - laserLine.getHeight();
			laserEndP.x = getX() + getWidth() / 2 - laserEnd.getRegionWidth() / 2;
			laserEndP.y = y - laserEnd.getRegionHeight() / 2;
			break;
		case LEFT:// 左 发射口
			laserLine = new Image(lineHorizontal);
			laserLine.setWidth(laserLine_defalut_len
					+ (len * 81.4f));
			x = getX() + laserLine_defalut_len - laserLine.getWidth();
			y = getY() + getHeight() / 2 - laserLine.getHeight() / 2;
			laserEndP.x = x - laserEnd.getRegionWidth() / 2;
			laserEndP.y = getY() + getHeight() / 2 - laserEnd.getRegionHeight() / 2;
			break;
		default:
			break;
		}
		laserLine.setPosition(x, y);
		// laserRect copies the beam's final bounds and is the area function tests.
		laserRect.x = laserLine.getX();
		laserRect.y = laserLine.getY();
		laserRect.width = laserLine.getWidth();
		laserRect.height = laserLine.getHeight();
	}

	public void autoChangeDir() {
		// Reset so the next checkLen measures the new direction; types other than 1 and 2 are not
		// rebuilt here.
		len = 0;
		if (type == 1) {
			// Type 1 turns clockwise: TOP, RIGHT, BOTOM, LEFT, TOP.
			setDir((dir + 1) % MAX_DIR_NUM);
		} else if (type == 2) {
			// Adding MAX_DIR_NUM keeps the result non-negative, so TOP (0) becomes LEFT (3).
			setDir((dir - 1 + MAX_DIR_NUM) % MAX_DIR_NUM);
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Length is refreshed before the collision test, so the rabbit meets this frame's beam.
		checkLen();
		function();
	}

	private void setLen(int len) {
		// Rebuilds only on change, since setDir allocates a new Image each call.
		if (len != this.len) {
			this.len = len;
			setDir(dir);
		}
	}

	private void checkLen() {
		int len = 0;
		BaseCube cube = null;
		switch (dir) {
		case TOP:
			// Counts consecutive NONE cells moving away from the gun; a null cell, any other cube
			// or the grid edge stops the count.
			for(int i = row-1;i>=0;i--){
				cube = parent.getCubeManager().getCubeByIndex(i, column);
				if(cube == null || cube.getType() != CUBE_TYPE.NONE){
				break;
			}
				len++;
			}
			
			break;
		case BOTOM:
			for(int i =row+1;i<CubeManager.NUM_Y;i++){
				cube = parent.getCubeManager().getCubeByIndex(i, column);
				if(cube == null || cube.getType() != CUBE_TYPE.NONE ){
					break;
				}
				len++;
			}
			
			break;
		case LEFT:
			for(int i = column-1;i>=0;i--){
				cube = parent.getCubeManager().getCubeByIndex(row, i);
				if(cube == null || cube.getType() != CUBE_TYPE.NONE ){
					break;
				}
				len++;
			}
			
			break;
		case RIGHT:
			for(int i = column+1;i<CubeManager.NUM_X;i++){
				cube = parent.getCubeManager().getCubeByIndex(row, i);
				if(cube == null || cube.getType() != CUBE_TYPE.NONE ){
					break;
				}
				len++;
			}
			break;
		default:
			break;
		}
		setLen(len);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		laserLine.draw(batch, parentAlpha);
		// The beam is drawn first so the gun texture covers its 35 px overlap, and the end cap is
		// drawn last on top.
		batch.draw(textureCube, getX(), getY());
		batch.draw(laserEnd, laserEndP.x, laserEndP.y);
	}

	@Override
	public void remove(boolean isActionRemove) {
		
	}
	/**
	 * 小兔子与镭射光的碰撞检测
	 */
	@Override
	public void function() {
		Rectangle rect = parent.getRabbit().getRect();
		// The rabbit's rect is offset by a quarter of its size and shrunk by a quarter before the
		// overlap test, e.g. 100×100 at (0,0) becomes 75×75 at (25,25).
		if(parent.getRabbit().getStage() != null && //小兔子存在
				!parent.getRabbit().hasDie() &&//小兔子生命
				Utilize.crossRect(laserRect, new Rectangle(//小兔子与镭射光相碰
						rect.x+rect.getWidth()/4,
						rect.y+rect.getHeight()/4,
						rect.width-rect.getWidth()/4,
						rect.height-rect.getHeight()/4))){
			Logger.i("LaserGun setdie");
			parent.getRabbit().setDie();
		}
	}

	

}
