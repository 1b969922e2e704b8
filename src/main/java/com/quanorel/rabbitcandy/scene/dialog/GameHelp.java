/*
 * Builds a scrollable help dialog in its constructor by reading data/help.data line by line.
 * Headings start new sections, and each section is a VerticalGroup that gathers its subheadings,
 * "title:text" rows and wrapped paragraphs. A section is flushed into the outer VerticalGroup only
 * when the next heading arrives or the file ends. The outer group is wrapped in a ScrollPane, a
 * close button named 1 is added, and the dialog is registered immediately.
 */
package com.quanorel.rabbitcandy.scene.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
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
import com.quanorel.rabbitcandy.util.Group;
import com.quanorel.rabbitcandy.util.HorizontalGroup;
import com.quanorel.rabbitcandy.util.Utilize;
import com.quanorel.rabbitcandy.util.VerticalGroup;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class GameHelp extends BaseBuyDialog {

	public GameHelp() {
		super(null);

		dialog = new Dialog();
		Group bgGroup = new Group();
		Image bgImage = new Image(GameAssetManager.getInstance().getImg("VictoryUIBack1"));
		bgGroup.addActor(bgImage);
		bgGroup.setWidth(bgImage.getWidth());
		bgGroup.setHeight(bgImage.getHeight());
		bgGroup.setScaleY(1.3f);

		dialog.addActor(bgGroup);
		dialog.setWidth(bgGroup.getWidth());
		dialog.setHeight(bgGroup.getHeight() * 1.3f);

		// Each line of the help file: first char is the type ('1' heading, '2' subheading,
		// '3' wrapped text, '4' "title:text" pair), the rest is the content
		InputStream inputStream = Gdx.files.internal("data/help.data").read();
		// vGroup holds the finished sections; v1 below is the section currently being filled.
		VerticalGroup vGroup = new VerticalGroup();
		vGroup.setGravity(10);
		vGroup.setMargin(20);
		if (inputStream != null) {
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
				String line;
				VerticalGroup v1 = null;
				while ((line = reader.readLine()) != null) {
					// Lines are trimmed first, so leading spaces never hide the type character,
					// and blank lines are skipped.
					line = line.trim();
					if (line.length() == 0) {
						continue;
					}

					char ch = line.charAt(0);
					String content = line.substring(1);
					if (ch == '1') {
						Label label = new Label(content, new Label.LabelStyle(helpFont, Color.RED));
						label.setFontScale(1.2f);
						// The size is multiplied by the 1.2 font scale so the enclosing group
						// reserves room for the enlarged heading.
						label.setSize(label.getWidth() * label.getFontScaleX(), label.getHeight()
								* label.getFontScaleY());
						// Starting a heading first flushes the previous section, which keeps the
						// sections in file order.
						if (v1 != null) {
							vGroup.addActor(v1);
						}
						v1 = new VerticalGroup();
						v1.setGravity(10);
						v1.setMargin(10);
						v1.addActor(label);
					} else if (ch == '2') {
						// Content that appears before any heading still gets a section, created
						// here on demand.
						if (v1 == null) {
							v1 = new VerticalGroup();
							v1.setGravity(10);
							v1.setMargin(10);
						}
						v1.addActor(new Label(content, new Label.LabelStyle(helpFont, new Color(1.0f, 0.4f, 0.0f, 1.0f))));
					} else if(ch == '4'){
						if (v1 == null) {
							v1 = new VerticalGroup();
							v1.setGravity(10);
							v1.setMargin(10);
						}

						int index = content.indexOf(":");
						// A type‑4 line without ':' is dropped entirely, though the empty section
						// created above it remains.
						if(index == -1){
							continue;
						}
						
						HorizontalGroup h1 = new HorizontalGroup();
						h1.setMargin(0);
						h1.setGravity(10);
						// The colon stays with the title: content "Speed:Fast" gives index 5,
						// title "Speed:" and text "Fast".
						String title = content.substring(0, index + 1);
						h1.addActor(new Label(title, new Label.LabelStyle(helpFont, Color.ORANGE)));
						
						String str = content.substring(index + 1);
						Label label = new Label(str, new Label.LabelStyle(helpFont, helpFont.getColor()));
						label.setWidth(500f);
						label.setWrap(true);
						// With wrap on, the preferred height reflects the wrapped lines at the
						// fixed width, so taking it as the height keeps long text from overlapping
						// the next row.
						label.setHeight(label.getPrefHeight());
						h1.addActor(label);
						v1.addActor(h1);
					} else if (ch == '3') {
						if (v1 == null) {
							v1 = new VerticalGroup();
							v1.setGravity(10);
							v1.setMargin(10);
						}
						Label label = new Label(content, new Label.LabelStyle(helpFont, helpFont.getColor()));
						label.setWidth(470f);
						label.setWrap(true);
						label.setHeight(label.getPrefHeight());
						v1.addActor(label);
					}
				}

				// The last section has no following heading to flush it, so it is added here;
				// lines of any other type character were ignored.
				if (v1 != null) {
					vGroup.addActor(v1);
				}
				ScrollPane pane = new ScrollPane(vGroup);
				// The pane takes the content's width but a fixed height of 400, so longer help
				// text scrolls.
				pane.setSize(vGroup.getWidth(), 400f);
				pane.setPosition(65, 180);
				dialog.addActor(pane);
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// Reached whether or not parsing failed, so the stream is always closed.
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		GameAnimationButton close = new GameAnimationButton(0, new Position(dialog.getWidth() / 2, 80, ConstParam.ALIGN_CENTER),
				Utilize.findRegion(btnAltas, "anniu2"));
		close.setName(String.valueOf(1));
		close.addListener(new BaseClickListener(null, this, true));
		Image btnTitle = new Image(Utilize.findRegion(btnAltas, "guanbi"));
		btnTitle.setPosition((close.getWidth() - btnTitle.getWidth()) / 2, (close.getHeight() - btnTitle.getHeight()) / 2);
		close.addActor(btnTitle);

		dialog.addActor(close);

		DialogContainerManager.getInstance().addDialog(dialog);
	}

	@Override
	public boolean onClick(Actor clickActor) {
		int id = Integer.valueOf(clickActor.getName());
		switch (id) {
		case 1:
			dialog.remove();
			break;
		}

		return super.onClick(clickActor);
	}
}
