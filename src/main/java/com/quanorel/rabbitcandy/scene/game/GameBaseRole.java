/*
 * A grid-bound character that walks a queued path of cells, spends power, falls down columns and
 * leaves through exit columns on the bottom row. operatorFinish starts a walk: getPositionFromPath
 * takes the longest straight leg of roleMovepath, setRolePosition animates to it, and
 * toDeatinationAction commits the cell and chains the next leg until the path is used up, then
 * settles the landing. row, column, des_row, des_column and destination are shared by these steps,
 * and rect tracks the current cell's screen area. A repeating timer eats item cubes under the
 * role, and setStatus installs a listener that act fires when the status animation ends.
 */
package com.quanorel.rabbitcandy.scene.game;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation.PowIn;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.Timer.Task;
import com.quanorel.rabbitcandy.GameSoundManager;
import com.quanorel.rabbitcandy.constparam.ConstParam;
import com.quanorel.rabbitcandy.scene.GameScene;
import com.quanorel.rabbitcandy.scene.game.basecube.BaseCube;
import com.quanorel.rabbitcandy.scene.game.basecube.BaseCube.CUBE_TYPE;
import com.quanorel.rabbitcandy.scene.game.basecube.CubeManager;
import com.quanorel.rabbitcandy.util.Logger;

import java.util.ArrayList;

public class GameBaseRole extends BaseRole {
	
	/**
	 * Seconds of movement per cell of Manhattan distance, so a 3-cell move lasts 0.6 s.
	 */
	private final float MOVE_DURATION_PER_CUBE=0.2f;
	GameScene game;
	
	/**棋子路径*/
	public ArrayList<Vector2> roleMovepath=new ArrayList<Vector2>();

	/**体力值**/
	int physicalPower;
	
	/**
	 * Goal cell of the walk, held as x = column and y = row; the landing logic compares des_row
	 * and des_column with it to tell that the path ended on the goal.
	 */
	Vector2 destination=new Vector2();
	
	int row,column;
	
	/**
	 * Cell size in pixels, used to centre the actor inside its cell.
	 */
	float rowHeight,columnWeidth;
	
	/**
	 * Cell the running move is heading for; it is copied into row and column only when the move's
	 * follow-up action runs.
	 */
	int des_row,des_column;
	
	int physicalMaxPower;
	
	RoleStatusListener roleStatusListener;
	
	/**表示列 -1表示初始状态 1表示第一次走的是行 2 表示第一次走的列 */
	int isCrosswise=-1;
	
	/**角色无敌**/
	private boolean invincible,before_invincible;
	
	/**眼睛嘴巴长 大小要乘以角色的缩放比例*/
	final int[] mouthOffx=new int[]{40,82,66,64},mouthOffy=new int[]{26,28,16,20};
	
	/**
	 * Count of finished animation loops for BEFORE_DIE, NONO and SAD, reset on every status
	 * change.
	 */
	int times;
	
	/**
	 * Screen area of the cell the role stands on, one cell wide and high, kept current by setRow,
	 * setColumn and eatItem.
	 */
	private Rectangle rect=new Rectangle();
	
	/** The repeating item check below; GameScene cancels it when it hides. */
	public Task eatItemTask;
	public GameBaseRole(GameScene game) {
		super(game);
		this.game=game;
		rowHeight=81.4f;
		columnWeidth=81.4f;
		
		//头像大小和cube大小一样
		rect.width=81.4f;
		rect.height=81.4f;
		
		// Runs eatItem immediately and then every 0.1 s, until GameScene hides and cancels the
		// task.
		eatItemTask=Timer.schedule(new Task() {
			
			@Override
			public void run() {
				//定时吃掉角色所在位置的道具
				eatItem();
			}
		}, 0, .1f);
	}

	public interface RoleStatusListener{
		public void statusFinished();
	}
	
	/**
	 * The listener is called on every frame in which the animation counts as finished, so each
	 * listener either changes status or resets stateTime to stop it firing again.
	 */
	@Override
	public void act(float delta) {
		super.act(delta);
		if(curAnimation==null)
			return;
		if(roleStatusListener!=null){
			if(curAnimation.isAnimationFinished(stateTime))
				roleStatusListener.statusFinished();
		}
	}
	
	private void eatItem(){
		if(isSpecialStatus())
			return;
		// The location is read at the actor's origin, with x used as the column and y as the row.
		if(getLocation()!=null){
			rect.x=game.getCoordinateX((int)getLocation().x);
			rect.y=game.getCoordinateY((int)getLocation().y);
			Vector2 trasferDoorCoor=game.getClosetTaferDoorCoor();
			// When transfer is not allowed and the role is off the recorded door cell, the door
			// coordinate is cleared to (-1, -1).
			if(!game.canTransfer()&&(trasferDoorCoor.x!=getLocation().x||trasferDoorCoor.y!=getLocation().y)){
				game.setClosetTaferDoorCoor(-1, -1);
			}
		}
		else
			return ;
		// Cube lookups take the row first, hence y before x.
		if(game.getCubeManager().canMoveToPosition((int)getLocation().y,(int)getLocation().x)){
			BaseCube cube=game.getCubeManager().getCubeByIndex((int)getLocation().y,(int)getLocation().x);
			if(cube!=null&&cube.getType()==CUBE_TYPE.ITEM){
				cube.function();
				cube.remove(true,true);
			}	
		}
	}
	
	private boolean isSpecialStatus(){
		// Hidden, invincible, about to be invincible, dead, dying or transferring; this blocks
		// eating, exit checks, falling and input.
		if(!isVisible()||invincible||before_invincible||getStatus()==ROLE_STATUS.DIE||getStatus()==ROLE_STATUS.TRSFER||getStatus()==ROLE_STATUS.BEFORE_DIE){
			return true;
		}
		return false;
	}
		
	public Vector2 getLocation(){
		return game.getLocation(getX()+getOriginX(), getY()+getOriginY());
	}

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		// Only a real change moves rect and calls game.setDistance; setting the same row again
		// does nothing.
		if(this.row!=row){
			this.row = row;
			rect.y=game.getCoordinateY(this.row);
			game.setDistance();
		}
	}

	public int getColumn() {
		return column;
	}

	public void setColumn(int column) {
		if(this.column!=column){
			this.column = column;
			rect.x=game.getCoordinateX(this.column);
		}
	}
	
	public int getPhysicalPower() {
		return physicalPower;
	}

	public void setMaxPhysicalPower(int physicalMaxPower){
		this.physicalMaxPower=physicalMaxPower;
	}
	
	public void setPhysicalPower(int physicalPower){
		changePhysicalPower(physicalPower);
	}

	/**改变体力值
	 * 
	 * @param physicalPower
	 */
	public void changePhysicalPower(int physicalPower) {
		// A negative value kills: status DIE, power clamped to 0 and over dialog 4; for example
		// power 0 minus 1 gives -1, stored as 0.
		if(physicalPower<0){
			//设置为死亡
			setStatus(ROLE_STATUS.DIE);
			physicalPower=0;
			game.showOverDialog(4);
		}
		// The alert shows at 4 or less and hides at 5 or more.
		if(physicalPower<5){
			game.getUiManager().setAlertVisble(true);
		}else{
			game.getUiManager().setAlertVisble(false);
		}
		game.getUiManager().getStarProgress().change(physicalPower);
		this.physicalPower = physicalPower;
		game.getUiManager().changeRolePower(this.physicalPower);
		// setDie swaps DIE for BEFORE_DIE and stops all actions, so the dying animation plays
		// before the final DIE.
		if(getStatus()==ROLE_STATUS.DIE){
			setDie();
		}
			
	}
	
	public void setRolePosition(int row,int column,Action action) {
		// Distance is measured from game.getRabbit()'s current cell: from column 1, row 2 to
		// column 4, row 2 is 3 cells, so 0.6 s.
		float moveTime=(Math.abs(game.getRabbit().getColumn()-column)+Math.abs(game.getRabbit().getRow()-row))*MOVE_DURATION_PER_CUBE;
		if(game.getRabbit().getColumn()>column){
			setDir(ROLE_DIR.LEFT);
		}else if(game.getRabbit().getColumn()<column){
			setDir(ROLE_DIR.RIGHT);
		}
		else{
			// Any move that keeps the column faces DOWN.
			setDir(ROLE_DIR.DOWN);
		}
		des_row=row;
		des_column=column;
		// With an action, row and column stay on the start cell until the follow-up commits
		// des_row and des_column; without one, the role snaps there and waits.
		if(action!=null){
			//设置为移动状态
			setStatus(ROLE_STATUS.MOVING);
			MoveToAction moveAction;
			// Moves within one column run 1.5 times faster with PowIn(2) easing, accelerating like
			// a fall; a 3-cell drop takes 0.4 s.
			if(dir==ROLE_DIR.DOWN)
				moveAction=moveTo(getPositionX(column), getPositionY(row), moveTime/1.5f,new PowIn(2));
			else
				moveAction=moveTo(getPositionX(column), getPositionY(row), moveTime);
			addAction(sequence(moveAction,action));
		}else{
			setRow(row);
			setColumn(column);
			setPosition(getPositionX(column), getPositionY(row));
			setStatus(ROLE_STATUS.WAIT);
		}
		
	}
	
	public float offX,offY;
	
	private float getPositionX(int column){
		// Centres the actor in the cell: a 60-pixel-wide actor gets (81.4 - 60) / 2 = 10.7 px,
		// plus offX.
		return game.getCoordinateX(column)+(columnWeidth-getWidth())/2+offX;
	}
	
	private float getPositionY(int row){
		return  game.getCoordinateY(row)+(rowHeight-getHeight())/2+offY;
	}
	
	public Action toDeatinationAction() {
		return new Action() {
			
			@Override
			public boolean act(float delta) {
				setRow(des_row);
				setColumn(des_column);
				// Each leg chains a fresh action of this kind, so the walk continues until no
				// straight leg remains.
				Vector2 p=getPositionFromPath();
				if(p!=null&&p.x!=-1&&p.y!=-1){
					setRolePosition((int)p.y, (int)p.x, toDeatinationAction());
				}else{
					// Power drops by one only if removeChooseCube succeeds and the first chosen
					// cube is not an item; then, if no candy was eaten this round, the role either
					// falls or idles and tints when it cannot exit.
					if(des_row==destination.y&&des_column==destination.x){
						//目的地到达
						//判断是否是复活道具
						if(game.getCubeManager().removeChooseCube()&&game.getCubeManager().CubesChoose.get(0).getType()!=CUBE_TYPE.ITEM)
							changePhysicalPower(getPhysicalPower()-1);
						
						if(game.getCurRoundEatCandyNum()==0){
							if(getFallDownStep()<=0){
								setStatus(ROLE_STATUS.WAIT);
								if(!checkToNextLevel())	{
									
									game.tint();
								}
							}
							else
								fallDowm();
						}
					}
				}
				return true;
			}
		};
	}
	
	public int getFallDownStep(){
		// Row 7 is the bottom row and never falls; elsewhere the cube manager gives the number of
		// cells to drop.
		return row==7?0:game.getCubeManager().getFallStep(getRow(),getColumn());
	}
	
	private Action fallDowntoDestinationAction() {
		return new Action() {
			
			@Override
			public boolean act(float delta) {
				setRow(des_row);
				setColumn(des_column);
				// The landing cell becomes the new goal, so later fall and landing checks compare
				// against it.
				setDestination(des_column, des_row);
				setStatus(ROLE_STATUS.HAPPY);
					if(!checkToNextLevel())	{
						
						game.tint();
						//判断是否已经无路可走
						if(game.checkNoPath()){
							game.showCannotMoveDialog();
						}else{
							game.getOutWay();
						}
					}
				
				return true;
			}
		};
	}
	
	/**检查是否可以通关了
	 * 
	 * @return
	 */
	public boolean checkToNextLevel(){
		// Exit is checked only in WAIT or HAPPY, outside special states, while the game has not
		// failed.
		if(!isSpecialStatus()&&!game.isFailed()&&(getStatus()==ROLE_STATUS.WAIT||getStatus()==ROLE_STATUS.HAPPY)){
			// Leaving needs the bottom row and a column listed by game.getOutColumn.
			if(row==7){
				int[] column_out=game.getOutColumn();
				for (int i = 0; i < column_out.length; i++) {
					if(column_out[i]==this.column){
						//方向更改为正面给人出去的错觉
						setDir(ROLE_DIR.FRONT);
						setStatus(ROLE_STATUS.WAIT);
						// After 0.2 s the status becomes TRSFER, which halts item eating; the role
						// shrinks to half size while dropping 20 px over 0.5 s, then the rabbit is
						// removed and the next floor opens at this column.
						addAction(sequence(delay(0.2f),new Action() {
							@Override
							public boolean act(float delta) {
								setStatus(ROLE_STATUS.TRSFER);
								return true;
							}
						},parallel(Actions.scaleTo(0.5f, 0.5f, .5f, new PowIn(2)),Actions.moveBy(0,-20,.5f,new PowIn(2))), new Action() {
							
							@Override
							public boolean act(float delta) {
								game.getRabbit().remove();
								game.toNextFloor(column,true);
								return true;
							}
						}));
						Logger.i("return true");
						return true;
					}
				}
				Logger.i("return false");
				game.checkPowerForShowBuyKill();
			}else{
				Logger.i("row is "+row);
				game.checkPowerForShowBuyKill();
			}
		}else{
			Logger.i("special status");
		}
		return false;
	}

	public void resetPhysicalPower(){
		setPhysicalPower(physicalMaxPower);
	}

	public int getPhysicalMaxPower() {
		return physicalMaxPower;
	}
	
	@Override
	public void setStatus(ROLE_STATUS status) {
		super.setStatus(status);
		Logger.i("setStatus:"+status);
		// Each status change drops the previous listener and restarts the loop count.
		roleStatusListener=null;
		times=0;
		switch (status) {
		case HAPPY:
			roleStatusListener=new RoleStatusListener() {
				
				@Override
				public void statusFinished() {
					setStatus(ROLE_STATUS.WAIT);
				}
			};
			break;
		// After the second dying loop, over dialog 5 appears and the status becomes DIE; stateTime
		// = 0 replays the animation in between.
		case BEFORE_DIE:
			roleStatusListener=new RoleStatusListener() {
				
				@Override
				public void statusFinished() {
					times++;
					stateTime=0;
					if(times==2){
						times=0;
						game.showOverDialog(5);
						setStatus(ROLE_STATUS.DIE);
					}
				}
			};
			break;
		// NONO and SAD share one listener: three plays, then WAIT.
		case NONO:
		case SAD:
			roleStatusListener=new RoleStatusListener() {
				@Override
				public void statusFinished() {
					times++;
					stateTime=0;
					if(times==3){
						times=0;
						setStatus(ROLE_STATUS.WAIT);
					}
				}
			};
			break;
		default:
			break;
		}
	}
	
	/**拉去path 当走到当前所在的那一步则把后续路径更新
	 * 
	 * @param vector
	 * @return
	 */
	public boolean popPoints(Vector2 vector) {
		// Keeps the first matching point and deletes everything after it: path [A, B, C, D] with B
		// becomes [A, B] and returns true; with no match the path is unchanged and false is
		// returned.
		boolean popSuccess=false;
		for (int i = 0; i < roleMovepath.size(); i++) {
			Vector2 temp=roleMovepath.get(i);
			if(popSuccess){
				roleMovepath.remove(i);
				i--;
				continue;
			}
			if(temp.x==vector.x&&temp.y==vector.y)
				popSuccess=true;
		}
		return popSuccess;
	}

	public void operatorFinish() {
		// null means an empty path and (-1, -1) means no straight leg; both leave the role still.
		Vector2 nextPos=getPositionFromPath();
		if(nextPos!=null&&nextPos.x!=-1&&nextPos.y!=-1){
				setRolePosition(((int)nextPos.y),(int)nextPos.x,toDeatinationAction());
		}
	}

	
	/**
	 * Consumes points from the front: at column 2, row 3, path [(2,3), (2,4), (2,5), (3,5)] drops
	 * (2,3), takes (2,4) then (2,5) down the column, and stops at (3,5), returning (2,5).
	 */
	private Vector2 getPositionFromPath(){
		int len=roleMovepath.size();
		Vector2 result=new Vector2(-1,-1);
		if(len==0){
			result=null;
			return result;
		}
			
		// isCrosswise marks the leg's axis, 2 for a column and 1 for a row; a point on the other
		// axis ends the leg.
		isCrosswise=-1;
		for (int i = 0; i < roleMovepath.size(); i++) {
			Vector2 p=roleMovepath.get(i);
			if(p.x==getColumn()&&p.y==getRow()){
				roleMovepath.remove(i);
				i--;
				continue;
			}else
				{
				if(p.x==getColumn()&&p.y!=getRow()){
					if(isCrosswise==-1)
						isCrosswise=2;
					else if(isCrosswise!=2){
						return result;
					}
					roleMovepath.remove(i);
					i--;
					//该路径能走允许列转换成行
					result.x=p.x;
					result.y=p.y;
				}if(p.y==getRow()&&p.x!=getColumn()){
					if(isCrosswise==-1)
						isCrosswise=1;
					else if(isCrosswise!=1){
						return result;
					}
					roleMovepath.remove(i);
					i--;
					result.x=p.x;
					result.y=p.y;
				}if(p.y!=getRow()&&p.x!=getColumn()){
					return result;
				}
			}
		}
		return result;
	}
	
	public void setDestination(float dx,float dy){
		destination.x=dx;
		destination.y=dy;
	}
	
	/**检查角色状态是否可操作**/
	public boolean canOperator(){
		if(isSpecialStatus())
			return false;
		// Also requires no running actions, so a move, exit or invincible show must finish before
		// input is accepted.
		return getActions().size==0&&isVisible()&&(getStatus()==ROLE_STATUS.WAIT||getStatus()==ROLE_STATUS.NONO||getStatus()==ROLE_STATUS.HAPPY||getStatus()==ROLE_STATUS.SAD);
	}

	public boolean isInvincible() {
		return invincible;
	}
	
	public void setBeforeInvible(boolean value){
		before_invincible=value;
	}
	
	/**
	 * Turning invincibility on replaces any actions with a show ending on the bottom row; turning
	 * it off only clears the flag.
	 */
	public void setInvincible(boolean invincible) {
		this.invincible = invincible;
		if(this.invincible){
			clearActions();
			setDir(ROLE_DIR.FRONT);
			setStatus(ROLE_STATUS.HAPPY);
			// Scales up in bounces, moves to the centre of the 720 × 1280 screen, waits 0.5 s,
			// then drops toward the bottom row.
			addAction(sequence(scaleTo(2,2,0.1f),scaleTo(1.2f, 1.2f, 0.15f),scaleTo(4,4,0.2f),scaleTo(3.8f, 3.8f, 0.2f),moveTo((720-getWidth())/2, (1280-getHeight())/2, 0.2f),delay(0.5f),moveTo((720-getWidth())/2, 314+getHeight()*1.4f, .3f),new Action() {
				
				@Override
				public boolean act(float delta) {
					// Commits the bottom row and the first exit column.
					setRow(7);
					setColumn(game.getOutColumn()[0]);
					game.shake();
					setDir(ROLE_DIR.FRONT);
					setStatus(ROLE_STATUS.EAT);
					game.getCubeManager().resetChoose();
					//一键删除所有已达到可以吃的食物
					for (int i = 0; i < game.getCubeManager().Cubes.size; i++) {
						BaseCube cube=game.getCubeManager().Cubes.get(i);
						if(cube!=null&&cube.getType()==CUBE_TYPE.FOOD&&cube.isCanEat())
						{
							cube.remove(true,true);
						}else if(i/CubeManager.NUM_X==7&&cube!=null)
							game.getCubeManager().forceRemove(cube);
					}
					return true;
				}
			}));
			
			}
	}

	public float getMouthX() {
		// The direction's ordinal indexes four-entry offset tables, scaled by the actor's scale.
		return mouthOffx[dir.ordinal()]*getScaleX();
	}

	public float getMouthY(){
		return mouthOffy[dir.ordinal()]*getScaleY();
	}
	
	public boolean fallDowm(){
		if(isSpecialStatus())
			return false;
		// Falls only while standing on the goal, moving from des_row down by the step count in the
		// same column.
		if(getRow()==destination.y&&getColumn()==destination.x){
			int step=getFallDownStep();
			if(step>0){
				setRolePosition(des_row+step, des_column, fallDowntoDestinationAction());
				return true;
			}
		}
		return false;
	}
	
	public Rectangle getRect() {
		return rect;
	}

	public void setDie() {
		Logger.i("setDie");
		// The status is set before actions are cleared, so pending moves are dropped.
		setStatus(ROLE_STATUS.BEFORE_DIE);
		clearActions();
	}

	public void deductPysicalPower(int num){
		GameSoundManager.getInstance().playSound(ConstParam.Sound[6]);
		
		changePhysicalPower(getPhysicalPower()-num);
		Label power=new Label("", new LabelStyle(game.getParent().itemUnlockfont, game.getParent().itemUnlockfont.getColor()));
		power.setAlignment(Align.center);
		power.setColor(Color.RED);
		// Uses stage coordinates because the label is added to the game, not to the role.
		Vector2 p=localToStageCoordinates(new Vector2(getWidth()/2, getHeight()/2));
		power.setPosition(p.x, p.y);
		power.setText("-"+num);
		// The label rises 50 px over 1 s, starts fading after 0.5 s over 0.3 s, then removes
		// itself.
		power.addAction(sequence(parallel(Actions.moveBy(0, 50,1f),delay(0.5f,alpha(0,.3f))),new Action() {
			
			@Override
			public boolean act(float delta) {
				actor.remove();
				return true;
			}
		}));
		game.addActor(power);
	}

	/**
	 * Only actions are cleared; a move stopped midway leaves row and column on the start cell of
	 * that leg.
	 */
	public void stopMoving() {
		//停止移动
		clearActions();
		
	}

	public boolean hasDie() {
		// Both DIE and BEFORE_DIE count as dead.
		return getStatus()==ROLE_STATUS.DIE||getStatus()==ROLE_STATUS.BEFORE_DIE;
	}

	
}
