/*
 * Keeps a 2x2 matrix that setScale resets and postRotation composes onto, and mul applies to a
 * point. Worked example: setScale(2, 1) then postRotation(90) gives m00 about 0, m01 -1, m10 2 and
 * m11 about 0, so mul(1, 0) returns about (0, 2): (1, 0) is scaled to (2, 0) and then turned a
 * quarter counter-clockwise.
 */
package com.quanorel.rabbitcandy.math;

/**
 * A 2x2 scale and rotation matrix for ArcticAction. It applies scale first, then a
 * counter-clockwise rotation in y-up space, which is what SpriteBatch does to a region drawn with
 * origin (0, 0).
 */
public class Matrix3 {

	/**
	 * Starts as the identity, so mul returns its input unchanged until setScale or postRotation is
	 * called.
	 */
	private float m00 = 1, m01 = 0;
	private float m10 = 0, m11 = 1;

	public Matrix3() {
	}

	/**
	 * Replaces the matrix with a scale, dropping any rotation.
	 */
	public void setScale(float sx, float sy) {
		m00 = sx;
		m01 = 0;
		m10 = 0;
		m11 = sy;
	}

	/**
	 * Applies a rotation after the current transform: M = R(degrees) * M.
	 */
	public void postRotation(float degrees) {
		double rad = Math.toRadians(degrees);
		float cos = (float) Math.cos(rad);
		float sin = (float) Math.sin(rad);
		// All four new values are computed from the old ones before any field is written; writing
		// m00 first would corrupt n10.
		float n00 = cos * m00 - sin * m10;
		float n01 = cos * m01 - sin * m11;
		float n10 = sin * m00 + cos * m10;
		float n11 = sin * m01 + cos * m11;
		m00 = n00;
		m01 = n01;
		m10 = n10;
		m11 = n11;
	}

	/**
	 * Returns a new array each call, because callers keep and change the results.
	 */
	public float[] mul(float x, float y) {
		return new float[] { m00 * x + m01 * y, m10 * x + m11 * y };
	}

}
