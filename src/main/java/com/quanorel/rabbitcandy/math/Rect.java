/*
 * A plain holder of four public edge values that callers read and write directly, set in left,
 * top, right, bottom order.
 */
package com.quanorel.rabbitcandy.math;

/**
 * Bounds given by their edges. top is the smaller y and bottom the larger one.
 */
public class Rect {

	public float left;
	public float top;
	public float right;
	public float bottom;

	public Rect(float left, float top, float right, float bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

}
