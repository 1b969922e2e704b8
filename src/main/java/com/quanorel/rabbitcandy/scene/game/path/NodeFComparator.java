/*
 * Orders path nodes by ascending F value, computed as the first node's F minus the second's.
 */
package com.quanorel.rabbitcandy.scene.game.path;

import java.util.Comparator;

class NodeFComparator implements Comparator<PathNode> {

	@Override
	public int compare(PathNode o1, PathNode o2) {

		return o1.getF() - o2.getF();
	}

}
