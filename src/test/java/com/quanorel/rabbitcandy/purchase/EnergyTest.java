/*
 * Checks energy through the saved Record values and the top menu, using Shop's helpers to open the
 * world map, read the shown text and the countdown, and tap. Each test makes a new GameHarness,
 * which clears the record, and then writes KEY_ENERGY and KEY_LAST_UPDATE before create, so the
 * game's first read sees them. The expected numbers follow one offline point per full ten minutes
 * up to 30, and a 360 s countdown that carries the time left over after those points.
 */
package com.quanorel.rabbitcandy.purchase;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.quanorel.rabbitcandy.GameHarness;
import com.quanorel.rabbitcandy.Record;
import com.quanorel.rabbitcandy.scene.topMenu.EnergyGroup;

import org.junit.Test;

/** F1: energy as EnergyUtil keeps it and the top menu shows it. */
public class EnergyTest {
	private static final Record R = Record.getInstance();
	private static final long MINUTE = 60 * 1000;

	private static int seconds(String mmss) {
		// Expects "mm:ss" with two-digit minutes: "05:30" gives 5 * 60 + 30 = 330.
		return Integer.parseInt(mmss.substring(0, 2)) * 60 + Integer.parseInt(mmss.substring(3));
	}

	private static Actor plus(GameHarness h) {
		// The plus button is the EnergyGroup child named "0".
		return Shop.named(h.first(EnergyGroup.class), "0");
	}

	@Test
	public void firstStartGives135WithoutCountdownOrPlus() {
		GameHarness h = new GameHarness();
		Shop.worldMap(h);
		assertEquals(135, R.readInteger(Record.KEY_ENERGY, 0));
		assertTrue(Shop.shows(h, "135/30"));
		assertFalse(plus(h).isVisible());
		h.wait(1.5f);
		assertNull(Shop.countdown(h));
	}

	@Test
	public void offlineGainIsOnePerFullTenMinutesUpToThirty() {
		GameHarness full = new GameHarness();
		R.saveInteger(Record.KEY_ENERGY, 10);
		// 300 minutes would give 30 points, so 10 is raised only as far as the 30 cap.
		R.saveLong(Record.KEY_LAST_UPDATE, System.currentTimeMillis() - 300 * MINUTE);
		full.game.create();
		assertEquals(30, R.readInteger(Record.KEY_ENERGY, 0));

		GameHarness above = new GameHarness();
		R.saveInteger(Record.KEY_ENERGY, 40);
		// Already above the cap, 40 is left as it is.
		R.saveLong(Record.KEY_LAST_UPDATE, System.currentTimeMillis() - 300 * MINUTE);
		above.game.create();
		assertEquals(40, R.readInteger(Record.KEY_ENERGY, 0));

		// 25 minutes: two points, and the next one 60 s on.
		GameHarness h = new GameHarness();
		R.saveInteger(Record.KEY_ENERGY, 10);
		// 25 minutes: two full tens give 12, and the 5 minutes left over are taken from the 360 s
		// countdown, leaving 60 s.
		R.saveLong(Record.KEY_LAST_UPDATE, System.currentTimeMillis() - 25 * MINUTE);
		Shop.worldMap(h);
		assertEquals(12, R.readInteger(Record.KEY_ENERGY, 0));
		assertTrue(Shop.shows(h, "12/30"));
		assertTrue(plus(h).isVisible());
		h.wait(1.2f); // the countdown shows from the ticker's next second
		int left = seconds(Shop.countdown(h));
		assertTrue(left + "", left > 45 && left < 60);
	}

	@Test
	public void countdownBelowThirtyAddsOneAndRestartsAt360EvenAfterALongAbsence() {
		// 17 minutes away: one point offline and a countdown already past its end.
		GameHarness h = new GameHarness();
		R.saveInteger(Record.KEY_ENERGY, 20);
		// 17 minutes: one full ten gives 21, and the 7 minutes left over exceed the 360 s
		// countdown, so a second point follows at once and the countdown restarts near 360.
		R.saveLong(Record.KEY_LAST_UPDATE, System.currentTimeMillis() - 17 * MINUTE);
		Shop.worldMap(h);
		h.until(() -> R.readInteger(Record.KEY_ENERGY, 0) == 22, 600);
		h.wait(1.2f);
		assertTrue(Shop.shows(h, "22/30"));
		int first = seconds(Shop.countdown(h));
		assertTrue(first + "", first > 340 && first < 360);
		h.wait(2.2f);
		// The countdown falls by at least 2 s in 2.2 s, with no further point added.
		assertTrue(seconds(Shop.countdown(h)) <= first - 2);
		assertEquals(22, R.readInteger(Record.KEY_ENERGY, 0));
	}

	@Test
	public void boughtEnergyFromTheTopMenuHasNoCap() {
		GameHarness h = new GameHarness();
		R.saveInteger(Record.KEY_ENERGY, 28);
		Shop.worldMap(h);
		assertTrue(Shop.shows(h, "28/30"));
		Shop.tap(h, plus(h));
		h.frames(60);
		// Button "0" closes the dialog with nothing paid, and energy stays 28.
		Shop.press(h, "0");
		assertNull(Shop.dialog());
		assertEquals(28, R.readInteger(Record.KEY_ENERGY, 0));

		h.paying = true;
		Shop.tap(h, plus(h));
		h.frames(60);
		// Button "1" asks billing id 1 to pay; paid, it adds 30, from 28 to 58, with no cap.
		Shop.press(h, "1");
		assertEquals(asList(1), h.payments);
		assertNull(Shop.dialog());
		assertEquals(58, R.readInteger(Record.KEY_ENERGY, 0));
		assertTrue(Shop.shows(h, "58/30"));
		assertFalse(plus(h).isVisible());
		// At 30 or more, the plus is hidden and no countdown runs.
		assertNull(Shop.countdown(h));
	}
}
