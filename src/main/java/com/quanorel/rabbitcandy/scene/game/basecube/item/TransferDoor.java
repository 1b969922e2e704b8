/*
 * TransferDoor moves the rabbit to the other cube with the same type flag when the scene allows
 * transfers. The rabbit is stopped and given the TRSFER status. It then shrinks horizontally and
 * fades out, is hidden and placed at the partner door. After the tint is refreshed it reappears
 * and grows back. Choosing and removing are overridden as empty, so a door is never selected or
 * taken off the grid through them.
 */
package com.quanorel.rabbitcandy.scene.game.basecube.item;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.quanorel.rabbitcandy.constparam.ConstParam;
import com.quanorel.rabbitcandy.scene.GameScene;
import com.quanorel.rabbitcandy.scene.game.BaseRole;
import com.quanorel.rabbitcandy.scene.game.basecube.BaseCube;
import com.quanorel.rabbitcandy.scene.game.basecube.Item;
import com.quanorel.rabbitcandy.util.Utilize;

public class TransferDoor extends Item {

	public TransferDoor(GameScene parent, int row, int column, int typeAddId) {
		super(parent, row, column, 7, Utilize.findRegion(
				parent.gameAtlas, ConstParam.transferDoorsImgName[typeAddId]));
		this.typeAddId = typeAddId;
	}

	@Override
	public void setChoose(boolean isChoose) {

	}

	@Override
	protected void remove(boolean isActionRemove) {
	}

	@Override
	public void function() {
		if (parent.canTransfer()) {
			// The vector holds (column, row), which is why its components are swapped when passed
			// to setRolePosition.
			final Vector2 door = findOtherDoor();
			if (door != null) {
				parent.getRabbit().stopMoving();
				parent.getRabbit().setStatus(BaseRole.ROLE_STATUS.TRSFER);
				parent.getRabbit().addAction(
						Actions.sequence(
								Actions.parallel(Actions.scaleTo(0.5f, 1, 0.5f),
										Actions.alpha(0, 0.5f)), Actions.visible(false),
								new Action() {

									@Override
									public boolean act(float delta) {
										parent.setClosetTaferDoorCoor(door.x,
												door.y);
										parent.getRabbit().setRolePosition(
												(int) door.y, (int) door.x,
												null);
										// What the rabbit can reach from the other door is highlighted.
										parent.tint();
										return true;
									}
								}, Actions.visible(true), Actions.parallel(Actions.scaleTo(1, 1, 0.5f),
										Actions.alpha(1, 0.5f))));
			} else {
				// Without a partner nothing happens beyond this console message.
				System.out.println("未找到传送点，传送门传送失败");
			}
		}
	}

	/**
	 * Scans Cubes in order, skipping null slots and this door's own cell, and returns the first
	 * cube whose type flag equals this one's, or null if none matches. With more than two matching
	 * doors, the earliest in iteration order wins.
	 */
	private Vector2 findOtherDoor() {
		Vector2 door = null;
		for (BaseCube cube : parent.getCubeManager().Cubes) {
			if (null != cube
					&& !(cube.getRow() == getRow() && cube.getColumn() == getColumn())) {
				if (cube.getTypeFlag().equals(getTypeFlag())) {
					door = new Vector2(cube.getColumn(), cube.getRow());
					break;
				}
			}
		}
		return door;
	}
}
