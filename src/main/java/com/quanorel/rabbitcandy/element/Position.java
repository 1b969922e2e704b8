/*
 * Holds an anchor that cannot change after it is built: its fields are set only in the
 * constructors. The two-argument form passes align 0, so the point is taken as the bottom-left
 * corner.
 */
package com.quanorel.rabbitcandy.element;

/**
 * An anchor point plus an align code. The code is a set of ConstParam's ALIGN_* bit flags: LEFT 1,
 * RIGHT 2, TOP 4, BOTTOM 8, CENTER 16; 0 means the point is the bottom-left corner. Utilize.getPosition turns it
 * into the bottom-left corner for a given size.
 */
public class Position {

	private float x;
	private float y;
	private int align;

	public Position(float x, float y) {
		this(x, y, 0);
	}

	public Position(float x, float y, int align) {
		this.x = x;
		this.y = y;
		// align is stored as given, with no check that its bits are ALIGN_* flags.
		this.align = align;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public int getAlign() {
		return align;
	}

}
