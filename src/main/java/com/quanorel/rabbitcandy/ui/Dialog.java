/*
 * A scene2d group used as a dialog, sized to an optional background image, whose removal is routed
 * through DialogContainerManager.
 */
package com.quanorel.rabbitcandy.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class Dialog extends Group {
	public Dialog() {
	}

	public Dialog(TextureRegion bg) {
		setBg(bg);
	}

	/**
	 * Adds the image as a child and takes its size. Calling it again adds a further image.
	 */
	public void setBg(TextureRegion bgTexture) {

		Image img = new Image(bgTexture);
		setWidth(img.getWidth());
		setHeight(img.getHeight());
		addActor(img);
	}

	/**
	 * The dialog is not detached here: the manager slides it out over 0.2 and detaches it
	 * afterwards. Returns whether it had a parent, and with no parent nothing happens.
	 */
	@Override
	public boolean remove() {
		boolean has = hasParent();
		if (has) {
			DialogContainerManager.getInstance().removeDialog(this, 0.2f);
		}
		return has;
	}
}
