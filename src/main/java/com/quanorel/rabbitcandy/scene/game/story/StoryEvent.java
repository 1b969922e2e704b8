/*
 * Drives a sequence of story sections, each of which can show a darkening mask, a left or right
 * dialog, a bobbing arrow with a highlight rectangle, and a continue icon. setSections starts at
 * the first section; eventFinish and teachFinish both advance through toNext, which first pages
 * the current dialog's text, then loads the next section, and after the last one fades the mask
 * and clears every child. teachPause hides the guide and shows a transparent full-screen lock that
 * blocks clicks until the next section. setContinueTxtVisible is what StoryDialog calls through
 * GameScene.getEvent() once its slide-in ends.
 */
package com.quanorel.rabbitcandy.scene.game.story;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.quanorel.rabbitcandy.element.GameShapeSprite;
import com.quanorel.rabbitcandy.scene.GameScene;
import com.quanorel.rabbitcandy.util.Utilize;

public class StoryEvent extends Group {
	// 一个新手布局的最多会有两个Dialog,一个左，一个右
	StoryDialog leftdialog;
	StoryDialog rightdialog;
	/**
	 * The dialog that paging goes through; it points to whichever side the latest section with
	 * text used.
	 */
	StoryDialog curDialog;
	// 手势
	Image arrow;
	// 继续图标
	Image continueTxt;
	/**
	 * Sections of the running sequence; null before setSections and after free.
	 */
	StorySection[] section;
	GameScene game;
	/**
	 * Index of the next section to load, so after the last one it equals section.length.
	 */
	int curSectionIndex = 0;
	StorySection curSection;
	/**
	 * 0 when the current section has no teaching zone; teachFinish only advances when its argument
	 * matches.
	 */
	int teachType;
	StoryRectangle rectangle;
	/**
	 * Set only for masked sections that have a teaching zone, and cleared at the start of each
	 * section.
	 */
	Rectangle zone;
	// 如果是全屏遮罩，记录一下状态，避免重复setMask
	boolean fullMask;
	/**
	 * Holds the mask strips; it is created once and refilled per section.
	 */
	Group mask;
	// 遮罩上锁，拦截点击
	GameShapeSprite lock;

	public StoryEvent(GameScene game) {
		this.game = game;
	}

	/**
	 * Resetting fullMask forces the first full-screen mask of a new sequence to fade in again.
	 */
	public void setSections(StorySection[] section) {
		curSectionIndex = 0;
		fullMask = false;
		this.section = section;
		setSection();
	}

	/**
	 * Callers must ensure curSectionIndex is below section.length; toNext checks isFinished first.
	 */
	private void setSection() {
		this.curSection = section[curSectionIndex];
		++curSectionIndex;
		clearActions();
		// setMask runs first because it creates lock on the first masked section; until one comes,
		// there is no lock.
		setMask();
		// Each new section starts unlocked; only teachPause or lockZone shows the lock again.
		if (lock != null) {
			lock.setVisible(false);
		}
		// 点击继续的内容
		if (continueTxt == null) {
			continueTxt = new Image(Utilize.findRegion(game.teachAtlas, "Click_Continue"));
		}

		// 设置对话框
		setDialog();
		// 设置手势
		setTeach();
		// Adding and raising the icon last keeps it above the dialog, mask and arrow just added.
		addActor(continueTxt);
		continueTxt.toFront();
	}

	public Rectangle getZone() {
		return zone;
	}

	/**
	 * 当前步骤完成后，跳到下一步
	 */
	public void eventFinish() {
		// Does nothing while any slide is still moving, so taps during an animation are ignored.
		if (section != null && isCanSkip()) {
			if (zone != null) {
				// With a teaching zone, only type 21 advances here; other types wait for
				// teachFinish with a matching type.
				if(teachType == 21) {
					arrow.setVisible(false);
					rectangle.setVisible(false);
					removeEvent(false);
					toNext();
				}
			} else {
				// 一律直接跳到下一步
				toNext();
			}
		}
	}
	
	private void toNext() {
		// Pages within a dialog come before sections, so a three-page dialog takes three advances
		// to leave.
		if (null != curDialog && !curDialog.finish()) {
			curDialog.toNext();
		} else {
			if(isFinished()) {
				// After the last section, removeEvent(true) fades the mask and then frees
				// everything.
				removeEvent(true);
			} else {
				setSection();
			}
		}
	}

	/**
	 * Slides both dialogs off in 0.1 s; remove decides whether the children are cleared once the
	 * mask fade ends.
	 */
	private void removeEvent(boolean remove) {
		if (leftdialog != null) {
			leftdialog.addAction(Actions.moveTo(-720, leftdialog.getY(), 0.1f));
		}
		if (rightdialog != null) {
			rightdialog.addAction(Actions.moveTo(720, rightdialog.getY(), 0.1f));
		}
		if (mask != null) {
			mask.clearActions();
			// The mask fade is the only action whose end can call free, so a sequence with no
			// masked section never reaches it.
			mask.addAction(Actions.sequence(Actions.alpha(0, 0.1f), new Action() {
				@Override
				public boolean act(float delta) {
					if(remove) {
						StoryEvent.this.free();
					}
					return true;
				}
			}));
		}
	}
	
	/**
	 * Drops every cached actor so the next setSections rebuilds them; lock and curDialog keep
	 * their references.
	 */
	private void free() {
		leftdialog = null;
		rightdialog = null;
		arrow = null;
		rectangle = null;
		continueTxt = null;
		zone = null;
		mask = null;
		fullMask = false;
		section = null;
		// 移除所有子节点
		clear();
	}
	
	/**
	 * 做完教学后的一些事件
	 * @param type
	 * 教学类型
	 */
	public void teachFinish(int type) {
		// Ignores finished actions of other types, including 0 when the section has no teaching.
		if (type == teachType) {
			toNext();
		}
	}

	public void teachPause() {
		if (section != null) {
			// Hides the guide, if a teaching section made one, and shows the transparent
			// full-screen lock, if a masked section made one, which swallows clicks until the next
			// section.
			if (arrow != null) {
				arrow.setVisible(false);
				rectangle.setVisible(false);
			}
			removeEvent(false);
			lockZone();
		}
	}

	/**
	 * 锁定当前作用域
	 */
	public void lockZone() {
		if (lock != null) {
			lock.setVisible(true);
		}
	}

	private void setTeach() {
		// Reset first, so a section without a zone leaves teachType at 0.
		teachType = 0;
		if (curSection.hasTeach()) {
			// The rectangle is created along with the arrow, so a non-null arrow implies a
			// rectangle.
			if (arrow == null) {
				rectangle = new StoryRectangle();
				addActor(rectangle);
				arrow = new Image(Utilize.findRegion(game.teachAtlas, "Arrow1"));
				arrow.setOrigin(arrow.getWidth() / 2, arrow.getHeight() / 2);
				addActor(arrow);
			}
			arrow.clearActions();
			arrow.setVisible(true);
			arrow.setPosition(curSection.arrow.x, curSection.arrow.y);
			arrow.setRotation(curSection.arrowRotation);
			// Offsets point along the arrow's rotation: at 0 degrees offx is 0 and offy 20, so the
			// arrow bobs 20 px up and back; at 90 degrees it bobs 20 px right.
			float offx = (float) (Math.sin(Math.toRadians(curSection.arrowRotation)) * 20);
			float offy = (float) (Math.cos(Math.toRadians(curSection.arrowRotation)) * 20);
			// repeat(-1) loops forever, which is why clearActions runs first on every section.
			arrow.addAction(Actions.repeat(-1, Actions.sequence(Actions.moveBy(offx, offy, 0.5f), 
					Actions.moveBy(-offx, -offy, 0.5f))));
			this.teachType = curSection.teachType;
			rectangle.setVisible(true);
			rectangle.setArea(curSection.zone);
		}
	}

	private void setDialog() {
		if (curSection.hasDialog()) {
			// Hidden until the dialog finishes sliding in and calls setContinueTxtVisible.
			continueTxt.setVisible(false);
			if (curSection.isFromLeft) {
				if (leftdialog == null) {
					leftdialog = new StoryDialog(game);
					leftdialog.setName("leftdialog");
					addActor(leftdialog);
				}
				leftdialog.setVisible(true);
				curDialog = leftdialog;
				// The icon sits at x 500 beside a left dialog and at x 10 beside a right one.
				continueTxt.setX(500);
			} else {
				if (rightdialog == null) {
					rightdialog = new StoryDialog(game);
					addActor(rightdialog);
				}
				curDialog = rightdialog;
				continueTxt.setX(10);
			}
			// Looked up by the name set at creation; with teaching shown, the left dialog is
			// hidden so the arrow stays visible.
			Actor left = findActor("leftdialog");
			if (left != null) {
				// 有教学时隐藏左边的对话框
				if (curSection.hasTeach()) {
					left.setVisible(false);
				}
			}
			curDialog.setSection(curSection);
			// The dialog's y is already set by setSection, so the icon sits 10 px above its bottom
			// edge.
			continueTxt.setY(curDialog.getY() + 10);
		}
	}

	/**
	 * 设置遮罩
	 */
	private void setMask() {
		zone = null;
		if (curSection.hasMask()) {
			// This local shadows the field; the field tracks whether the current mask is already
			// full-screen.
			boolean fullMask = !curSection.hasTeach();
			Color maskColor = new Color(0, 0, 0, 0.7f);
			if (mask == null) {
				mask = new Group();
				addActor(mask);
				// 作用域上锁，拦截点击
				lock = new GameShapeSprite();
				lock.setColor(1, 1, 1, 0);
				// The lock is fully transparent and covers the whole 720 by 1280 screen.
				lock.createRectangle(true, 0, 0, 720, 1280);
				lock.setVisible(false);
				addActor(lock);
			}
			if (fullMask) {
				// Consecutive full-screen sections keep the existing mask rather than rebuilding
				// it and fading again.
				if (!this.fullMask) {
					mask.clear();
					GameShapeSprite s = new GameShapeSprite();
					s.setColor(maskColor);
					s.createRectangle(true, 0, 0, 720, 1280);
					mask.addActor(s);
					this.fullMask = true;
					mask.setColor(1, 1, 1, 0);
					mask.addAction(Actions.alpha(1, 0.5f));
				}
			} else {
				// Builds four strips around the zone; for zone (100, 200, 300, 150) they are y
				// 0–200 full width, x 0–100 and x 400–720 for y 200–350, and y 350–1280 full
				// width.
				this.fullMask = false;
				mask.clear();
				zone = curSection.zone;
				GameShapeSprite s = new GameShapeSprite();
				s.createRectangle(true, 0, 0, 720, zone.getY());
				s.setColor(maskColor);
				mask.addActor(s);
				GameShapeSprite s1 = new GameShapeSprite();
				s1.setColor(maskColor);
				s1.createRectangle(true, 0, zone.getY(), zone.getX(),
						zone.getHeight());
				mask.addActor(s1);
				GameShapeSprite s2 = new GameShapeSprite();
				s2.setColor(maskColor);
				s2.createRectangle(true, zone.getX() + zone.getWidth(), zone.getY(),
						720 - zone.getX() - zone.getWidth(),
						zone.getHeight());
				mask.addActor(s2);
				GameShapeSprite s3 = new GameShapeSprite();
				s3.setColor(maskColor);
				s3.createRectangle(true, 0, zone.getY() + zone.getHeight(), 720, 
						1280 - zone.getY() - zone.getHeight());
				mask.addActor(s3);
				// The mask starts transparent and fades to the 0.7 shade over 0.5 s.
				mask.setColor(1, 1, 1, 0);
				mask.addAction(Actions.alpha(1, 0.5f));
			}
		}
	}
	
	/**
	 * 没有教学时，对话框移入后显示继续图标
	 */
	public void setContinueTxtVisible() {
		// Sections with teaching keep the icon hidden, since they advance through the zone
		// instead.
		if (!curSection.hasTeach()) {
			continueTxt.setVisible(true);
		}
	}
	
	public boolean isFinished() {
		// True when no sequence is loaded or the last section has already been loaded.
		return (section == null) || (curSectionIndex == section.length);
	}
	
	public boolean isCanSkip() {
		// The group's own actions and any sliding dialog count; a hidden left dialog is skipped
		// and mask fades are not counted.
		int actionSize = getActions().size;
		if (leftdialog != null && leftdialog.isVisible()) {
			actionSize += leftdialog.getActions().size;
		}
		if (rightdialog != null) {
			actionSize += rightdialog.getActions().size;
		}
		return actionSize == 0;
	}
	
	/**
	 * 手势动画
	 */
	class FingerGesture extends Group {
		
		int index;
		Image finger;
		Image cicle;
		
		public FingerGesture() {
			finger = new Image(Utilize.findRegion(game.teachAtlas, "finger1"));
			// Rotations pivot on this point of the finger image.
			finger.setOrigin(106, 21);
			cicle = new Image(Utilize.findRegion(game.teachAtlas, "fingerCircle"));
			cicle.setOrigin(cicle.getWidth() / 2, cicle.getHeight() / 2);
			cicle.setPosition(-25, 77);
			cicle.setVisible(false);
			addActor(finger);
			addActor(cicle);
		}
		
		@Override
		public void act(float delta) {
			super.act(delta);
		}
		
		// 一个动画完整的过程
		public void show() {
			clearActions();
			finger.clearActions();
			// One cycle lasts 5 s (3 + 0.2 + 0.3 + 0.2 + 0.1 + 1 + 0.2) and loops forever.
			finger.addAction(Actions.repeat(-1, Actions.sequence(
					
					// 重置动画开始帧
					new Action() {
						@Override
						public boolean act(float delta) {
							// Each cycle resets to an upright, invisible finger1 frame so the loop
							// starts the same way.
							finger.setRotation(0);
							finger.setColor(1, 1, 1, 0);
							finger.setDrawable(new TextureRegionDrawable(Utilize.findRegion(game.teachAtlas, "finger1")));
							return true;
						}
					},
					
					// 停留3秒
					Actions.delay(3),
					// 显示手指
					Actions.alpha(1, 0.2f),
					// 停顿0.3秒
					Actions.delay(0.3f),
					// 首先向左旋转20度
					Actions.rotateBy(-20, 0.2f),
					// 向右旋转20度，时间缩短一半
					Actions.rotateBy(20, 0.1f),
					
					// 放下去的动作
					new Action() {						
						@Override
						public boolean act(float delta) {
							finger.setRotation(0);
							// The press swaps to finger2 and starts the circle's 1.3 s pop, grow
							// and fade, which runs beside the finger's own delay.
							finger.setDrawable(new TextureRegionDrawable(Utilize.findRegion(game.teachAtlas, "finger2")));
							cicle.setVisible(true);
							cicle.setColor(1, 1, 1, 0);
							cicle.setScale(0.1f);
							cicle.addAction(Actions.sequence(						
									// 放大缩小
									Actions.parallel(Actions.scaleTo(1.2f, 1.2f, 0.1f), Actions.alpha(1, 0.1f)),
									Actions.scaleTo(1, 1, 0.1f),
									Actions.delay(1),
									Actions.parallel(Actions.alpha(0, 0.1f), Actions.scaleTo(1.5f, 1.5f, 0.1f))
									));
							return true;
						}
					},					
					Actions.delay(1),
					// 然后手指淡出
					Actions.alpha(0, 0.2f)
					)));
		}
		
		public void hide() {
			// Stops the finger loop only; a circle animation already running plays out.
			clearActions();
			finger.clearActions();
		}
	}
	
}
