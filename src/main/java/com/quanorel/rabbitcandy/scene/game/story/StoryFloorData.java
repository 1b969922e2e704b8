/*
 * Holds one floor's id and its ordered story sections; toString joins the id with every section's
 * text.
 */
package com.quanorel.rabbitcandy.scene.game.story;

public class StoryFloorData {

	// 层数Id
	int id;
	// Sections
	public StorySection[] sections;
	
	@Override
	public String toString() {
		String str = "层数Id:" + id + ",";
		for (int i = 0; i < sections.length; i++) {
			str += sections[i].toString();
		}
		return str;
	}
	
	public int getId() {
		return id;
	}
	
}
