/*
 * Builds a help dialog whose body is read at construction time from the internal text file
 * data/info.data and laid out as titled sections inside a scroll pane, with one button that
 * removes the dialog. Each non-blank line's first character picks how the rest of the line is
 * rendered; lines are collected into the current section group, which is pushed into the outer
 * vertical group whenever a new title starts and once more after the last line. The finished
 * dialog is handed to DialogContainerManager at the end of the constructor, and onClick maps
 * clicks by the actor's numeric name.
 */
package com.quanorel.rabbitcandy.scene.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.quanorel.rabbitcandy.BaseClickListener;
import com.quanorel.rabbitcandy.GameAssetManager;
import com.quanorel.rabbitcandy.constparam.ConstParam;
import com.quanorel.rabbitcandy.element.Position;
import com.quanorel.rabbitcandy.ui.Dialog;
import com.quanorel.rabbitcandy.ui.DialogContainerManager;
import com.quanorel.rabbitcandy.ui.GameAnimationButton;
import com.quanorel.rabbitcandy.util.HorizontalGroup;
import com.quanorel.rabbitcandy.util.Utilize;
import com.quanorel.rabbitcandy.util.VerticalGroup;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class GameInfo extends BaseBuyDialog {
	public GameInfo() {
		// No game instance is passed to the base dialog; besides the dialog field, this class uses
		// only helpFont and btnAltas from it.
		super(null);
		
		Group bg;
		
		dialog = new Dialog();
		bg = new Group();
		Image picBg = new Image(GameAssetManager.getInstance().getImg("VictoryUIBack1"));
		bg.addActor(picBg);
		bg.setWidth(picBg.getWidth());
		bg.setHeight(picBg.getHeight());
		// Scaling a Group does not change its reported height, so the dialog height is multiplied
		// by the same 1.3 to match the drawn size, e.g. a 400-pixel background gives a 520-pixel
		// dialog.
		bg.setScaleY(1.3f);
		dialog.addActor(bg);
		dialog.setWidth(bg.getWidth());
		dialog.setHeight(bg.getHeight() * 1.3f);
		
		InputStream is = Gdx.files.internal("data/info.data").read();
		
		VerticalGroup vg = new VerticalGroup();
		vg.setGravity(10);
		vg.setMargin(20);
		if (is != null) {
			try {
				// The file is decoded as UTF-8 so non-ASCII text in it reads correctly.
				BufferedReader in = new BufferedReader(new InputStreamReader(is,"utf-8"));
		        String line;  
		        // The section currently being filled; it stays null until the first line, and
		        // types 2, 3 and 4 create an untitled section if no title line came first.
		        VerticalGroup t = null;
		        // Each line starts with a type character: 1 section title, 2 highlighted line, 3 wrapped text, 4 "title:text" pair
		        while ((line = in.readLine()) != null) {
		        	line = line.trim();
		        	if (line.length() == 0)
		        		continue;
		        	// For example "3Some text" yields type '3' and text "Some text"; lines whose
		        	// first character is not 1 to 4 are skipped without output.
		        	char type = line.charAt(0);
		        	String info = line.substring(1);
		        	
		        	if (type == '1') {
		        		Label label = new Label(info, new Label.LabelStyle(helpFont, Color.RED));
		        		label.setFontScale(1.2f);
		        		// setFontScale does not resize the label, so its size is scaled by hand so
		        		// the vertical group reserves the enlarged height.
		        		label.setSize(label.getWidth() * label.getFontScaleX(), label.getHeight() * label.getFontScaleY());
		        		// The previous section is appended before a new one starts, so sections
		        		// keep the file's order.
		        		if (t != null)
		        			vg.addActor(t);
		        		t = new VerticalGroup();
		        		t.setGravity(10);
		        		t.setMargin(10);
		        		t.addActor(label);
		        	}
		        	else if (type == '2') {
		        		if (t == null) {
		        			t = new VerticalGroup();
			        		t.setGravity(10);
			        		t.setMargin(10);
		        		}
		        		Label label = new Label(info, new Label.LabelStyle(helpFont, new Color(1, 0.4f, 0f, 1f)));
		        		t.addActor(label);
		        	}
		        	else if (type == '4') {
		        		if (t == null) {
		        			t = new VerticalGroup();
			        		t.setGravity(10);
			        		t.setMargin(10);
		        		}
		        		// The text is split at the first colon, and the colon stays with the
		        		// orange part, so "4Speed:fast" gives "Speed:" and "fast"; a type-4 line
		        		// with no colon adds nothing.
		        		int index = info.indexOf(":");
		        		if (index != -1) {
		        			HorizontalGroup h = new HorizontalGroup();
		        			h.setMargin(0);
		        			h.setGravity(10);
		        			
		        			String s = info.substring(0, index + 1);
		        			Label label1 = new Label(s, new Label.LabelStyle(helpFont, Color.ORANGE));
		        			h.addActor(label1);
		        			
		        			s = info.substring(index + 1);
		        			Label label2 = new Label(s, new Label.LabelStyle(helpFont, helpFont.getColor()));
		        			label2.setWidth(500);
		        			label2.setWrap(true);
		        			// With wrapping on, the preferred height is taken after the width is
		        			// fixed, so a long value grows downward instead of overflowing.
		        			label2.setHeight(label2.getPrefHeight());
		        			h.addActor(label2);
		        			
		        			t.addActor(h);
		        		}
		        	}
		        	else if (type == '3') {
		        		if (t == null) {
		        			t = new VerticalGroup();
			        		t.setGravity(10);
			        		t.setMargin(10);
		        		}
		        		Label label = new Label(info, new Label.LabelStyle(helpFont, helpFont.getColor()));
		        		// Plain text wraps at 470, narrower than the 500 used for the value half
		        		// of a type-4 pair.
		        		label.setWidth(470);
		        		label.setWrap(true);
		        		label.setHeight(label.getPrefHeight());
		        		t.addActor(label);
		        	}
		        }
		        // Only a title line flushes a section, so the last one must be added here.
		        if (t != null)
        			vg.addActor(t);
		        
		        ScrollPane scrollPane = new ScrollPane(vg);
		        // The pane is always 400 tall regardless of content; taller content scrolls.
		        scrollPane.setSize(vg.getWidth(), 400);
		        scrollPane.setPosition(65, 180);
		        dialog.addActor(scrollPane);
		    }
			catch (Exception e) {
				// If reading fails part way, the scroll pane is not added, but the close button
				// below is still built and the dialog still registered.
				e.printStackTrace();
		    }
			
			try {
				// Closing sits after the catch so the stream is closed whether or not parsing
				// threw.
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		GameAnimationButton btn = new GameAnimationButton(0, new Position(dialog.getWidth() / 2, 80, ConstParam.ALIGN_CENTER), Utilize.findRegion(btnAltas, "anniu2"));
		// The name "1" is what onClick parses to pick the close case.
		btn.setName(String.valueOf(1));
		btn.addListener(new BaseClickListener(null, this, true));
		
		Image btnTitle = new Image(Utilize.findRegion(btnAltas, "guanbi"));
		btnTitle.setPosition((btn.getWidth() - btnTitle.getWidth()) / 2, (btn.getHeight() - btnTitle.getHeight()) / 2);
		btn.addActor(btnTitle);
		
		dialog.addActor(btn);
		
		DialogContainerManager.getInstance().addDialog(dialog);
	}

	@Override
	public boolean onClick(Actor srcActor) {
		// Every actor routed here must carry a name made only of digits, or Integer.valueOf throws
		// NumberFormatException.
		Integer btnIdx = Integer.valueOf(srcActor.getName());
		switch (btnIdx) {
		case 1:
			// 关闭
			dialog.remove();
			break;
		}
		return super.onClick(srcActor);
	}
}
