/*
 * Builds an exit confirmation dialog in its constructor and registers it right away, so creating
 * an instance is enough to display it. It offers two buttons named by numeric id: 0 ends the
 * process immediately and 1 only removes the dialog. No game object is passed to the base class.
 */
package com.quanorel.rabbitcandy.scene.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.quanorel.rabbitcandy.BaseClickListener;
import com.quanorel.rabbitcandy.constparam.ConstParam;
import com.quanorel.rabbitcandy.element.Position;
import com.quanorel.rabbitcandy.ui.Dialog;
import com.quanorel.rabbitcandy.ui.DialogContainerManager;
import com.quanorel.rabbitcandy.ui.GameAnimationButton;
import com.quanorel.rabbitcandy.util.Utilize;

public class ExitConfirm extends BaseBuyDialog {

	public ExitConfirm() {
		super(null);

		dialog = new Dialog(Utilize.findRegion(dialogAtlas, "tishikuang"));

		Image info = new Image(Utilize.findRegion(dialogAtlas, "quedingtuichu"));
		info.setPosition((dialog.getWidth() - info.getWidth()) / 2, 250);
		dialog.addActor(info);

		// The stay button is placed 150 pixels right of centre and named 1; both buttons are drawn
		// at 0.8 scale.
		GameAnimationButton stay = new GameAnimationButton(0, new Position(dialog.getWidth() / 2 + 150, 110,
				ConstParam.ALIGN_CENTER), Utilize.findRegion(btnAltas, "anniu2"));
		stay.setName(String.valueOf(1));
		stay.addListener(new BaseClickListener(null, this, true));
		Image btnTitle = new Image(Utilize.findRegion(btnAltas, "zaiwanhui"));
		btnTitle.setPosition((stay.getWidth() - btnTitle.getWidth()) / 2, (stay.getHeight() - btnTitle.getHeight()) / 2);
		stay.addActor(btnTitle);
		stay.setScale(0.8f);

		dialog.addActor(stay);
		
		// The exit button mirrors it at 150 pixels left of centre and is named 0.
		GameAnimationButton exit = new GameAnimationButton(0, new Position(dialog.getWidth() / 2 - 150, 110,
				ConstParam.ALIGN_CENTER), Utilize.findRegion(btnAltas, "anniu1"));
		exit.setName(String.valueOf(0));
		exit.addListener(new BaseClickListener(null, this, true));
		Image exitTitle = new Image(Utilize.findRegion(btnAltas, "tuichu"));
		exitTitle.setPosition((exit.getWidth() - exitTitle.getWidth()) / 2, (exit.getHeight() - exitTitle.getHeight()) / 2);
		exit.addActor(exitTitle);
		exit.setScale(0.8f);

		dialog.addActor(exit);

		DialogContainerManager.getInstance().addDialog(dialog);
	}

	@Override
	public boolean onClick(Actor clickActor) {
		int id = Integer.valueOf(clickActor.getName());
		switch (id) {
		case 0:
			// Terminates the JVM at once, with no further cleanup in this class.
			System.exit(0);
			break;
		case 1:
			dialog.remove();
			break;
		}

		// Always returns false and, unlike the other dialogs, never calls super.onClick.
		return false;
	}
}
