/*
 * Walks the screens from loading through the menu, the world map and a rank map to a level, by
 * tapping actors found by name. Each press waits 45 frames for button animations and dialog
 * slides, and scene changes are awaited until the harness is idle. Energy is set directly in
 * Record to steer the level's Start button either into the level or into an energy offer.
 */
package com.quanorel.rabbitcandy.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.quanorel.rabbitcandy.GameHarness;
import com.quanorel.rabbitcandy.GameSoundManager;
import com.quanorel.rabbitcandy.Record;
import com.quanorel.rabbitcandy.scene.game.map.MapData;

import org.junit.Test;

public class ScreensTest {

	/**
	 * Unlike Shop.shows, this ignores visibility: any label with that exact text counts.
	 */
	private static boolean shows(GameHarness h, String text) {
		for (Label label : h.all(Label.class))
			if (label.getText().toString().equals(text))
				return true;
		return false;
	}

	/** Taps the actor of that name and lets its button animation and the dialogs' slides end. */
	private static void press(GameHarness h, String name) {
		h.tap(h.named(name));
		h.frames(45);
	}

	@Test
	public void loadingSavesTheDaysFirstStartAndEndsInTheMenu() {
		GameHarness h = new GameHarness();
		// Calling create directly leaves the game in LoadingState, where the first-load tip can be
		// checked.
		h.game.create();
		assertTrue(h.state() instanceof LoadingState);
		assertTrue(shows(h, "首次加载不消耗流量哦"));
		long first = Record.getInstance().readLong(Record.KEY_FIRST_LOG_TIME, 0);
		// The first start saves a non-zero first-log time.
		assertNotEquals(0, first);
		h.until(() -> h.state() instanceof MenuScene && h.idle(), 3000);

		// A second start on the same day keeps the saved time and shows another tip.
		GameHarness again = new GameHarness();
		// The saved time must be written after the new harness is built, so that create reads it
		// as an earlier start on the same day.
		Record.getInstance().saveLong(Record.KEY_FIRST_LOG_TIME, first);
		again.game.create();
		assertEquals(first, Record.getInstance().readLong(Record.KEY_FIRST_LOG_TIME, 0));
		assertTrue(!shows(again, "首次加载不消耗流量哦"));
	}

	@Test
	public void menuOpensHelpAndAboutTogglesSoundAndStartsTheWorldMap() {
		GameHarness h = new GameHarness().toMenu();
		// The carousel: ▶ shows help, then about; each dialog reads its data file and closes.
		press(h, "3");
		// The carousel's ▶ ("3") shows help ("4"), and "1" closes it. After ▶ again, "5" is about.
		press(h, "4");
		assertTrue(shows(h, "游戏帮助"));
		press(h, "1");
		assertFalse(shows(h, "游戏帮助"));
		press(h, "3");
		press(h, "5");
		assertTrue(shows(h, "关于游戏"));
		press(h, "1");
		assertFalse(shows(h, "关于游戏"));

		// Options: the desktop starts with music and sound off; each toggle switches and drops its OFF overlay.
		GameSoundManager sound = GameSoundManager.getInstance();
		assertFalse(sound.music_on || sound.sound_on);
		press(h, "100");
		press(h, "103");
		press(h, "102");
		assertTrue(sound.music_on && sound.sound_on);
		// Switched on, each toggle group keeps a single child, so its OFF overlay has been
		// removed.
		assertEquals(1, ((Group) h.named("103")).getChildren().size);
		assertEquals(1, ((Group) h.named("102")).getChildren().size);
		press(h, "102");
		assertFalse(sound.sound_on);
		press(h, "100");

		press(h, "2");
		press(h, "2");
		press(h, "1");
		// The presses end on the menu's start, and the wait fails after 600 frames if the world
		// map never becomes idle.
		h.until(() -> h.state() instanceof WorldMapScene && h.idle(), 600);
	}

	/** From the menu's start to the world map, as a player gets there. */
	private static GameHarness toWorldMap() {
		GameHarness h = new GameHarness().toMenu();
		press(h, "1");
		h.until(() -> h.state() instanceof WorldMapScene && h.idle(), 600);
		return h;
	}

	@Test
	public void aWorldTileOpensItsRankMapAndBackReturns() {
		GameHarness h = toWorldMap();
		// World 1 is open and shows its stars out of 3 per level.
		assertTrue(shows(h, "0/" + 3 * MapData.mapData[0].getLevelData().length));
		press(h, "00");
		h.until(() -> h.state() instanceof RankMapScene && h.idle(), 600);
		// Tapping world tile "00" also sets GameScene.worldRank to 0.
		assertEquals(0, GameScene.worldRank);
		press(h, "360");
		h.until(() -> h.state() instanceof WorldMapScene && h.idle(), 600);
		press(h, "10");
		h.until(() -> h.state() instanceof MenuScene && h.idle(), 600);
	}

	@Test
	public void anOpenPipeShowsItsLevelAndStartTakesFiveEnergyOrOffersSome() {
		GameHarness h = toWorldMap();
		press(h, "00");
		h.until(() -> h.state() instanceof RankMapScene && h.idle(), 600);
		// Four energy is one short of the 5 that Start needs.
		Record.getInstance().saveInteger("energy", 4);
		// Picks the RankIn with id 0, level 1-1, and taps its pipe directly.
		RankMapScene.RankIn first = null;
		for (RankMapScene.RankIn pipe : h.all(RankMapScene.RankIn.class))
			if (pipe.getId() == 0)
				first = pipe;
		h.tap(first.pipe);
		h.frames(45);
		assertTrue(shows(h, "1-1"));
		press(h, "308");
		// Short of energy, Start opens the "+30" offer and the scene stays on the rank map.
		assertTrue(shows(h, "+30"));
		assertTrue(h.state() instanceof RankMapScene);

		// Closing the offer brings the level back; with 5 energy Start enters it and takes all 5.
		press(h, "0");
		assertTrue(shows(h, "1-1"));
		Record.getInstance().saveInteger("energy", 5);
		press(h, "308");
		h.until(() -> h.state() instanceof GameScene && h.idle(), 600);
		// Entering with exactly 5 leaves 0. The default of -1 shows that a value was actually
		// saved.
		assertEquals(0, Record.getInstance().readInteger("energy", -1));
	}

	/** The strings come from data/gamestring.xml (zh_CN); a key it lacks is shown as itself. */
	@Test
	public void missingStringKeyShowsTheKey() {
		GameHarness h = new GameHarness();
		h.game.create();
		// A key that the string table holds returns its format string; a key it lacks returns the
		// key itself.
		assertEquals("%d-%d", h.game.getLanguage().getString("rankinfo_rankid"));
		assertEquals("no_such_key", h.game.getLanguage().getString("no_such_key"));
	}
}
