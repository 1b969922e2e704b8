package com.quanorel.rabbitcandy.scene.game.path;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class AStarTest {

	// 8x8 map of walkable cells, map[row][column]
	private static int[][] openMap() {
		int[][] map = new int[8][8];
		for (int[] row : map) {
			Arrays.fill(row, 1);
		}
		return map;
	}

	@Test
	public void findsShortestPathFromStartToEnd() {
		// Row 2 is a wall except column 7, so (0,0) to (0,4) must go round: 7 right, 4 down, 7 left.
		int[][] map = openMap();
		for (int c = 0; c < 7; c++) {
			map[2][c] = 0;
		}
		AStar astar = new AStar(null, 8, 8);

		assertEquals(1, astar.search(map, 0, 0, 0, 4));

		List<PathNode> path = astar.resultList;
		assertEquals(18, path.size());
		int x = 0, y = 0;
		for (PathNode node : path) {
			// each step is one orthogonal move onto a walkable cell
			assertEquals(1, Math.abs(node.getX() - x) + Math.abs(node.getY() - y));
			assertEquals(1, map[node.getY()][node.getX()]);
			x = node.getX();
			y = node.getY();
		}
		assertEquals(0, x);
		assertEquals(4, y);
	}

	@Test
	public void failsWhenWallsCutTheWay() {
		int[][] map = openMap();
		Arrays.fill(map[3], 0);
		AStar astar = new AStar(null, 8, 8);

		assertEquals(0, astar.search(map, 2, 0, 5, 7));
	}

	@Test
	public void succeedsWhenStartIsEnd() {
		AStar astar = new AStar(null, 8, 8);

		assertEquals(1, astar.search(openMap(), 3, 5, 3, 5));
	}

}
