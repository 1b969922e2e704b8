/*
 * A scene2d group that shows one story section's dialog: a background bubble, an optional role
 * portrait, an optional name label and the current page of text. setSection loads a section,
 * resets paging and slides the group in from the left or right edge; toNext then shows each
 * further page until finish() reports the last page was shown. After the slide-in it calls the
 * scene's event to reveal the continue icon, and removeDialog slides it back out the same side.
 */
package com.quanorel.rabbitcandy.scene.game.story;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.quanorel.rabbitcandy.scene.GameScene;
import com.quanorel.rabbitcandy.util.Utilize;

public class StoryDialog extends Group {
	Label labelContent;
	Label labelRoleName;
	Image roleTexture;
	/**
	 * Index of the next page to show, so it equals the count of pages already displayed.
	 */
	int curContentIndex;
	String[] contentTxt;
	String roleName;
	int roleTextureIndex;
	Image bg;
	/**
	 * Requested vertical position; 0 selects the side's default.
	 */
	float y;
	boolean fromLeft;
	/**
	 * rolePicIndex selects an entry here; setRoleTexture treats 0 as no portrait.
	 */
	private final String[] rolePiaNames = {
			"NPC1_Face_Back", 
			"NPC1_Face_Despise", 
			"NPC1_Face_Happy", 
			"NPC1_Face_Normal", 
			"NPC1_Face_Sad",
			"NPC1_Face_Surprised", 
			"Tu1_Face_Back", 
			"Tu1_Face_Despise", 
			"Tu1_Face_Happy", 
			"Tu1_Face_Normal",
			"Tu1_Face_Sad", 
			"Tu1_Face_Surprised" 			
	};
	GameScene baseGame;
	// 对话内容文字样式
	Label.LabelStyle labelStyle;
	
	/**
	 * The group is 720 wide, the same distance used to slide it fully on or off screen.
	 */
	public StoryDialog(GameScene game) {
		this.baseGame = game;
		labelStyle = new Label.LabelStyle(baseGame.getParent().guideFont, Color.WHITE);
		setWidth(720);
		setHeight(220);
	}
	
	/**
	 * The set* calls must precede setPosition, which positions the content label, portrait and
	 * name label they create.
	 */
	public void setSection(StorySection curSection) {
		fromLeft = curSection.isFromLeft();
		contentTxt = curSection.getContent();
		roleName = curSection.getRoleName();
		roleTextureIndex = curSection.rolePicIndex;
		y = curSection.y;
		curContentIndex = 0;		
		setRoleTexture();
		setBg();
		setRoleName();
		setContent();
		setPosition();
	}
	
	/**
	 * 设置对话内容，每次一个内容分段
	 */
	public void setContent() {
		if (contentTxt != null && !contentTxt.equals("")) {
			if (labelContent == null) {
				labelContent = new Label("", labelStyle);
				// 居中
				labelContent.setAlignment(Align.center);
				addActor(labelContent);
			}
			// Shows the page at curContentIndex, then advances; with three pages, setSection shows
			// page 0 and two toNext calls show pages 1 and 2, leaving the index at 3.
			labelContent.setText(contentTxt[curContentIndex]);
			++curContentIndex;
		}
	}
	
	private void setRoleTexture() {
		if (roleTextureIndex != 0) {
			if (roleTexture == null) {
				roleTexture = new Image();
				roleTexture.setWidth(250);
				roleTexture.setHeight(250);
				addActor(roleTexture);
			}
			// The region's own size then replaces the 250 by 250 placeholder size.
			TextureRegion region = Utilize.findRegion(baseGame.teachAtlas, getName(roleTextureIndex));
			roleTexture.setDrawable(new TextureRegionDrawable(region));
			roleTexture.setWidth(region.getRegionWidth());
			roleTexture.setHeight(region.getRegionHeight());
		}
	}	
	
	private String getName(int index) {
		return rolePiaNames[index];
	}
	
	private void setRoleName() {
		if (roleName != null && !roleName.equals("")) {
			if (labelRoleName == null) {
				labelRoleName = new Label("", labelStyle);
				// 居中
				labelRoleName.setAlignment(Align.center);
				addActor(labelRoleName);
			}
			labelRoleName.setText(roleName);
		}
	}
	
	private void setPosition() {				
		if (fromLeft) {
			labelContent.setPosition(getWidth() / 2, 90);	
			roleTexture.setPosition(90, 155);
			labelRoleName.setPosition(90 + 25, 175);
			// Left dialogs default to y 200 and right dialogs to 730 when the section gives 0.
			float dy = (y == 0) ? 200 : y;
			// Drops any slide still running so a quick section change doesn't stack two moves.
			clearActions();
			// Starts one width off the left edge and moves 720 right over 0.5 s; the trailing
			// action runs once, then returns true so the sequence ends.
			setPosition(-720, dy);
			addAction(Actions.sequence(Actions.moveBy(720, 0, 0.5f), new Action() {
				@Override
				public boolean act(float delta) {
					baseGame.getEvent().setContinueTxtVisible();
					return true;
				}				
			}));
		} else {
			labelContent.setPosition(getWidth() / 2, 90);
			roleTexture.setPosition(620 - 250 + 60, 130);
			labelRoleName.setPosition(620 - 20, 175);
			// Mirror of the left case: starts at x 720 and moves 720 left.
			float dy = (y == 0) ? 730 : y;
			clearActions();
			setPosition(720, dy);
			addAction(Actions.sequence(Actions.moveBy(-720, 0, 0.5f), new Action() {
				@Override
				public boolean act(float delta) {
					baseGame.getEvent().setContinueTxtVisible();
					return true;
				}				
			}));
		}
	}
	
	/**
	 * The bubble image is reused and only its drawable is swapped to face the entry side.
	 */
	private void setBg() {
		if (bg == null) {
			bg = new Image();
			bg.setWidth(720);
			bg.setHeight(200);
			addActor(bg);
		}
		if (fromLeft) {
			bg.setDrawable(new TextureRegionDrawable(Utilize.findRegion(baseGame.teachAtlas, "DuiHuaKuang_Left")));
		} else {
			bg.setDrawable(new TextureRegionDrawable(Utilize.findRegion(baseGame.teachAtlas, "DuiHuaKuang_Right")));
		}
	}
	
	/**
	 * Moves 720 back toward the side it entered from, leaving the group off screen.
	 */
	public void removeDialog() {
		if (fromLeft) {
			addAction(Actions.sequence(Actions.moveBy(-720, 0, 0.5f)));
		} else {
			addAction(Actions.sequence(Actions.moveBy(720, 0, 0.5f)));
		}
	}
	
	public boolean finish() {
		// True once the last page has been shown, for example index 3 with three pages.
		return (curContentIndex == contentTxt.length);
	}
	
	public void toNext() {
		setContent();
	}
		
}
