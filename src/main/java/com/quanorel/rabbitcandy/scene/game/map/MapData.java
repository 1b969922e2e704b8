/*
 * Reads the bundled XML level file and fills public static tables: box and diamond-box rewards,
 * feature switches, maps with their levels and ranks, board templates and instance settings.
 * loadMapData walks the document in a fixed section order and sets the package-private fields of
 * the data objects it creates directly. Each table is replaced by a new array or map when its
 * section is reached. Any exception is printed and stops loading at that point, so the sections
 * after the failing one are not rebuilt.
 */
package com.quanorel.rabbitcandy.scene.game.map;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.StreamUtils;
import com.quanorel.rabbitcandy.scene.game.basecube.CubeManager;
import com.quanorel.rabbitcandy.util.Logger;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MapData {
	/**
	 * A path inside the application's internal files, opened through Gdx.files.internal.
	 */
	private static final String MAPDATA_FILE = "data/mapdata.xml";
	public static BoxData[] boxData;
	public static DiamondBoxData[] diamondBoxData;
	/**
	 * These hold the raw isOpen values of the story and attr elements; the parser does not limit
	 * them to 0 or 1.
	 */
	public static int isOpenStory;
	public static int isOpenAttr;
	
	/**
	 * Keyed by each template's ID attribute text, not by the parsed int.
	 */
	public static HashMap<String, MapTemplate> mapTemplateData;
	/**
	 * Keyed by the instance's ID attribute; the object's own instanceID field holds its name
	 * attribute instead.
	 */
	public static HashMap<String, MapInstance> mapInstanceData;

	/**
	 * One entry per map element in document order, so index i is the document position, not mapID.
	 */
	public static Map[] mapData;

	/**
	 * On failure this prints the stack trace and returns normally, so a caller cannot tell from
	 * the return alone that loading stopped early.
	 */
	public static void loadMapData() {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder;
		InputStream inputStream = null;
		try {
			builder = factory.newDocumentBuilder();
			// Opened before parsing and closed in the finally block whether parsing succeeds or
			// throws.
			inputStream = Gdx.files.internal(MAPDATA_FILE).read();
			Document document = builder.parse(inputStream);
			Element element = document.getDocumentElement();
			NodeList nodes;

			// getElementsByTagName searches all descendants, so only the first Box element in
			// document order is used, and every string element anywhere beneath it becomes an
			// entry.
			nodes = element.getElementsByTagName("Box");
			Element boxElement = (Element) nodes.item(0);
			NodeList items = boxElement.getElementsByTagName("string");
			// The array length follows the number of string elements found, so an empty Box
			// section gives an empty array.
			boxData = new BoxData[items.getLength()];
			for (int i = 0; i < items.getLength(); i++) {
				Element item = (Element) items.item(i);
				boxData[i] = new BoxData();
				String BoxItemID = item.getAttribute("BoxItemID");
				// DOM returns an empty string for an absent attribute, and Integer.valueOf throws
				// on it, which ends the whole load.
				boxData[i].BoxItemID = Integer.valueOf(BoxItemID);
				String BoxItemDec = item.getAttribute("BoxItemDec");
				boxData[i].BoxItemDec = BoxItemDec;
				String BoxItemCount = item.getAttribute("BoxItemCount");
				boxData[i].BoxItemCount = Integer.valueOf(BoxItemCount);
				String BoxItemChance = item.getAttribute("BoxItemChance");
				boxData[i].BoxItemChance = Integer.valueOf(BoxItemChance);
				Logger.i(boxData[i].toString());
			}

			nodes = element.getElementsByTagName("story");
			Element storyElement = (Element) nodes.item(0);
			String storyIsOpen = storyElement.getAttribute("isOpen");
			isOpenStory = Integer.parseInt(storyIsOpen);
			
			// The first attr element in document order is taken; attr elements also appear inside
			// level rank entries, so this settings element must come before the maps for its value
			// to be read here.
			nodes = element.getElementsByTagName("attr");
			Element attrSettingElement = (Element) nodes.item(0);
			String attrIsOpen = attrSettingElement.getAttribute("isOpen");
			isOpenAttr = Integer.parseInt(attrIsOpen);

			nodes = element.getElementsByTagName("debug");
			Element debugElement = (Element) nodes.item(0);
			String debugIsOpen = debugElement.getAttribute("isOpen");
			int isDebug = Integer.parseInt(debugIsOpen);
			// Any nonzero value clears the saved preferences store and flushes it, so each load
			// with debug on starts from an empty save.
			if (isDebug != 0) {
				Preferences per = Gdx.app.getPreferences("RabbitCandy");
				per.clear();
				per.flush();
			}

			nodes = element.getElementsByTagName("DiamondsBox");
			Element diamondsBoxElement = (Element) nodes.item(0);
			items = diamondsBoxElement.getElementsByTagName("string");
			// Parsed the same way as Box, but reading the DiamondsBox-prefixed attribute names.
			diamondBoxData = new DiamondBoxData[items.getLength()];
			for (int i = 0; i < items.getLength(); i++) {
				Element item = (Element) items.item(i);
				diamondBoxData[i] = new DiamondBoxData();
				String DiamondsBoxItemID = item.getAttribute("DiamondsBoxItemID");
				diamondBoxData[i].DiamondsBoxItemID = Integer.valueOf(DiamondsBoxItemID);
				String DiamondsBoxItemDec = item.getAttribute("DiamondsBoxItemDec");
				diamondBoxData[i].DiamondsBoxItemDec = DiamondsBoxItemDec;
				String DiamondsBoxItemCount = item.getAttribute("DiamondsBoxItemCount");
				diamondBoxData[i].DiamondsBoxItemCount = Integer.valueOf(DiamondsBoxItemCount);
				String DiamondsBoxItemChance = item.getAttribute("DiamondsBoxItemChance");
				diamondBoxData[i].DiamondsBoxItemChance = Integer.valueOf(DiamondsBoxItemChance);
				Logger.i(diamondBoxData[i].toString());
			}

			// map info
			nodes = element.getElementsByTagName("map");
			mapData = new Map[nodes.getLength()];
			for (int i = 0; i < nodes.getLength(); i++) {
				Element mapElement = (Element) nodes.item(i);
				mapData[i] = new Map();
				String mapID = mapElement.getAttribute("mapID");
				mapData[i].mapID = Integer.valueOf(mapID);
				String mapName = mapElement.getAttribute("mapName");
				mapData[i].mapName = mapName;
				String mapLimit_Star = mapElement.getAttribute("mapLimit_Star");
				// An absent mapLimit_Star leaves the field at 0.
				if(!mapLimit_Star.equals("")){
					mapData[i].mapLimit_Star = Integer.valueOf(mapLimit_Star);
				}
				// every level info
				NodeList levelNodes = mapElement.getElementsByTagName("level");
				// Level elements are found at any depth under the map and stored in document
				// order; Map.getLevelData(int) indexes this array by position.
				mapData[i].levelData = new LevelData[levelNodes.getLength()];
				for (int j = 0; j < levelNodes.getLength(); j++) {
					Element levelElement = (Element) levelNodes.item(j);
					mapData[i].levelData[j] = new LevelData();
					String levelID = levelElement.getAttribute("levelID");
					mapData[i].levelData[j].levelID = Integer.valueOf(levelID);
					String levelName = levelElement.getAttribute("levelName");
					mapData[i].levelData[j].levelName = levelName;
					String levelDec = levelElement.getAttribute("levelDec");
					// Each occurrence of the marker "$%^*" becomes a line break; attr descriptions
					// get the same substitution below.
					mapData[i].levelData[j].levelDec = levelDec.replace(
							"$%^*", "\n");
					String levelType = levelElement.getAttribute("levelType");
					mapData[i].levelData[j].levelType = Integer
							.valueOf(levelType);
					// levelStr is required: a missing attribute splits into one empty string,
					// which then fails in Integer.valueOf. "3,0,5" gives {3, 0, 5}.
					String[] levelValues = levelElement.getAttribute("levelStr")
							.split(",");
					mapData[i].levelData[j].levelData = new int[levelValues.length];
					for (int k = 0; k < levelValues.length; k++) {
						mapData[i].levelData[j].levelData[k] = Integer
								.valueOf(levelValues[k]);
					}
					String power = levelElement.getAttribute("power");
					// Left at 0 when absent, as is killNum below; LevelData.getPower and
					// getKillNum then report 40 and 20.
					if (!power.equals("")) {
						mapData[i].levelData[j].power = Integer.valueOf(power);
					}
					 String killNum = levelElement.getAttribute("killNum");
					 if (!killNum.equals("")) {
							mapData[i].levelData[j].killNum = Integer.valueOf(killNum);
					 }
					// mapRank info
					NodeList rankNodes = levelElement
							.getElementsByTagName("string");
					// Every string element under the level, at any depth, becomes one MapRank in
					// document order.
					mapData[i].levelData[j].mapRank = new MapRank[rankNodes
							.getLength()];
					for (int k = 0; k < rankNodes.getLength(); k++) {
						Element rankElement = (Element) rankNodes.item(k);
						mapData[i].levelData[j].mapRank[k] = new MapRank();
						String instanceID = rankElement
								.getAttribute("instanceID");
						mapData[i].levelData[j].mapRank[k].instanceID = Integer
								.valueOf(instanceID);
						String autoOut = rankElement.getAttribute("AutoOut");
						// When AutoOut is absent, autoOut is not assigned here.
						if (!autoOut.equals(""))
							mapData[i].levelData[j].mapRank[k].autoOut = Integer
							.valueOf(autoOut);
						String templateID = rankElement
								.getAttribute("templateID");
						mapData[i].levelData[j].mapRank[k].templateID = Integer
								.valueOf(templateID);
						String stage = rankElement.getAttribute("stage");
						// stage must be written as min~max, so "2~5" gives minStageRank 2 and
						// maxStageRank 5; without a tilde, stages has one element and stages[1]
						// throws.
						String[] stages = stage.split("~");
						mapData[i].levelData[j].mapRank[k].minStageRank = Integer
								.valueOf(stages[0]);
						mapData[i].levelData[j].mapRank[k].maxStageRank = Integer
								.valueOf(stages[1]);
						String deadlineTime = rankElement
								.getAttribute("deadlineTime");
						if (deadlineTime != null && !deadlineTime.equals("")) {
							mapData[i].levelData[j].mapRank[k].deadlineTime = Integer
									.valueOf(deadlineTime);
						}

						NodeList attrNodes = rankElement
								.getElementsByTagName("attr");
						// attrs is only created when the rank has at least one attr element;
						// otherwise it is not assigned here.
						if (attrNodes.getLength() > 0) {
							mapData[i].levelData[j].mapRank[k].attrs = new ArrayList<MapRank.attr>();
							for (int l = 0; l < attrNodes.getLength(); l++) {
								Element attrElement = (Element) attrNodes
										.item(l);
								// attr is an inner class, so each instance is created bound to its
								// owning MapRank object.
								MapRank.attr mapAttr = Objects
										.requireNonNull(mapData[i].levelData[j].mapRank[k])
										.new attr();
								String type = attrElement.getAttribute("type");
								mapAttr.type = Integer.valueOf(type);
								String id = attrElement.getAttribute("id");
								mapAttr.id = Integer.valueOf(id);
								String name = attrElement.getAttribute("name");
								mapAttr.name = name;
								String desc = attrElement.getAttribute("desc");
								mapAttr.description = desc.replace("$%^*", "\n");
								mapData[i].levelData[j].mapRank[k].attrs
										.add(mapAttr);
							}
						}
					}
				}
				Logger.i(mapData[i].toString());
			}

			// template
			nodes = element.getElementsByTagName("template");
			// Only the first template element is read, and every string beneath it becomes one
			// MapTemplate.
			Element templateElement = (Element) nodes.item(0);
			items = templateElement.getElementsByTagName("string");
			mapTemplateData = new HashMap<String, MapTemplate>();
			for (int i = 0; i < items.getLength(); i++) {
				Element item = (Element) items.item(i);
				MapTemplate mapTemplate = new MapTemplate();
				// The template is stored before its fields are set; the map holds the same object
				// that is filled in below. A repeated ID replaces the earlier entry.
				mapTemplateData.put(item.getAttribute("ID"), mapTemplate);
				String templateID = item.getAttribute("ID");
				mapTemplate.ID = Integer.valueOf(templateID);
				String[] value = item.getAttribute("value").split(",");
				// value is read row by row: entry j goes to row j / NUM_X and column j % NUM_X, so
				// if NUM_X were 7, entry 9 would land in row 1, column 2. Fewer entries leave the
				// remaining cells at 0, and more than NUM_Y * NUM_X throws.
				mapTemplate.value = new int[CubeManager.NUM_Y][CubeManager.NUM_X];
				for (int j = 0; j < value.length; j++) {
					mapTemplate.value[j / CubeManager.NUM_X][j % CubeManager.NUM_X] = Integer
							.valueOf(value[j]);
				}
				String outwayValue = item.getAttribute("outway");
				if (outwayValue != null && !outwayValue.equals("")) {
					String[] outway = item.getAttribute("outway").split(",");
					mapTemplate.outWay = new int[outway.length];
					for (int j = 0; j < outway.length; j++) {
						// outway numbers are one-based in the file and stored zero-based, so "1,4"
						// becomes {0, 3}.
						mapTemplate.outWay[j] = Integer.valueOf(outway[j]) - 1;
					}
				}
				
				String inwayValue = item.getAttribute("inway");
				if (inwayValue != null && !inwayValue.equals("")) {
					// inWay is not assigned when the attribute is absent.
					mapTemplate.inWay = Integer.parseInt(inwayValue);
				}
				Logger.i(mapTemplate.toString());
			}

			// instance info
			nodes = element.getElementsByTagName("instance");
			Element instanceElement = (Element) nodes.item(0);
			// Only the first instance element is read, and each instanceID element beneath it
			// becomes one MapInstance.
			items = instanceElement.getElementsByTagName("instanceID");
			mapInstanceData = new HashMap<String, MapInstance>(items.getLength());
			for (int i = 0; i < items.getLength(); i++) {
				Element instance = (Element) items.item(i);
				MapInstance mapInstance = new MapInstance();
				mapInstanceData.put(instance.getAttribute("ID"), mapInstance);
				mapInstance.instanceID = instance.getAttribute("name");
				// The candy, candyAdd, block and item sections share one pattern: enable lists
				// zero-based positions among the section's string children, choosing which entries
				// to build and in what order. For example, "2,0" builds the third string's entry
				// and then the first's. Each section element must exist, or getAttribute on null
				// throws.
				Element typeData = (Element) instance.getElementsByTagName(
						"candy").item(0);
				String candyEnable = typeData.getAttribute("enable");
				// An empty enable leaves the candy array unassigned.
				if (!candyEnable.equals("")) {
					String[] candyEnableArrayStr = candyEnable.split(",");
					int[] candyEnableArray = new int[candyEnableArrayStr.length];
					for (int j = 0; j < candyEnableArrayStr.length; j++) {
						candyEnableArray[j] = Integer
								.valueOf(candyEnableArrayStr[j]);
					}
					NodeList typeDatas = typeData
							.getElementsByTagName("string");
					mapInstance.candy = new MapCandyInstance[candyEnableArray.length];
					for (int j = 0; j < candyEnableArray.length; j++) {
						Element data = (Element) typeDatas
								.item(candyEnableArray[j]);
						mapInstance.candy[j] = new MapCandyInstance();
						String candyDes = data.getAttribute("candyDes");
						mapInstance.candy[j].candyDes = candyDes;
						String candyID = data.getAttribute("candyID");
						mapInstance.candy[j].candyID = Integer.valueOf(candyID);
					}
				}

				typeData = (Element) instance
						.getElementsByTagName("candyAdd").item(0);
				String candyAddEnable = typeData.getAttribute("enable");
				if (!candyAddEnable.equals("")) {
					String[] candyAddEnableStr = candyAddEnable.split(",");
					int[] candyAddEnableArray = new int[candyAddEnableStr.length];
					for (int j = 0; j < candyAddEnableArray.length; j++) {
						candyAddEnableArray[j] = Integer
								.valueOf(candyAddEnableStr[j]);
					}
					NodeList typeDatas = typeData
							.getElementsByTagName("string");
					mapInstance.candyAdd = new MapCandyAddInstance[candyAddEnableArray.length];
					for (int j = 0; j < candyAddEnableArray.length; j++) {
						Element data = (Element) typeDatas
								.item(candyAddEnableArray[j]);
						mapInstance.candyAdd[j] = new MapCandyAddInstance();
						String candyAddID = data.getAttribute("candyAddID");
						mapInstance.candyAdd[j].candyAddID = Integer
								.valueOf(candyAddID);
						String candyAddDes = data.getAttribute("candyAddDes");
						mapInstance.candyAdd[j].candyAddDes = candyAddDes;
						String candyaddLimit = data
								.getAttribute("candyAddLimit");
						// candyAddLimit "1~3" sets minLimit 1 and maxLimit 3; when it is absent,
						// both stay 0.
						if (!candyaddLimit.equals("")) {
							String[] limis = candyaddLimit.split("~");
							mapInstance.candyAdd[j].minLimit = Integer
									.valueOf(limis[0]);
							mapInstance.candyAdd[j].maxLimit = Integer
									.valueOf(limis[1]);
						}

					}
				}

				typeData = (Element) instance.getElementsByTagName("block")
						.item(0);
				String blockEnable = typeData.getAttribute("enable");
				if (!blockEnable.equals("")) {
					String[] blockEnableStr = blockEnable.split(",");
					int[] blockEnableArray = new int[blockEnableStr.length];
					for (int j = 0; j < blockEnableArray.length; j++) {
						blockEnableArray[j] = Integer
								.valueOf(blockEnableStr[j]);
					}
					NodeList typeDatas = typeData
							.getElementsByTagName("string");
					mapInstance.block = new MapBlockInstance[blockEnableArray.length];
					for (int j = 0; j < blockEnableArray.length; j++) {
						Element data = (Element) typeDatas
								.item(blockEnableArray[j]);
						mapInstance.block[j] = new MapBlockInstance();
						String blockID = data.getAttribute("blockID");
						mapInstance.block[j].blockID = Integer.valueOf(blockID);
						String blockDes = data.getAttribute("blockDes");
						mapInstance.block[j].blockDes = blockDes;
						String blockLimit = data.getAttribute("blockLimit");
						// Uses the same min~max form as candyAddLimit, and both limits stay 0 when
						// blockLimit is absent.
						if (!blockLimit.equals("")) {
							String[] limis = blockLimit.split("~");
							mapInstance.block[j].minLimit = Integer
									.valueOf(limis[0]);
							mapInstance.block[j].maxLimit = Integer
									.valueOf(limis[1]);
						}

					}
				}

				typeData = (Element) instance.getElementsByTagName("item")
						.item(0);
				String itemEnable = typeData.getAttribute("enable");
				if (!itemEnable.equals("")) {
					String[] itemEnableStr = itemEnable.split(",");
					int[] itemEnableArray = new int[itemEnableStr.length];
					for (int j = 0; j < itemEnableArray.length; j++) {
						itemEnableArray[j] = Integer
								.valueOf(itemEnableStr[j]);
					}
					NodeList typeDatas = typeData
							.getElementsByTagName("string");
					mapInstance.item = new MapItemInstance[itemEnableArray.length];
					for (int j = 0; j < itemEnableArray.length; j++) {
						Element data = (Element) typeDatas
								.item(itemEnableArray[j]);
						mapInstance.item[j] = new MapItemInstance();
						String itemID = data.getAttribute("itemID");
						mapInstance.item[j].itemID = Integer.valueOf(itemID);
						String itemDes = data.getAttribute("itemDes");
						mapInstance.item[j].itemDes = itemDes;
						String itemLimit = data.getAttribute("itemLimit");
						// itemLimit follows the same min~max form, and both limits stay 0 when it
						// is absent.
						if (!itemLimit.equals("")) {
							String[] limis = itemLimit.split("~");
							mapInstance.item[j].minLimit = Integer
									.valueOf(limis[0]);
							mapInstance.item[j].maxLimit = Integer
									.valueOf(limis[1]);
						}

					}
				}

				Logger.i(mapInstance.toString());
			}

		} catch (Exception e) {
			// A failure anywhere above lands here: tables assigned before it keep their new
			// values, and the rest keep their previous ones.
			e.printStackTrace();
		} finally {
			// Runs on both success and failure; closeQuietly accepts the null stream left when
			// opening the file failed.
			StreamUtils.closeQuietly(inputStream);
		}
	}
}
