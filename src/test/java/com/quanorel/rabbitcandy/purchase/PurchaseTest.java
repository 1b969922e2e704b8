/*
 * Drives each purchase from the screen where the game opens it, first unpaid and then paid, and
 * checks both the Record values and what the screens show. Every test builds a fresh GameHarness,
 * walks there with the Shop helpers and presses "0" to close or "1" to buy. Setting h.paying to
 * true makes later purchase requests succeed. h.payments lists every request in the order it was
 * made, paid or not. Values saved into Record take effect only when they are saved after the
 * harness that should read them has been constructed.
 */
package com.quanorel.rabbitcandy.purchase;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quanorel.rabbitcandy.GameHarness;
import com.quanorel.rabbitcandy.Record;
import com.quanorel.rabbitcandy.prop.BaseProp;
import com.quanorel.rabbitcandy.prop.Blasting;
import com.quanorel.rabbitcandy.prop.Boom;
import com.quanorel.rabbitcandy.prop.Cross;
import com.quanorel.rabbitcandy.prop.Hummer;
import com.quanorel.rabbitcandy.prop.KillNow;
import com.quanorel.rabbitcandy.scene.GameScene;
import com.quanorel.rabbitcandy.scene.topMenu.EnergyGroup;
import com.quanorel.rabbitcandy.scene.topMenu.JoyGiftGroup;
import com.quanorel.rabbitcandy.scene.topMenu.NewPlayerGiftGroup;
import com.quanorel.rabbitcandy.scene.topMenu.SecretGroup;
import com.quanorel.rabbitcandy.scene.topMenu.VipGroup;
import com.quanorel.rabbitcandy.ui.Dialog;

import org.junit.Test;

/** Each purchase from where the game opens it: closed unpaid it grants nothing, paid it grants its paySuccess. */
public class PurchaseTest {
	/**
	 * One Record singleton serves every harness, so the values read here are the ones the newest
	 * GameHarness started from.
	 */
	private static final Record R = Record.getInstance();

	@Test
	public void vipFromTheTopMenuGivesFreePlaysAndFivePower() {
		GameHarness h = new GameHarness();
		Shop.worldMap(h);
		Shop.open(h, h.first(VipGroup.class));
		// Closing unpaid must leave the VIP flag unset and the energy counter still reading
		// "135/30".
		Shop.press(h, "0");
		assertNull(Shop.dialog());
		assertFalse(R.readBoolean(Record.KEY_IS_BUY_VIP, false));
		assertTrue(Shop.shows(h, "135/30"));

		h.paying = true;
		Shop.open(h, h.first(VipGroup.class));
		Shop.press(h, "1");
		// The earlier close made no request, so the paid buy is the only entry.
		assertEquals(asList(0), h.payments);
		assertNull(Shop.dialog());
		assertTrue(R.readBoolean(Record.KEY_IS_BUY_VIP, false));
		// With VIP bought, the energy counter text goes away and the energy group shows its "max"
		// image instead.
		assertFalse(Shop.shows(h, "135/30"));
		assertTrue(Shop.hasImage(h.first(EnergyGroup.class), "max"));
		// Taken after the purchase, so the comparison below shows that entering a level costs a
		// VIP player no energy.
		int energy = R.readInteger(Record.KEY_ENERGY, 0);

		GameScene game = Shop.plainLevel(h);
		assertEquals(energy, R.readInteger(Record.KEY_ENERGY, 0));
		// The level's base power of 40, plus the 5 that VIP adds.
		assertEquals(40 + 5, game.getRabbit().getPhysicalPower());
	}

	@Test
	public void secretFromTheTopMenuMakesEveryPropUnlimited() {
		GameHarness h = new GameHarness();
		Shop.worldMap(h);
		Shop.open(h, h.first(SecretGroup.class));
		Shop.press(h, "0");
		assertNull(Shop.dialog());
		assertFalse(R.readBoolean(Record.KEY_IS_BUY_SECRET, false));
		assertNotNull(h.first(SecretGroup.class));

		h.paying = true;
		Shop.open(h, h.first(SecretGroup.class));
		Shop.press(h, "1");
		assertEquals(asList(9), h.payments);
		assertTrue(R.readBoolean(Record.KEY_IS_BUY_SECRET, false));
		// Paid, the Secret and joy-gift groups leave the top menu, and the new-player gift group
		// moves down to y 1150.
		assertNull(h.first(SecretGroup.class));
		assertNull(h.first(JoyGiftGroup.class));
		assertEquals(1150, h.first(NewPlayerGiftGroup.class).getY(), 0);

		Shop.plainLevel(h);
		for (BaseProp prop : h.all(BaseProp.class))
			assertTrue(Shop.hasImage(prop, "max"));
		// With Secret bought, tapping a prop selects it without opening a purchase or making a new
		// request.
		Cross cross = h.first(Cross.class);
		Shop.tap(h, cross);
		h.frames(30);
		assertNull(Shop.dialog());
		assertTrue(cross.isChoose());
		assertEquals(asList(9), h.payments);
	}

	@Test
	public void joyGiftFromTheTopMenuAddsPropsToRecordAndLevel() {
		GameHarness h = new GameHarness();
		Shop.worldMap(h);
		Shop.open(h, h.first(JoyGiftGroup.class));
		Shop.press(h, "0");
		assertNull(Shop.dialog());
		// The unpaid close grants nothing, so the cross count in the record stays at 0.
		assertEquals(0, R.readInteger(Record.KEY_CROSS_NUM, 0));

		h.paying = true;
		Shop.open(h, h.first(JoyGiftGroup.class));
		Shop.press(h, "1");
		assertEquals(asList(10), h.payments);
		assertNull(Shop.dialog());
		Shop.plainLevel(h);
		// Paid, both the level's prop counters and the record hold the gift: 10 crosses and booms,
		// 5 hammers and blastings.
		assertEquals(10, h.first(Cross.class).getNumUnit().getNum());
		assertEquals(10, h.first(Boom.class).getNumUnit().getNum());
		assertEquals(5, h.first(Hummer.class).getNumUnit().getNum());
		assertEquals(5, h.first(Blasting.class).getNumUnit().getNum());
		assertEquals(10, R.readInteger(Record.KEY_BOOM_BUM, 0));
		assertEquals(5, R.readInteger(Record.KEY_BLASTING_NUM, 0));
	}

	@Test
	public void newPlayerGiftFromTheTopMenuGivesKillCrossAndEnergyUnlessVip() {
		GameHarness h = new GameHarness();
		Shop.worldMap(h);
		Shop.open(h, h.first(NewPlayerGiftGroup.class));
		Shop.press(h, "0");
		assertNull(Shop.dialog());
		assertNotNull(h.first(NewPlayerGiftGroup.class));
		// 135 is the energy a fresh record starts with, and the unpaid close must not change it.
		assertEquals(135, R.readInteger(Record.KEY_ENERGY, 0));

		h.paying = true;
		Shop.open(h, h.first(NewPlayerGiftGroup.class));
		Shop.press(h, "1");
		assertEquals(asList(8), h.payments);
		assertNull(h.first(NewPlayerGiftGroup.class));
		assertTrue(R.readBoolean(Record.KEY_IS_BUY_NEWPLAYER_GIFT, false));
		assertEquals(3, R.readInteger("prop_kill", 0));
		assertEquals(3, R.readInteger(Record.KEY_CROSS_NUM, 0));
		// The gift adds 30 energy, 135 + 30 = 165, and the top menu shows "165/30".
		assertEquals(165, R.readInteger(Record.KEY_ENERGY, 0));
		assertTrue(Shop.shows(h, "165/30"));

		// The new harness starts the record again, which puts energy back at 135, so the VIP flag
		// is saved only after it is built.
		GameHarness vip = new GameHarness();
		R.saveBoolean(Record.KEY_IS_BUY_VIP, true);
		vip.paying = true;
		Shop.worldMap(vip);
		Shop.open(vip, vip.first(NewPlayerGiftGroup.class));
		Shop.press(vip, "1");
		// For a VIP player the gift still grants its 3 kills but no energy, so energy stays at
		// 135.
		assertEquals(3, R.readInteger("prop_kill", 0));
		assertEquals(135, R.readInteger(Record.KEY_ENERGY, 0));
	}

	@Test
	public void levelDialogOffersVipThenSecretThenKill() {
		GameHarness h = new GameHarness();
		Shop.worldMap(h);
		Shop.world(h, 0);
		Dialog info = Shop.level(h, 1);
		// Unpaid, the VIP button still makes a request but grants nothing, and the same level
		// dialog stays open.
		Shop.press(h, "361");
		assertFalse(R.readBoolean(Record.KEY_IS_BUY_VIP, false));
		assertTrue(info == Shop.dialog());

		h.paying = true;
		Shop.press(h, "361");
		assertTrue(R.readBoolean(Record.KEY_IS_BUY_VIP, false));
		assertTrue(Shop.hasImage(h.first(EnergyGroup.class), "max"));
		// Once VIP is held, the next two buttons of the same dialog buy Secret and then kills, and
		// 5 kills are counted afterwards.
		Shop.press(h, "362");
		assertTrue(R.readBoolean(Record.KEY_IS_BUY_SECRET, false));
		assertNull(h.first(SecretGroup.class));
		Shop.press(h, "363");
		assertEquals(5, R.readInteger("prop_kill", 0));
		// The unpaid and the paid VIP presses both request 0, followed by one request each for
		// Secret and kills.
		assertEquals(asList(0, 0, 9, 3), h.payments);
		assertTrue(info == Shop.dialog());
	}

	@Test
	public void energyShortAtStartIsBoughtAndThePlayTakesFive() {
		// Closing this offer unpaid is ScreensTest's; closing BuyEnergy unpaid is EnergyTest's.
		GameHarness h = new GameHarness();
		// Three energy is short of the 5 that a play costs, so Start opens an energy offer instead
		// of the level.
		R.saveInteger(Record.KEY_ENERGY, 3);
		h.paying = true;
		Shop.worldMap(h);
		Shop.world(h, 0);
		Dialog info = Shop.level(h, 1);
		Shop.press(h, "308");
		assertTrue(Shop.dialog() != info);
		Shop.press(h, "1");
		assertEquals(asList(1), h.payments);
		// The offer adds 30 to the 3 already held, giving 33.
		assertEquals(33, R.readInteger(Record.KEY_ENERGY, 0));
		assertTrue(Shop.shows(h, "33/30"));
		// Once the offer is bought, the level dialog with its Start button is the newest dialog
		// again.
		assertTrue(Shop.named(Shop.dialog(), "308") != null);
		Shop.play(h);
		// Starting the play takes 5: 33 - 5 = 28.
		assertEquals(28, R.readInteger(Record.KEY_ENERGY, 0));
	}

	@Test
	public void unlockMapOpensWorldsSixAndSevenOnlyWhenPaid() {
		GameHarness h = new GameHarness();
		// Worlds up to index 4 are open and world index 5 is pending, so the world map opens the
		// offer labelled with the 260-star total.
		R.saveInteger(Record.KEY_UNLOCK_MAX_WORLDMAP, 4);
		R.saveInteger(Record.KEY_NEW_UNLOCK_WORLD, 5);
		Shop.worldMap(h);
		assertTrue(Shop.shows(h, "260"));
		Shop.press(h, "0");
		assertNull(Shop.dialog());
		assertNull(Shop.named(h.stage().getRoot(), "05"));
		assertEquals(4, R.readInteger(Record.KEY_UNLOCK_MAX_WORLDMAP, 0));
		assertFalse(R.readBoolean(Record.KEY_IS_UNLOCK_SIX, false));

		h.paying = true;
		// The world map is built again and opens the same offer, this time with paying on.
		Shop.worldMapAgain(h);
		Shop.press(h, "1");
		assertNull(Shop.dialog());
		assertTrue(R.readBoolean(Record.KEY_IS_UNLOCK_SIX, false));
		assertEquals(5, R.readInteger(Record.KEY_UNLOCK_MAX_WORLDMAP, 0));
		// -1 means no world is pending any more, and tile "05" becomes tappable.
		assertEquals(-1, R.readInteger(Record.KEY_NEW_UNLOCK_WORLD, 0));
		assertNotNull(Shop.named(h.stage().getRoot(), "05"));

		// A pending world 6 makes the rebuilt map open the 335-star offer. Buying it opens tile
		// "06".
		R.saveInteger(Record.KEY_NEW_UNLOCK_WORLD, 6);
		Shop.worldMapAgain(h);
		assertTrue(Shop.shows(h, "335"));
		Shop.press(h, "1");
		assertTrue(R.readBoolean(Record.KEY_IS_UNLOCK_SAVEN, false));
		assertEquals(6, R.readInteger(Record.KEY_UNLOCK_MAX_WORLDMAP, 0));
		assertNotNull(Shop.named(h.stage().getRoot(), "06"));
		assertEquals(asList(11, 11), h.payments);
		// Tile "06" now opens its rank map. world() would fail its wait if the tile could not be
		// tapped.
		Shop.world(h, 6);
	}

	@Test
	public void propsAndKillAtZeroInALevelOpenTheirPurchases() {
		GameHarness h = new GameHarness();
		Shop.worldMap(h);
		Shop.plainLevel(h);
		Cross cross = h.first(Cross.class);
		Shop.tap(h, cross);
		// Tapping a prop whose count is 0 opens its purchase; the frames let that dialog slide in
		// before it is closed.
		h.frames(60);
		Shop.press(h, "0");
		assertNull(Shop.dialog());
		assertEquals(0, cross.getNumUnit().getNum());
		Shop.tap(h, h.first(KillNow.class).getChildren().first());
		h.frames(60);
		Shop.press(h, "0");
		assertNull(Shop.dialog());

		h.paying = true;
		// Paid, each prop's purchase lifts its count from 0 to 10, both in the level and in the
		// record.
		for (BaseProp prop : h.all(BaseProp.class)) {
			Shop.tap(h, prop);
			h.frames(45);
			Shop.press(h, "1");
			assertEquals(10, prop.getNumUnit().getNum());
		}
		assertEquals(10, R.readInteger(Record.KEY_CROSS_NUM, 0));
		assertEquals(10, R.readInteger(Record.KEY_BOOM_BUM, 0));
		assertEquals(10, R.readInteger(Record.KEY_BLASTING_NUM, 0));
		assertEquals(10, R.readInteger(Record.KEY_HUMMER_NUM, 0));
		Shop.tap(h, h.first(KillNow.class).getChildren().first());
		h.frames(60);
		Shop.press(h, "1");
		assertEquals(5, R.readInteger("prop_kill", 0));
		assertEquals(5, h.first(KillNow.PropNum.class).getNum());
		// The four prop requests follow the order of h.all(BaseProp.class), and the kill request
		// comes last.
		assertEquals(asList(4, 5, 6, 7, 3), h.payments);
	}

	@Test
	public void powerRunningOutOpensBuyPowerAndPaidPlaysOn() {
		GameHarness h = new GameHarness();
		Shop.worldMap(h);
		GameScene game = Shop.plainLevel(h);
		// With power at 0, one move starts the power purchase offer, which is awaited for up to
		// 900 frames.
		game.getRabbit().setPhysicalPower(0);
		h.tap(GameHarness.candyUnderTheRabbit(game));
		h.until(() -> Shop.dialog() != null, 900);
		h.frames(45);
		Shop.press(h, "0");
		// Closing the offer unpaid leaves a dialog holding the "206" button, and the power stays
		// at 0.
		assertTrue(Shop.named(Shop.dialog(), "206") != null);
		assertEquals(0, game.getRabbit().getPhysicalPower());

		h.paying = true;
		// The "206" button opens the power offer again. Bought, it sets power to 5 and the rabbit
		// can move once more.
		Shop.press(h, "206");
		h.frames(30);
		Shop.press(h, "1");
		assertEquals(asList(2), h.payments);
		assertEquals(5, game.getRabbit().getPhysicalPower());
		h.until(() -> game.getRabbit().canOperator(), 300);
		assertNull(Shop.dialog());
	}
}
