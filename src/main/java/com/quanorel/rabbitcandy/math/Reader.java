/*
 * Wraps the given stream in a DataInputStream and reads values one after another, so callers must
 * ask for fields in exactly the order the file stores them. A stream that ends early makes
 * DataInputStream throw an EOFException, which is passed up as an IOException.
 */
package com.quanorel.rabbitcandy.math;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the big-endian shorts and ints of an animation file. The stream is not closed here.
 */
public class Reader {

	private DataInputStream in;

	public Reader(InputStream in) {
		this.in = new DataInputStream(in);
	}

	public short readShort() throws IOException {
		return in.readShort();
	}

	public short[] readShort(int n) throws IOException {
		short[] v = new short[n];
		// n is the count of shorts; n = 0 returns an empty array and reads nothing.
		for (int i = 0; i < n; ++i) {
			v[i] = in.readShort();
		}
		return v;
	}

	/**
	 * Reads count rows of n ints each.
	 */
	public int[][] readInt(int count, int n) throws IOException {
		// The whole table is allocated first, then filled row by row, in the same order the values
		// lie in the stream.
		int[][] v = new int[count][n];
		for (int i = 0; i < count; ++i) {
			for (int j = 0; j < n; ++j) {
				v[i][j] = in.readInt();
			}
		}
		return v;
	}

}
