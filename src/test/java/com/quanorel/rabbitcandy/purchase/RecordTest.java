/*
 * Checks Record's best-score and star bookkeeping, how star totals open worlds 6 and 7, and the
 * music and sound toggles. The first test writes results straight into Record and then reads them
 * back through the world-map counter and a level's info dialog. The unlock test raises the star
 * total with addStars, then rebuilds the world map to show that no offer and no payment is needed.
 * The last test flips the level options and checks both GameSoundManager and the saved music flag.
 */
package com.quanorel.rabbitcandy.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.quanorel.rabbitcandy.GameHarness;
import com.quanorel.rabbitcandy.GameSoundManager;
import com.quanorel.rabbitcandy.Record;
import com.quanorel.rabbitcandy.element.OptionGroup;
import com.quanorel.rabbitcandy.scene.game.map.MapData;
import com.quanorel.rabbitcandy.ui.Dialog;

import org.junit.Test;

/** F2 and F3: what Record keeps and shows, and the music and sound toggles. */
public class RecordTest {
	private static final Record R = Record.getInstance();

	@Test
	public void bestScoreAndStarsOnlyRiseAndWorldStarsAddTheImprovement() {
		GameHarness h = new GameHarness();
		h.toMenu();
		// The lower score of 300 is ignored, so the best stays at 500.
		R.saveRankScore(0, 0, 500);
		R.saveRankScore(0, 0, 300);
		// Only improvements are added to the totals: 1 star, then 3 adds 2 (3 so far), then 2 adds
		// nothing, then level 1's 2 stars give 5.
		R.saveRankStar(0, 0, 1);
		R.saveRankStar(0, 0, 3);
		R.saveRankStar(0, 0, 2);
		R.saveRankStar(0, 1, 2);
		assertEquals(500, R.readRankScore(0, 0));
		assertEquals(3, R.readRankStar(0, 0));
		assertEquals(5, R.readInteger(Record.KEY_WORLD_STAR + 0, 0));
		assertEquals(5, R.readInteger(Record.KEY_RANK_TOTAL_STAR, 0));

		Shop.startFromMenu(h);
		// World 1's tile shows the star total out of 3 per level.
		assertTrue(Shop.shows(h, "5/" + MapData.mapData[0].getLevelData().length * 3));
		Shop.world(h, 0);
		Dialog info = Shop.level(h, 1);
		assertTrue(Shop.shows(h, "最高分 500"));
		int filled = 0;
		// Counts the dialog's children that show a filled star; 3 match the saved best.
		for (Actor star : info.getChildren())
			if (Shop.hasImage(star, "Star_a"))
				filled++;
		assertEquals(3, filled);
	}

	@Test
	public void theTotalOfStarsOpensWorldsSixAndSevenWithoutAPurchase() {
		GameHarness h = new GameHarness();
		h.toMenu();
		R.saveInteger(Record.KEY_UNLOCK_MAX_WORLDMAP, 4);
		R.saveInteger(Record.KEY_NEW_UNLOCK_WORLD, 5);
		// Once the total reaches 260 stars, starting onto the world map opens world 5 at once,
		// with no offer dialog.
		addStars(260);
		Shop.startFromMenu(h);
		assertNull(Shop.dialog());
		assertEquals(5, R.readInteger(Record.KEY_UNLOCK_MAX_WORLDMAP, 0));
		assertEquals(-1, R.readInteger(Record.KEY_NEW_UNLOCK_WORLD, 0));
		assertNotNull(Shop.named(h.stage().getRoot(), "05"));

		R.saveInteger(Record.KEY_NEW_UNLOCK_WORLD, 6);
		// Adding 75 more brings the total to 335, which opens world 6 when the map is built again.
		addStars(335 - 260);
		Shop.worldMapAgain(h);
		assertNull(Shop.dialog());
		assertEquals(6, R.readInteger(Record.KEY_UNLOCK_MAX_WORLDMAP, 0));
		assertNotNull(Shop.named(h.stage().getRoot(), "06"));
		assertTrue(h.payments.isEmpty());
		assertFalse(R.readBoolean(Record.KEY_IS_UNLOCK_SIX, false));
	}

	/** Best results level by level, in play order, until the total has grown by the given stars. */
	private static void addStars(int stars) {
		// Target total. Each level is raised to min(3, its stars + the stars still missing), and
		// the total grows by each improvement, so the amount missing shrinks as the loop runs.
		// From empty with 260, the first 86 levels take 3 stars each, the next takes the last 2,
		// and every later level is left as it was.
		int total = R.readInteger(Record.KEY_RANK_TOTAL_STAR, 0) + stars;
		for (int w = 0; w < 7; w++)
			for (int id = 0; id < MapData.mapData[w].getLevelData().length; id++)
				R.saveRankStar(w, id, Math.min(3, R.readRankStar(w, id) + total - R.readInteger(Record.KEY_RANK_TOTAL_STAR, 0)));
	}

	@Test
	public void desktopStartsMutedAndTheLevelOptionsToggleMusicAndSound() {
		GameHarness h = new GameHarness();
		Shop.worldMap(h);
		// The desktop build starts with both music and sound off.
		assertFalse(GameSoundManager.getInstance().music_on);
		assertFalse(GameSoundManager.getInstance().sound_on);
		Shop.plainLevel(h);
		OptionGroup options = h.first(OptionGroup.class);
		Group music = (Group) Shop.named(options, "103");
		Group sound = (Group) Shop.named(options, "102");
		assertTrue(Shop.hasImage(music, "Option_OFF") && Shop.hasImage(sound, "Option_OFF"));
		// Opens the options panel; the frames let it unfold before the toggles are tapped.
		Shop.tap(h, Shop.named(options, "100"));
		h.frames(40);
		Shop.tap(h, music);
		Shop.tap(h, sound);
		assertTrue(GameSoundManager.getInstance().music_on);
		assertTrue(GameSoundManager.getInstance().sound_on);
		// The music state is saved. Reading it back with the opposite default shows that a value
		// was actually written.
		assertTrue(R.readBoolean(Record.KEY_MUSIC, false));
		assertFalse(Shop.hasImage(music, "Option_OFF") || Shop.hasImage(sound, "Option_OFF"));
		Shop.tap(h, music);
		Shop.tap(h, sound);
		assertFalse(GameSoundManager.getInstance().music_on);
		assertFalse(GameSoundManager.getInstance().sound_on);
		assertFalse(R.readBoolean(Record.KEY_MUSIC, true));
		assertTrue(Shop.hasImage(music, "Option_OFF") && Shop.hasImage(sound, "Option_OFF"));
	}
}
