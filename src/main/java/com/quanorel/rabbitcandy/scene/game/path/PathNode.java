/*
 * Holds one cell's search state; AStar, in the same package, sets the fields directly. getF adds
 * the two costs: a cell 2 steps from the start with an estimate of 3 has F = 5.
 */
package com.quanorel.rabbitcandy.scene.game.path;

/**
 * One grid cell in an A* search. x is the column and y the row. g is the step count from the
 * start, h the estimate to the end, and parent the cell it was reached from.
 */
public class PathNode {

	int x;
	int y;
	int g;
	int h;
	/**
	 * Followed back from the end cell to rebuild the path; the start's parent stays null.
	 */
	PathNode parent;

	PathNode(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getF() {
		return g + h;
	}

}
