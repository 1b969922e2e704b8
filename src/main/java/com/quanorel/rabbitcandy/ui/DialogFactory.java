/*
 * Creates Dialog groups named by an integer type and centered in a 720 by 1280 area, through one
 * lazily created shared factory.
 */
package com.quanorel.rabbitcandy.ui;

import com.quanorel.rabbitcandy.scene.State;

public class DialogFactory {
	public static final int DIALOG_RANK_INFO = 8;



	private static DialogFactory instance;
	private Dialog dialog;

	private DialogFactory() {
	}

	public static DialogFactory getInstance(State _state) {
		if (instance == null) {
			instance = new DialogFactory();
		}
		return instance;
	}

	/**
	 * The name is the type as text, and the latest dialog stays in the field. Centering uses
	 * whatever size setDialog left; an empty Dialog is 0 by 0, which places it at (360, 640).
	 */
	public Dialog newDialog(int type) {
		dialog = new Dialog();
		dialog.setName(String.valueOf(type));
		setDialog(type);
		dialog.setPosition((720 - dialog.getWidth()) / 2,
				(1280 - dialog.getHeight()) / 2);
		return dialog;
	}

	private void setDialog(int type) {
		System.err.println("未知dialog 类型");
	}

}
