/*
 * Holds the open dialogs as children of one shared group and slides each of them in and out. It
 * keeps a single half-transparent black mask placed directly below the most recently added dialog.
 * addDialog and removeDialog(Dialog, float) drive the slides, while removeDialog() and
 * backListener look only at the topmost child.
 */
package com.quanorel.rabbitcandy.ui;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.quanorel.rabbitcandy.element.GameShapeSprite;
import com.quanorel.rabbitcandy.util.Logger;

public class DialogContainerManager extends Group {
	private final float DIALOG_MASK_ALPHA_VALUE = 0.5f;
	/**
	 * Created lazily by getInstance. The mask is static and shared, and null means no mask is on
	 * screen.
	 */
	private static DialogContainerManager instance;

	private static GameShapeSprite mask;

	private DialogContainerManager() {
	};

	public static DialogContainerManager getInstance() {
		if (instance == null) {
			instance = new DialogContainerManager();
		}
		return instance;
	}

	public void removeDialog(final Dialog dialog, float time) {
		if (dialog == null) {
			System.out.println("remove dialog which is null result error ");
		} else {
			Logger.i("dialog remove");
			// An entry slide still running is cut short, and so is an earlier removal's slide, so
			// one detaching action is left. Slides down by (1280 + this group's height) / 2, then a
			// one-shot action detaches the dialog. Returning true ends that action.
			dialog.clearActions();
			dialog.addAction(Actions.sequence(
					Actions.moveBy(0, -(1280 + getHeight())
							/ 2, time), new Action() {
						@Override
						public boolean act(float delta) {
							// Uses Group.removeActor rather than Dialog.remove, so this step does
							// not loop back into removeDialog.
							actor.getParent().removeActor(actor);

							return true;
						}
					})

			);
			removeMask(time);
		}

	}

	/**
	 * Drops the mask at once and nulls it, so the next addMask creates a new one.
	 */
	private void removeMask(float time) {
		if (mask != null) {
			mask.clearActions();
			mask.remove();
			mask = null;
		}
	}

	/**
	 * The dialog starts horizontally centered in a 720-wide area just below the bottom edge,
	 * overshoots by 50 and settles back. With height 400, y goes from -400 to 490 in 0.4 and then
	 * to 440, which is (1280 - 400) / 2, the vertical center.
	 */
	public void addDialog(Dialog dialog) {

		if (dialog != null) {
			dialog.setPosition((720 - dialog.getWidth())
					/ 2, -dialog.getHeight());
			dialog.addAction(Actions.sequence(Actions.moveBy(0, (1280 + dialog
					.getHeight()) / 2+50, 0.4f, new Interpolation.PowOut(2)),
					Actions.moveBy(0,-50, 0.25f)));
			addActor(dialog);
			addMask(dialog);
		}
	}

	/**
	 * Reuses one mask: remove() takes it from wherever it was, and addActorBefore puts it right
	 * under the new dialog, covering the 720 by 1280 area behind it.
	 */
	private void addMask(Dialog dialog) {
		if (mask == null) {
			mask = new GameShapeSprite();
			mask.createRectangle(true, 0, 0, 720, 1280);
			Logger.i("new mask");
		}
		mask.clearActions();
		mask.setColor(0, 0, 0, DIALOG_MASK_ALPHA_VALUE);
		mask.remove();
		addActorBefore(dialog, mask);
	}

	/**
	 * Closes the topmost child through that child's own remove(). Returns false when nothing is
	 * open.
	 */
	public boolean removeDialog() {
		if (getChildren().size == 0) {
			return false;
		} else {
			getChildren().get(getChildren().size - 1).remove();
			return true;
		}
	}

	/**
	 * Returns true only when the top child has a null or empty name. It returns false when the
	 * group is empty or the top child is named, as DialogFactory dialogs are named by their type.
	 */
	public boolean backListener() {
		if (getChildren().size == 0){
			return false;
		}else{
			String name = getChildren().get(getChildren().size - 1).getName();
			if (name == null || name.equals("")) {
				return true;
			}else{
				return false;
			}
		}
	}
}
