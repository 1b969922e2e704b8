/*
 * Fixed layout: inWay is the begin column, outWay the exit columns, and value a grid of cell codes
 * whose nonzero cells stay reserved.
 */
package com.quanorel.rabbitcandy.scene.game.map;

import java.util.Arrays;

public class MapTemplate 
{
	int ID;
	int inWay;
	int[]outWay;
	int[][]value;
	
	@Override
	public String toString() {
		return "Id:"+ID+",value:" + Arrays.deepToString(value);
	}
	
}
