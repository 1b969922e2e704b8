/*
 * Loads the story layout from an XML asset into a static tree keyed as map id, then rank id, then
 * floor id, where each floor holds an ordered array of StorySection. loadData must run before
 * getFloorData, which only walks the three maps and reads nothing from disk. Each section's
 * attributes are turned into dialog text, role portrait, mask flag, teaching zone, arrow and teach
 * type. Any parse or number error is printed and swallowed, so the tree keeps only what was built
 * before the failure.
 */
package com.quanorel.rabbitcandy.scene.game.story;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.StreamUtils;
import com.quanorel.rabbitcandy.util.Logger;

import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class StoryData {

	/**
	 * Filled by loadData and replaced with a new map on each call; keys come from each map
	 * element's "name" attribute.
	 */
	public static HashMap<Integer, StoryMapData> mapData;
	private static final String STORYDATA_FILE = "data/storydata.xml";
		
	/**
	 * 读取布局数据
	 */
	public static void loadData() {
		DocumentBuilderFactory domfac = DocumentBuilderFactory.newInstance();
		InputStream is = null;
		try {
			DocumentBuilder dombuilder = domfac.newDocumentBuilder();
			is = Gdx.files.internal(STORYDATA_FILE).read();
			Element root = dombuilder.parse(is).getDocumentElement();
			NodeList maps = root.getElementsByTagName("map");
			// Each map is put into its parent before its ranks and floors are parsed, so a failure
			// part-way still leaves the partial entry reachable.
			mapData = new HashMap<Integer, StoryMapData>();
			int mapLen = maps.getLength();
			Logger.i("mapData len:" + mapLen);
			for (int i = 0; i < mapLen; i++) {
				StoryMapData storyData = new StoryMapData();
				Element map = (Element) maps.item(i);
				// A "name" that is missing or not an integer throws NumberFormatException, which
				// ends the whole load in the catch below.
				int mapId = Integer.valueOf(map.getAttribute("name"));
				// A duplicate map name overwrites the earlier entry; ranks and floors behave the
				// same way.
				mapData.put(mapId, storyData);
				NodeList ranks = map.getElementsByTagName("rank");
				storyData.rankData = new HashMap<Integer, StoryRankData>();
				int rankLen = ranks.getLength();
				Logger.i("ranks len:" + rankLen);
				for (int j = 0; j < rankLen; j++) {
					StoryRankData rankData = new StoryRankData();
					Element rank = (Element) ranks.item(j);
					rankData.id = Integer.valueOf(rank.getAttribute("name"));
					storyData.rankData.put(rankData.id, rankData);
					// getElementsByTagName matches descendants at any depth, not only direct
					// children.
					NodeList floors = rank.getElementsByTagName("floor");
					rankData.floorData = new HashMap<Integer, StoryFloorData>();
					int floorLen = floors.getLength();
					Logger.i("floors len:" + floorLen);
					for (int l = 0; l < floorLen; l++) {
						StoryFloorData floorData = new StoryFloorData();
						Element floor = (Element) floors.item(l);
						floorData.id = Integer.valueOf(floor.getAttribute("name"));
						rankData.floorData.put(floorData.id, floorData);
						NodeList sections = floor.getElementsByTagName("section");
						int len = sections.getLength();
						floorData.sections = new StorySection[len];
						for (int k = 0; k < len; k++) {
							floorData.sections[k] = new StorySection();
							// 序号
							floorData.sections[k].setId(k + 1);
							Element section = (Element) sections.item(k);
							// 半透明
							String hasMask = section.getAttribute("Mask");
							// A missing attribute reads as "", and Boolean.valueOf("") is false,
							// so sections are unmasked by default; FromLeft below works the same
							// way.
							floorData.sections[k].setHasMask(Boolean.valueOf(hasMask));
							// 对话框
							String DialogY = section.getAttribute("DialogY");
							// 如果没有配置对话框Y坐标，则为0（自动）
							if (DialogY == null || DialogY.equals("")) {
								// 0 tells StoryDialog to use its default height for the side the
								// dialog enters from.
								floorData.sections[k].setDialogY(0);
							} else {
								floorData.sections[k].setDialogY(Integer.valueOf(DialogY));
							}
							// 对话框从左方进入
							String fromLeft = section.getAttribute("FromLeft");
							floorData.sections[k].setFromLeft(Boolean.valueOf(fromLeft));
							// 内容
							String storyContentTxt = section
									.getAttribute("StoryTxt");
							// 如果有教学的内容，则说明有对话框
							if (storyContentTxt != null && !storyContentTxt.equals("")) {
								// 文本配置中用"$%^*"表示换行符
								storyContentTxt = storyContentTxt.replace("$%^*", "\n");
								// Each comma-separated piece becomes one page shown per advance,
								// so "Hi,Go on" yields two pages; commas therefore cannot appear
								// inside a page.
								String[] storyContentTxts = storyContentTxt.split(",");
								floorData.sections[k].setContent(storyContentTxts);
								// 角色名称
								String roleName = section.getAttribute("RoleName");
								floorData.sections[k].setRoleName(roleName);
								// 角色图片
								String rolePicIndex = section.getAttribute("RolePicIndex");
								// Only read when StoryTxt is set; a missing index then fails to
								// parse and aborts the load.
								floorData.sections[k].setRolePicIndex(Integer.valueOf(rolePicIndex));
							}
							// 冻结区域,如果教学区域为空，则说明没有教学
							String zoneStr = section.getAttribute("TeachZone");
							if (zoneStr != null && !zoneStr.equals("")) {
								String[] zone = zoneStr.split(",");
								// TeachZone is "x,y,width,height" in whole numbers; fewer than
								// four parts throws and ends the load.
								floorData.sections[k].setZone(new Rectangle(Integer.valueOf(zone[0]),
										Integer.valueOf(zone[1]), Integer
												.valueOf(zone[2]), Integer
												.valueOf(zone[3])));
								// TeachArrow is "x,y,rotation" and is required whenever TeachZone
								// is present.
								String[] arrow = section.getAttribute("TeachArrow").split(",");
								floorData.sections[k].setArrow(new Vector2(Integer.valueOf(arrow[0]),
										Integer.valueOf(arrow[1])));
								floorData.sections[k].setArrowRotation(Integer.valueOf(arrow[2]));
							}
							String TeachType = section.getAttribute("TeachType");
							// Left unset when absent, so the section keeps StorySection's default
							// teach type.
							if (TeachType != null && !TeachType.equals("")) {
								floorData.sections[k].setTeachType(Integer.valueOf(TeachType));
							}
						}
					}
				}
			}
			Logger.i(mapData.toString());
		} catch (Exception e) {
			// Errors are only printed; callers can't tell a failed load from a successful one.
			e.printStackTrace();
		} finally {
			// Runs on both paths; is is still null if the builder could not be created.
			StreamUtils.closeQuietly(is);
		}
	}
	
	/**
	 * 获取具体地图具体关卡的布局数据
	 * 
	 * @param worldRank
	 * @param rank
	 * @param floor
	 * @return 找不到时返回null
	 */
	public static StorySection[] getFloorData(int worldRank, int rank, int floor) {
		// Returns null as soon as the map, rank or floor id is absent, so callers must check
		// before indexing.
		StorySection[] sections = null;
		StoryMapData mapData = StoryData.mapData.get(worldRank);
		if (null != mapData) {
			StoryRankData rankData = mapData.rankData.get(rank);
			if (null != rankData) {
				StoryFloorData floorData = rankData.floorData.get(floor);
				if (null != floorData) {
					sections = floorData.sections;
				}
			}
		}
		return sections;
	}
	
}
