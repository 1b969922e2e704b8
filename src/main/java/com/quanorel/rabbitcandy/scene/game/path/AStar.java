/*
 * Runs an A* search over a map the caller passes in, reusing only resultList between calls. Nodes
 * are made when first reached and kept in a rows x cols table. The open queue is ordered by
 * NodeFComparator, and cells are closed when they are polled. The heuristic is the Manhattan
 * distance, which never overestimates with unit steps. The map must be at least rows x cols, since
 * the bounds checks use these sizes.
 */
package com.quanorel.rabbitcandy.scene.game.path;

import com.quanorel.rabbitcandy.scene.GameScene;

import java.util.ArrayList;
import java.util.List;
import java.util.PriorityQueue;

/**
 * Shortest path on the grid with 4-neighbour steps of cost 1. A cell can be entered only when its
 * map value is 1. The map is indexed map[row][column]; X is the column and Y the row.
 */
public class AStar {

	// column and row offsets of the four neighbours
	private static final int[][] STEPS = { { 0, 1 }, { -1, 0 }, { 1, 0 }, { 0, -1 } };

	private int rows;
	private int cols;

	/**
	 * The path of the last successful search, from the cell after the start up to the end cell.
	 */
	public List<PathNode> resultList = new ArrayList<PathNode>();

	/**
	 * game is not used: the map data check runs before the scene's cubes and rabbit exist.
	 */
	public AStar(GameScene game, int rows, int cols) {
		this.rows = rows;
		this.cols = cols;
	}

	/**
	 * Returns 1 when the end can be reached, with the path in resultList, and 0 otherwise. The
	 * start need not be walkable. Start equal to end returns 1 with an empty list.
	 */
	public int search(int[][] map, int startX, int startY, int endX, int endY) {
		resultList.clear();
		if (startX == endX && startY == endY) {
			return 1;
		}
		if (map[endY][endX] != 1) {
			return 0;
		}
		PathNode[][] nodes = new PathNode[rows][cols];
		boolean[][] closed = new boolean[rows][cols];
		// The queue is created sized for every cell, which is the most it can ever hold.
		PriorityQueue<PathNode> open = new PriorityQueue<PathNode>(rows * cols, new NodeFComparator());
		PathNode start = new PathNode(startX, startY);
		// Manhattan estimate: from (0, 0) to (2, 1), h = 2 + 1 = 3. The start keeps g = 0.
		start.h = Math.abs(endX - startX) + Math.abs(endY - startY);
		nodes[startY][startX] = start;
		open.add(start);
		while (!open.isEmpty()) {
			PathNode node = open.poll();
			// The end is accepted only when it is polled, not when it is first reached, so a
			// shorter route found later can still replace its parent.
			if (node.x == endX && node.y == endY) {
				// Walks back to the start, which is left out.
				for (PathNode n = node; n != start; n = n.parent) {
					resultList.add(0, n);
				}
				return 1;
			}
			// A closed cell is never looked at again; the test below also keeps the search from
			// walking back onto the start.
			closed[node.y][node.x] = true;
			for (int[] step : STEPS) {
				int x = node.x + step[0];
				int y = node.y + step[1];
				if (x < 0 || y < 0 || x >= cols || y >= rows || closed[y][x] || map[y][x] != 1) {
					continue;
				}
				PathNode next = nodes[y][x];
				if (next == null) {
					next = new PathNode(x, y);
					next.h = Math.abs(endX - x) + Math.abs(endY - y);
					// Every step costs 1, so g is the number of steps taken from the start.
					next.g = node.g + 1;
					next.parent = node;
					nodes[y][x] = next;
					open.add(next);
				} else if (node.g + 1 < next.g) {
					// Re-queued so the open list sees the lower F.
					open.remove(next);
					next.g = node.g + 1;
					next.parent = node;
					open.add(next);
				}
			}
		}
		// The open queue ran empty without polling the end, so no walkable route exists.
		return 0;
	}

}
