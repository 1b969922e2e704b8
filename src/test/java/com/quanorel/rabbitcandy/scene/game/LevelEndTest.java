/*
 * Plays shipped levels to their end states: power running out, death by dead line or laser, being
 * stuck, and winning, followed by replay, next level and the power and energy purchases between
 * them. enter opens a level directly, and every action is followed by frames or a wait until the
 * rabbit may move or a dialog shows a given atlas image. Purchase offers are recognised by their
 * images ("tili" for power, "jingli" for energy) and end dialogs by theirs ("PowerOut", "GetHurt",
 * "NoWayGo", "Victory"). Energy and unlock values are read from Record to check what each step
 * cost or opened.
 */
package com.quanorel.rabbitcandy.scene.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.quanorel.rabbitcandy.GameHarness;
import com.quanorel.rabbitcandy.RabbitCandyBase;
import com.quanorel.rabbitcandy.Record;
import com.quanorel.rabbitcandy.prop.KillNow;
import com.quanorel.rabbitcandy.scene.GameScene;
import com.quanorel.rabbitcandy.scene.RankMapScene;
import com.quanorel.rabbitcandy.scene.WorldMapScene;
import com.quanorel.rabbitcandy.scene.game.BaseRole.ROLE_STATUS;
import com.quanorel.rabbitcandy.scene.game.basecube.BaseCube;
import com.quanorel.rabbitcandy.transition.GameTransitionFade;
import com.quanorel.rabbitcandy.ui.DialogContainerManager;

import org.junit.Test;

/** D7 lose, D8 replay and next, D11 dead line, each played on a shipped level. */
public class LevelEndTest {

	/**
	 * Opens world/level (0-based) as RankMapScene does: the unlock values and the scene's world and
	 * level are set, then it skips to GAME. Returns once the rabbit stands at the entry and may move.
	 */
	static GameHarness enter(int world, int level, Object... prefs) {
		// The dialog manager singleton is reset before each new harness is built.
		GameHarness.reset(DialogContainerManager.class);
		GameHarness h = new GameHarness().toMenu();
		// prefs holds key and value pairs. A Boolean value is saved with saveBoolean; any other
		// value is cast to Integer, so other types fail with ClassCastException and an odd-length
		// list fails on its last key.
		for (int i = 0; i < prefs.length; i += 2) {
			if (prefs[i + 1] instanceof Boolean)
				Record.getInstance().saveBoolean((String) prefs[i], (Boolean) prefs[i + 1]);
			else
				Record.getInstance().saveInteger((String) prefs[i], (Integer) prefs[i + 1]);
		}
		// The unlock maximum is set to the level itself so that it counts as open; for example,
		// enter(0, 15) opens 1-16.
		Record.getInstance().saveInteger("unlock_max_worldMap", world);
		Record.getInstance().saveInteger("unlock_max_rank", level);
		GameScene.worldRank = world;
		GameScene.rank = level;
		// Skips straight to the game screen with a fade, which reads the static worldRank and rank
		// set just above.
		h.game.skipToScreen(RabbitCandyBase.STATE.GAME, GameTransitionFade.init());
		h.until(() -> h.state() instanceof GameScene && h.idle(), 600);
		ready(h);
		return h;
	}

	static GameScene game(GameHarness h) {
		return (GameScene) h.state();
	}

	/** Frames until the rabbit may move and something is highlighted for it. */
	static void ready(GameHarness h) {
		// Waits up to 1500 frames for the rabbit to be able to move and for a non-empty tint.
		h.until(() -> game(h).getRabbit().canOperator() && !game(h).getTint().isEmpty(), 1500);
	}

	/** Plays through the replay's fade, in which the floor is built anew, until the rabbit may move. */
	static void replayed(GameHarness h) {
		// The replay fade rebuilds the floor. The 130 frames carry it past the point where the
		// rabbit could still be ready from before.
		h.frames(130);
		ready(h);
	}

	/** Taps the actor of that name (open dialogs first) and lets the button bounce and the dialogs slide. */
	static void press(GameHarness h, String name) {
		Actor actor = h.named(name);
		// Failing here names the missing actor, rather than letting the tap fail without saying
		// which one.
		assertNotNull("no actor " + name, actor);
		h.tap(actor);
		h.frames(70);
	}

	/** Whether an open dialog shows the image of that atlas region. */
	static boolean dialogShows(String region) {
		// Searches only the dialog manager's tree, so images on the board never match.
		return find(DialogContainerManager.getInstance(), region);
	}

	private static boolean find(Group group, String region) {
		for (Actor a : group.getChildren()) {
			if (a instanceof Image && ((Image) a).getDrawable() instanceof TextureRegionDrawable) {
				Object r = ((TextureRegionDrawable) ((Image) a).getDrawable()).getRegion();
				if (r instanceof TextureAtlas.AtlasRegion && ((TextureAtlas.AtlasRegion) r).name.equals(region))
					return true;
			}
			if (a instanceof Group && find((Group) a, region))
				return true;
		}
		return false;
	}

	static boolean shows(GameHarness h, String text) {
		for (Label label : h.all(Label.class))
			if (label.getText().toString().equals(text))
				return true;
		return false;
	}

	static boolean noDialog() {
		return DialogContainerManager.getInstance().getChildren().size == 0;
	}

	/** Waits for an offer to open, lets it slide in and closes it. */
	static void closeOffer(GameHarness h, int maxFrames) {
		h.until(() -> !noDialog(), maxFrames);
		h.frames(60);
		press(h, "0");
	}

	/** Taps a candy set under the rabbit and plays until the rabbit may move again. */
	static void eat(GameHarness h) {
		h.tap(GameHarness.candyUnderTheRabbit(game(h)));
		// Gives the move a few frames to begin before ready waits for the rabbit to be movable
		// again.
		h.frames(10);
		ready(h);
	}

	@Test
	public void powerBelowZeroOffersPowerThenThePowerOutDialogAndBoughtPowerPlaysOn() {
		GameHarness h = enter(0, 15);
		GameScene g = game(h);
		// With power at 0, one move takes it below zero and opens the power offer.
		g.getRabbit().changePhysicalPower(0);
		h.tap(GameHarness.candyUnderTheRabbit(g));
		h.until(() -> dialogShows("tili"), 600);
		h.frames(60);
		// Unpaid, the offer stays; its close brings the PowerOut dialog with Home, Replay and Buy power.
		press(h, "1");
		// Even unpaid, the buy makes request 2, and the offer stays open.
		assertEquals(2, (int) h.payments.get(0));
		assertTrue(dialogShows("tili"));
		press(h, "0");
		assertTrue(dialogShows("PowerOut"));
		assertNotNull(h.named("" + g.GAME_BTN_DIALOG_BACK_TO_RANK));
		assertNotNull(h.named("" + g.GAME_BTN_DIALOG_OVER_PLAYAGAIN));
		press(h, "" + g.GAME_BTN_DIALOG_OVER_BUYPOWER);
		assertTrue(dialogShows("tili"));
		h.paying = true;
		press(h, "1");
		// The paid power purchase sets power to 5. After the dialogs close, one move costs 1,
		// leaving 4.
		assertEquals(5, g.getRabbit().getPhysicalPower());
		h.frames(200);
		assertTrue(noDialog());
		assertFalse(g.getRabbit().hasDie());
		eat(h);
		assertEquals(4, g.getRabbit().getPhysicalPower());
		assertTrue(noDialog());
	}

	/** The cube at row, column of the current floor. */
	static BaseCube cube(GameScene g, int row, int column) {
		return g.getCubeManager().getCubeByIndex(row, column);
	}

	@Test
	public void powerBoughtAfterADeathOnSoilLetsTheRabbitPlayOn() {
		// 1-6 teaches the soil under the entry: its first section is a dialog, then the soil is the teach zone.
		GameHarness h = enter(0, 5);
		GameScene g = game(h);
		h.frames(60);
		// The tap at 360,640 passes the level's opening dialog section, after which the soil is
		// the teach zone.
		h.tap(360, 640);
		h.frames(60);
		BaseCube soil = cube(g, 1, 3);
		// Type id 3 is the soil cell under the entry.
		assertEquals(3, soil.getTypeId());
		// With nothing under the soil, the dying rabbit stays dead while the offer is open.
		g.getCubeManager().forceRemove(cube(g, 2, 3));
		g.getRabbit().changePhysicalPower(0);
		h.tap(soil);
		h.until(() -> dialogShows("tili"), 600);
		h.frames(120);
		assertEquals(ROLE_STATUS.DIE, g.getRabbit().getStatus());
		h.paying = true;
		press(h, "1");
		h.frames(300);
		assertTrue(noDialog());
		assertFalse(g.getRabbit().hasDie());
		assertEquals(5, g.getRabbit().getPhysicalPower());
		// Revived, it falls through the emptied cell and plays on from below.
		ready(h);
		// Revived, the rabbit drops into row 2, the emptied cell.
		assertEquals(2, g.getRabbit().getRow());
		eat(h);
		assertEquals(4, g.getRabbit().getPhysicalPower());
		assertTrue(noDialog());
	}

	@Test
	public void powerBoughtOnTheExitLeavesTheFloor() {
		// 1-16: one floor of plain candies, exits in columns 4 and 6.
		GameHarness h = enter(0, 15);
		GameScene g = game(h);
		// Clears row 6 of the first exit column, puts the rabbit there with a matching
		// destination, and recomputes the tint so that its tap targets are current.
		int exit = g.getOutColumn()[0];
		g.getCubeManager().forceRemove(cube(g, 6, exit));
		g.getRabbit().setRolePosition(6, exit, null);
		g.getRabbit().setDestination(exit, 6);
		g.tint();
		g.getRabbit().changePhysicalPower(0);
		// With power at 0, tapping the cube below the rabbit opens the power offer. Bought, the
		// move completes through the exit.
		h.tap(cube(g, 7, exit));
		h.until(() -> dialogShows("tili"), 600);
		h.frames(60);
		h.paying = true;
		press(h, "1");
		h.until(() -> dialogShows("Victory"), 600);
		// Finishing this way records 1 star for 1-16.
		assertEquals(1, Record.getInstance().readRankStar(0, 15));
	}

	@Test
	public void deadLineFallsAndKillsOnReachingTheRabbitThenGetHurt() {
		// 1-18 has a 90 s dead line, starting at y 1025 and falling to the board's foot at 314.
		GameHarness h = enter(0, 17);
		GameScene g = game(h);
		DeadLine line = h.first(DeadLine.class);
		assertNotNull(line);
		float start = line.getY();
		h.frames(300);
		// The line falls (1025 - 314) / 90 ≈ 7.9 units a second. 300 frames are taken as 5 s,
		// about 39.5 units, with a tolerance of 2.
		assertEquals(start - (1025 - 314) / 90f * 5, line.getY(), 2);
		assertFalse(g.getRabbit().hasDie());
		h.until(() -> g.getRabbit().hasDie(), 400);
		assertTrue(line.getY() < g.getRabbit().getY() + 81.4f);
		// Without VIP the VIP offer comes first; its close shows GetHurt with Home and Replay.
		closeOffer(h, 300);
		assertTrue(dialogShows("GetHurt"));
		// GetHurt offers no buy-power button.
		assertNull(h.named("" + g.GAME_BTN_DIALOG_OVER_BUYPOWER));
		press(h, "" + g.GAME_BTN_DIALOG_BACK_TO_RANK);
		h.until(() -> h.state() instanceof RankMapScene && h.idle(), 600);
		// The level left, its rabbit no longer checks for items.
		assertFalse(g.getRabbit().eatItemTask.isScheduled());
	}

	@Test
	public void laserBeamKillsThenGetHurt() {
		// 1-16 has a laser gun in the bottom left corner firing up; an empty cell above it lets the beam out.
		GameHarness h = enter(0, 15);
		GameScene g = game(h);
		// Clearing row 6 of column 0 opens the beam's path. The rabbit survives the 2 frames
		// before it is placed there.
		g.getCubeManager().forceRemove(cube(g, 6, 0));
		h.frames(2);
		assertFalse(g.getRabbit().hasDie());
		g.getRabbit().setRolePosition(6, 0, null);
		h.until(() -> g.getRabbit().hasDie(), 60);
		closeOffer(h, 600);
		assertTrue(dialogShows("GetHurt"));
	}

	@Test
	public void stuckCountsDownFifteenSecondsForAPropThenNoWayGo() {
		GameHarness h = enter(0, 15);
		GameScene g = game(h);
		// Cages round the rabbit at the entry: nothing to eat and no way out, but a prop could help.
		int[][] round = { { 0, 2 }, { 0, 4 }, { 1, 3 } };
		for (int[] cell : round)
			cube(g, cell[0], cell[1]).setNeedKey(true);
		g.tint();
		// Caged on three sides, the rabbit has no path, and the cannot-move dialog is started by
		// hand.
		assertTrue(g.checkNoPath());
		g.showCannotMoveDialog();
		h.frames(60);
		// After 60 frames the countdown label reads 14, and no dialog is open yet.
		assertTrue(shows(h, "请使用道具 14"));
		assertTrue(noDialog());
		// The remaining 850 frames, about 14 s, run the countdown out.
		h.frames(850);
		// Without Secret, an offer (hammer or Secret) comes first; its close shows NoWayGo.
		closeOffer(h, 60);
		assertTrue(dialogShows("NoWayGo"));
		assertNotNull(h.named("" + g.GAME_BTN_DIALOG_OVER_PLAYAGAIN));
		// Use a prop: the countdown again; a key picked up meanwhile opens a cage, and time runs out quietly.
		press(h, "" + g.GAME_BTN_DIALOG_OVER_USESKILL);
		assertTrue(noDialog());
		// Skill id 4 is set, its button is tapped, and then the cage at 1,3 is tapped, which
		// clears that cell's need for a key.
		g.setAddSkillId(4);
		h.tap(g.getUiManager().addSkillBtn);
		h.frames(30);
		h.tap(cube(g, 1, 3));
		h.frames(30);
		assertFalse(cube(g, 1, 3).isNeedKey());
		// With a path open, running out the second countdown opens no dialog, and the rabbit can
		// still eat.
		h.frames(900);
		assertTrue(noDialog());
		eat(h);
	}

	@Test
	public void winningThenReplayCostsFiveEnergyAndNextOpensTheNextLevel() {
		GameHarness h = enter(0, 15, "prop_kill", 2, "energy", 30);
		GameScene g = game(h);
		// Entering cost 5 of the 30 energy: 30 - 5 = 25.
		assertEquals(25, Record.getInstance().readInteger("energy", 0));
		h.tap(h.first(KillNow.class));
		h.until(() -> dialogShows("Victory"), 900);
		h.frames(120);
		assertEquals(3, Record.getInstance().readRankStar(0, 15));
		// One kill wins 1-16 with 3 stars and raises the unlock maximum to 16, which opens 1-17.
		assertEquals(16, Record.getInstance().readInteger("unlock_max_rank", 0));
		// Short of energy, Replay offers some; closed, the victory stays.
		Record.getInstance().saveInteger("energy", 4);
		press(h, "" + g.GAME_BTN_DIALOG_PASS_PLAYAGAIN);
		assertTrue(dialogShows("jingli"));
		press(h, "0");
		assertTrue(dialogShows("Victory"));
		Record.getInstance().saveInteger("energy", 25);
		h.frames(60);
		press(h, "" + g.GAME_BTN_DIALOG_PASS_PLAYAGAIN);
		// With 25 energy, Replay costs 5 and leaves 20. The floor resets to 0 and power to 40.
		assertEquals(20, Record.getInstance().readInteger("energy", 0));
		replayed(h);
		assertEquals(0, g.getFloor());
		assertEquals(40, g.getRabbit().getPhysicalPower());
		h.tap(h.first(KillNow.class));
		h.until(() -> dialogShows("Victory"), 900);
		h.frames(120);
		// As played, the levels before 1-16 have their scores.
		for (int i = 0; i < 15; i++)
			Record.getInstance().saveRankScore(0, i, 100);
		press(h, "" + g.GAME_BTN_DIALOG_PASS_CONTINUE);
		h.until(() -> h.state() instanceof RankMapScene && h.idle(), 600);
		assertEquals(0, GameScene.worldRank);
	}

	@Test
	public void nextAfterAWorldsLastLevelOpensTheNextWorldOnTheWorldMap() {
		// 1-18: two floors, one kill each.
		GameHarness h = enter(0, 17, "prop_kill", 2);
		GameScene g = game(h);
		h.tap(h.first(KillNow.class));
		h.until(() -> g.getFloor() == 1, 900);
		ready(h);
		h.tap(h.first(KillNow.class));
		h.until(() -> dialogShows("Victory"), 900);
		h.frames(120);
		press(h, "" + g.GAME_BTN_DIALOG_PASS_CONTINUE);
		h.until(() -> h.state() instanceof WorldMapScene && h.idle(), 600);
		// Leaving a world's last level opens world 1, and no world is left pending (-1).
		assertEquals(1, Record.getInstance().readInteger("unlock_max_worldMap", 0));
		assertEquals(-1, Record.getInstance().readInteger("new_unlock_world", 0));
	}

	@Test
	public void replayWithoutEnergyOffersEnergyAndALostLevelStaysLost() {
		// Entering takes the only 5 energy, so none is left for a replay.
		GameHarness h = enter(0, 15, "energy", 5);
		GameScene g = game(h);
		// Power dropped below zero opens the power offer, and closing it leads to PowerOut.
		g.getRabbit().changePhysicalPower(-1);
		h.until(() -> dialogShows("tili"), 600);
		h.frames(60);
		press(h, "0");
		assertTrue(dialogShows("PowerOut"));
		// No energy left: Replay offers energy; closing it unpaid returns to the loss, not to a victory.
		press(h, "" + g.GAME_BTN_DIALOG_OVER_PLAYAGAIN);
		assertTrue(dialogShows("jingli"));
		press(h, "0");
		assertFalse(dialogShows("Victory"));
		assertTrue(dialogShows("PowerOut"));
		// A lost level keeps the unlock maximum at 15.
		assertEquals(15, Record.getInstance().readInteger("unlock_max_rank", 0));
		// Bought, the 30 energy pay for the replay.
		press(h, "" + g.GAME_BTN_DIALOG_OVER_PLAYAGAIN);
		h.paying = true;
		press(h, "1");
		// The energy offer bought from Replay adds 30 to the 0 left.
		assertEquals(30, Record.getInstance().readInteger("energy", 0));
		press(h, "" + g.GAME_BTN_DIALOG_OVER_PLAYAGAIN);
		// The next Replay costs 5: 30 - 5 = 25.
		assertEquals(25, Record.getInstance().readInteger("energy", 0));
		replayed(h);
		assertEquals(40, g.getRabbit().getPhysicalPower());
		assertTrue(noDialog());
	}
}
