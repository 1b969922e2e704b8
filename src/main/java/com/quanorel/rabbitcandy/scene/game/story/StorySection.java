/*
 * Plain data holder for one step of a story sequence: the dialog lines with the speaker's name,
 * picture index, side and dialog y, plus optional tutorial data (a mask zone, the hint hand's
 * start position and rotation, and a teach type). It is filled through setters and read through
 * getters. Whether a step has dialog or teaching is worked out from whether its content array and
 * zone are non-null.
 */
package com.quanorel.rabbitcandy.scene.game.story;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import java.util.Arrays;

public class StorySection {

	int id;
	boolean isFromLeft;
	boolean hasDialog;
	boolean hasTeach;
	boolean hasMask;
	String[] dialogContent;
	String roleName;
	int rolePicIndex;
	int y;

	// 遮罩起始范围（左下为原点）
	Rectangle zone;

	// 提示手的初始位置
	Vector2 arrow;
	
	int teachType; //how to teach

	// 提示手的初始旋转角度
	int arrowRotation;

	public void setId(int id) {
		this.id = id;
	}

	public boolean isFromLeft() {
		return isFromLeft;
	}

	public void setFromLeft(boolean isFromLeft) {
		this.isFromLeft = isFromLeft;
	}

	public String[] getContent() {
		return dialogContent;
	}

	public void setContent(String[] content) {
		this.dialogContent = content;
	}
	
	/**
	 * Derived from the zone, not from the hasTeach field, so a section counts as teaching as soon
	 * as setZone receives a non-null rectangle.
	 */
	public boolean hasTeach(){
		return zone != null;
	}

	public Rectangle getZone() {
		return zone;
	}

	public void setZone(Rectangle zone) {
		this.zone = zone;
	}

	public Vector2 getArrow() {
		return arrow;
	}

	public void setArrow(Vector2 arrow) {
		this.arrow = arrow;
	}

	/**
	 * Derived from the content array, so an empty but non-null array still counts as having
	 * dialog.
	 */
	public boolean hasDialog() {
		return dialogContent != null;
	}

	public boolean hasMask() {
		return hasMask;
	}

	public void setHasMask(boolean hasMask) {
		this.hasMask = hasMask;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public int getRolePicIndex() {
		return rolePicIndex;
	}

	public void setRolePicIndex(int rolePicIndex) {
		this.rolePicIndex = rolePicIndex;
	}

	public void setArrowRotation(int arrowRotation) {
		this.arrowRotation = arrowRotation;
	}

	public void setDialogY(int y) {
		this.y = y;
	}

	public void setTeachType(int teachType) {
		this.teachType = teachType;
	}

	/**
	 * Prints the raw hasDialog and hasTeach fields, which no setter here assigns, rather than the
	 * derived results of hasDialog() and hasTeach(), so the two can differ.
	 */
	@Override
	public String toString() {
		return "StorySection [id=" + id + ", isFromLeft=" + isFromLeft
				+ ", hasDialog=" + hasDialog + ", hasTeach=" + hasTeach
				+ ", hasMask=" + hasMask + ", dialogContent="
				+ Arrays.toString(dialogContent) + ", roleName=" + roleName
				+ ", rolePicIndex=" + rolePicIndex + ", y=" + y + ", zone="
				+ zone + ", arrow=" + arrow + ", teachType=" + teachType
				+ ", arrowRotation=" + arrowRotation + "]";
	}
	
	
}
