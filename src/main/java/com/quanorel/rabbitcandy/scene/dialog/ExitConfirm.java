package com.quanorel.rabbitcandy.scene.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.quanorel.rabbitcandy.BaseClickListener;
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

		GameAnimationButton buy = new GameAnimationButton(0, new Position(dialog.getWidth() / 2 + 150, 110,
				16), Utilize.findRegion(btnAltas, "anniu2"));
		buy.setName(String.valueOf(1));
		buy.addListener(new BaseClickListener(null, this, true));
		Image btnTitle = new Image(Utilize.findRegion(btnAltas, "zaiwanhui"));
		btnTitle.setPosition((buy.getWidth() - btnTitle.getWidth()) / 2, (buy.getHeight() - btnTitle.getHeight()) / 2);
		buy.addActor(btnTitle);
		buy.setScale(0.8f);

		dialog.addActor(buy);
		
		GameAnimationButton concel = new GameAnimationButton(0, new Position(dialog.getWidth() / 2 - 150, 110,
				16), Utilize.findRegion(btnAltas, "anniu1"));
		concel.setName(String.valueOf(0));
		concel.addListener(new BaseClickListener(null, this, true));
		Image concelTitle = new Image(Utilize.findRegion(btnAltas, "tuichu"));
		concelTitle.setPosition((concel.getWidth() - concelTitle.getWidth()) / 2, (concel.getHeight() - concelTitle.getHeight()) / 2);
		concel.addActor(concelTitle);
		concel.setScale(0.8f);

		dialog.addActor(concel);

		DialogContainerManager.getInstance().addDialog(dialog);
	}

	@Override
	public boolean onClick(Actor clickActor) {
		int id = Integer.valueOf(clickActor.getName());
		switch (id) {
		case 0:
			System.exit(0);
			break;
		case 1:
			dialog.remove();
			break;
		}

		return false;
	}
}
