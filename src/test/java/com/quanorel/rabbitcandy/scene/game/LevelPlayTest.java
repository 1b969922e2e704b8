/*
 * Plays shipped levels through the running game, driving it frame by frame with GameHarness taps
 * and waits, then reading the rabbit, the board, the score and Record to check moves, costs,
 * special cubes, floors and the level's end. Most tests go through enter, which unlocks and opens
 * a level and then calls ready. Cells are then overwritten with put, and the highlight is rebuilt
 * with g.tint() before the first tap that relies on it. The fields h and g hold the harness and
 * scene of the running test, so the small helpers work only once enter, or a test of its own, has
 * set them.
 */
package com.quanorel.rabbitcandy.scene.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.quanorel.rabbitcandy.GameHarness;
import com.quanorel.rabbitcandy.RabbitCandyBase;
import com.quanorel.rabbitcandy.Record;
import com.quanorel.rabbitcandy.scene.GameScene;
import com.quanorel.rabbitcandy.scene.RankMapScene;
import com.quanorel.rabbitcandy.scene.WorldMapScene;
import com.quanorel.rabbitcandy.scene.game.BaseRole.ROLE_STATUS;
import com.quanorel.rabbitcandy.scene.game.basecube.BaseCube;
import com.quanorel.rabbitcandy.scene.game.basecube.BaseCube.CUBE_TYPE;
import com.quanorel.rabbitcandy.scene.game.basecube.CubeManager;
import com.quanorel.rabbitcandy.scene.game.basecube.Food;
import com.quanorel.rabbitcandy.scene.game.path.AStar;
import com.quanorel.rabbitcandy.transition.GameTransitionFade;
import com.quanorel.rabbitcandy.ui.Dialog;
import com.quanorel.rabbitcandy.ui.DialogContainerManager;
import com.quanorel.rabbitcandy.ui.GameAnimationButton;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * D1-D6: a level played through GameScene as the game builds it from the shipped data. Cells the
 * test needs known are set after the build through the game's own cube factory (cell flags of
 * assets.md 3.1).
 */
public class LevelPlayTest {
	/**
	 * Cell flags passed to put for plain candies; tests build other flags from them by addition,
	 * as RED + 1 and 100000 + RED.
	 */
	private static final int RED = 10000, YELLOW = 10100, BLUE = 10200, GREEN = 10300;

	/**
	 * Harness and scene of the current test, set by enter or by a test that opens the game itself;
	 * every helper below reads them.
	 */
	private GameHarness h;
	private GameScene g;

	/** Opens a shipped level (0-based) as RankMapScene does and plays until the rabbit may move. */
	private GameScene enter(int world, int level) {
		// Called first, so that state kept in DialogContainerManager from an earlier test does not
		// leak into this one.
		GameHarness.reset(DialogContainerManager.class);
		h = new GameHarness().toMenu();
		// Both unlock marks are saved as this level's own world and index before the screen
		// switch.
		Record.getInstance().saveInteger(Record.KEY_UNLOCK_MAX_WORLDMAP, world);
		Record.getInstance().saveInteger(Record.KEY_UNLOCK_MAX_RANK, level);
		// Static fields, set before skipToScreen so that the new GameScene builds this level.
		GameScene.worldRank = world;
		GameScene.rank = level;
		h.game.skipToScreen(RabbitCandyBase.STATE.GAME, GameTransitionFade.init());
		// Waits at most 600 frames for a GameScene with the harness idle, so the cast below holds.
		h.until(() -> h.state() instanceof GameScene && h.idle(), 600);
		g = (GameScene) h.state();
		ready();
		return g;
	}

	/** Frames until the rabbit may move and something is highlighted; a level's intro dialog is closed. */
	private void ready() {
		// Each frame this taps the OK button, named "0", of any dialog whose actions have ended,
		// so a dialog still sliding in is left alone. The wait ends, within 1500 frames, only once
		// the rabbit can act, at least one cube is highlighted and no dialog remains.
		h.until(() -> {
			for (Actor dialog : DialogContainerManager.getInstance().getChildren())
				if (dialog instanceof Dialog && !dialog.hasActions())
					for (Actor button : ((Group) dialog).getChildren())
						if (button instanceof GameAnimationButton && "0".equals(button.getName()))
							h.tap(button);
			return g.getRabbit().canOperator() && !g.getTint().isEmpty()
					&& DialogContainerManager.getInstance().getChildren().size == 0;
		}, 1500);
	}

	private BaseCube cube(int row, int column) {
		// Returns null where the board has no cube, as at the walls of 2-1.
		return g.getCubeManager().getCubeByIndex(row, column);
	}

	/** Puts the cube of that cell flag (0: an empty cell) at the cell, as the board build would. */
	private BaseCube put(int row, int column, int flag) {
		// Tests call g.tint() after a batch of puts before they rely on the highlight.
		return GameHarness.put(g, row, column, flag);
	}

	/** Taps the cube at the cell and plays until the rabbit may move again. */
	private void play(int row, int column) {
		h.tap(cube(row, column));
		// Five frames let the tap take effect first; without them, ready could still see the
		// rabbit able to move from before the tap and return at once.
		h.frames(5);
		ready();
	}

	private void at(int row, int column) {
		// Compares "row,column" strings, so a failure shows both cells.
		assertEquals(row + "," + column, g.getRabbit().getRow() + "," + g.getRabbit().getColumn());
	}

	private boolean empty(int row, int column) {
		// A cell counts as empty only when a cube exists there with type NONE; a null cell would
		// throw here.
		return cube(row, column).getType() == CUBE_TYPE.NONE;
	}

	private int power() {
		return g.getRabbit().getPhysicalPower();
	}

	private List<String> chosen() {
		// Keeps the tint's order; tests that do not care about order compare these strings as a
		// set.
		List<String> cells = new ArrayList<String>();
		for (BaseCube c : g.getTint())
			cells.add(c.getRow() + "," + c.getColumn());
		return cells;
	}

	/** D1: Start on 1-1's rank map pipe takes 5 energy; its board is template 2 over instance 1 and slides in. */
	@Test
	public void enteringFromTheRankMapTakesEnergyAndSlidesTheTemplatesBoardIn() {
		GameHarness.reset(DialogContainerManager.class);
		h = new GameHarness().toMenu();
		// Named buttons lead from the menu to the world map and then to the rank map; the 30
		// frames after each wait give the scene time to settle before the next tap.
		h.tap(h.named("1"));
		h.until(() -> h.state() instanceof WorldMapScene && h.idle(), 900);
		h.frames(30);
		h.tap(h.named("00"));
		h.until(() -> h.state() instanceof RankMapScene && h.idle(), 900);
		h.frames(30);
		// Taps the first child of the RankIn group whose label reads "1", the first level's entry.
		for (Label label : h.all(Label.class))
			if (label.getText().toString().equals("1") && label.getParent().getClass().getSimpleName().equals("RankIn"))
				h.tap(label.getParent().getChildren().first());
		h.frames(60);
		// Energy is read just before the start button, so the difference below is only the cost of
		// starting.
		int energy = Record.getInstance().readInteger("energy", 0);
		h.tap(h.named("308"));
		h.until(() -> h.state() instanceof GameScene && h.idle(), 900);
		g = (GameScene) h.state();
		assertEquals(energy - 5, Record.getInstance().readInteger("energy", 0));

		// Tracks the lowest y the scene reaches while it slides in, until the rabbit can move and
		// a cube is highlighted; the check expects -1280 within 1, ending at 0.
		float lowest = 0;
		while (!(g.getRabbit().canOperator() && !g.getTint().isEmpty())) {
			lowest = Math.min(lowest, g.CurScene.getY());
			h.frame();
		}
		assertEquals(-1280, lowest, 1);
		assertEquals(0, g.CurScene.getY(), 0.01);
		at(0, 3);
		assertEquals(40, power());
		// Template 2: a red candy under the entry and a yellow one below it, the exit in column 4 (1-based).
		assertTrue(empty(0, 3));
		assertEquals(0, ((Food) cube(1, 3)).getFoodColor());
		assertEquals(1, ((Food) cube(2, 3)).getFoodColor());
		// getOutColumn is 0-based, so exit column 4 in 1-based terms is 3 here.
		assertArrayEquals(new int[] { 3 }, g.getOutColumn());
		// Apart from the rabbit's entry cell at (0,3), every cube on the board is a Food.
		for (BaseCube c : g.getCubeManager().Cubes)
			assertTrue(c instanceof Food || c.getRow() == 0 && c.getColumn() == 3);
	}

	/** D1: a VIP plays free with 5 more power; 2-1's walls stand where template 10 puts them and leave a way out. */
	@Test
	public void aVipEntersFreeWithMorePowerOnABoardWithAWayOut() {
		GameHarness.reset(DialogContainerManager.class);
		h = new GameHarness().toMenu();
		// The VIP flag is saved first, and energy is read after it, so the check below shows that
		// starting cost nothing.
		Record.getInstance().saveBoolean(Record.KEY_IS_BUY_VIP, true);
		int energy = Record.getInstance().readInteger("energy", 0);
		h.tap(360, 500);
		h.until(() -> h.state() instanceof WorldMapScene && h.idle(), 900);
		// The level is then opened the way enter does, not through the start button.
		Record.getInstance().saveInteger(Record.KEY_UNLOCK_MAX_WORLDMAP, 1);
		Record.getInstance().saveInteger(Record.KEY_UNLOCK_MAX_RANK, 0);
		GameScene.worldRank = 1;
		GameScene.rank = 0;
		h.game.skipToScreen(RabbitCandyBase.STATE.GAME, GameTransitionFade.init());
		h.until(() -> h.state() instanceof GameScene && h.idle(), 600);
		g = (GameScene) h.state();
		ready();
		assertEquals(energy, Record.getInstance().readInteger("energy", 0));
		// 45 is the 40 of an ordinary start plus 5.
		assertEquals(45, power());

		// Wall cells of template 10 as row and column; each must have no cube and a 0 in g.map.
		int[][] walls = { { 2, 0 }, { 2, 1 }, { 2, 2 }, { 2, 5 }, { 2, 6 }, { 2, 7 }, { 5, 0 }, { 5, 1 }, { 5, 6 }, { 5, 7 } };
		// The grid given to AStar: 1 for every cell, then 0 at each wall.
		int[][] open = new int[8][8];
		for (int r = 0; r < 8; r++)
			for (int c = 0; c < 8; c++)
				open[r][c] = 1;
		for (int[] wall : walls) {
			assertNull(cube(wall[0], wall[1]));
			assertEquals(0, g.map[wall[0]][wall[1]]);
			open[wall[0]][wall[1]] = 0;
		}
		boolean way = false;
		// A way out exists if search returns 1 for any exit; its arguments give column before row,
		// from the entry on row 0 to the exit on row 7.
		for (int out : g.getOutColumn())
			way |= new AStar(g, 8, 8).search(open, g.getBeginColumn(), 0, out, 7) == 1;
		assertTrue(way);
	}

	/** D2: the highlight shows what the rabbit can reach; a tapped candy's group is eaten and the rabbit falls. */
	@Test
	public void aTappedCandysGroupIsEatenAndTheRabbitFallsThroughEmptyCells() {
		enter(0, 15);
		// Around the entry (0,3): a red group of three below it, two blue groups beside it, empty cells under the reds.
		int[][] board = { { 0, 1, GREEN }, { 0, 2, BLUE }, { 0, 4, BLUE }, { 0, 5, GREEN }, { 1, 1, GREEN }, { 1, 2, BLUE },
				{ 1, 3, RED }, { 1, 4, RED }, { 1, 5, BLUE }, { 2, 2, GREEN }, { 2, 3, 0 }, { 2, 4, RED }, { 2, 5, BLUE },
				{ 3, 3, 0 }, { 3, 4, BLUE }, { 4, 3, GREEN }, { 7, 7, RED } };
		for (int[] cell : board)
			put(cell[0], cell[1], cell[2]);
		// Rebuilds the highlight from the cells just put.
		g.tint();
		// Each reachable candy is highlighted with its whole group: the reds (1,3) (1,4) (2,4)
		// under the rabbit, the blues (0,2) and (1,2) on its left and the lone blue (0,4) on its
		// right. The greens and the far red at (7,7) are not included.
		assertEquals(new java.util.HashSet<String>(java.util.Arrays.asList("1,3", "1,4", "2,4", "0,2", "1,2", "0,4")),
				new java.util.HashSet<String>(chosen()));

		// Eating three reds scores 3 × 30 × 1.2 = 108 and costs 1 power, 40 → 39. With (1,3)
		// emptied, the rabbit falls through the empty (2,3) and (3,3) onto the green at (4,3), so
		// it stands at (3,3).
		play(1, 4);
		assertTrue(empty(1, 3) && empty(1, 4) && empty(2, 4));
		assertEquals(108, g.getScore());
		assertEquals(39, power());
		at(3, 3);

		// A candy out of reach: the tap leaves the rabbit NONO at once, and after 60 frames
		// nothing has moved or been eaten.
		h.tap(cube(7, 7));
		assertEquals(ROLE_STATUS.NONO, g.getRabbit().getStatus());
		h.frames(60);
		at(3, 3);
		assertEquals(39, power());
		assertFalse(empty(7, 7));
	}

	/** D3 on 1-10: soil costs 1 more power, a bad candy 4; a row and a bomb candy clear their area, stone but not iron. */
	@Test
	public void specialCandiesClearTheirAreaAndBlocksCostPower() {
		enter(0, 9);
		// Template 9 sets iron at (3,1) (3,2) (3,5) (3,6) (4,2) (4,4) and stone at (5,2) (5,3) (5,4).
		int[][] board = { { 1, 3, 20300 }, { 2, 3, 20400 }, { 3, 3, RED + 1 }, { 3, 4, BLUE }, { 4, 3, YELLOW + 4 },
				{ 4, 2, GREEN }, { 4, 4, GREEN }, { 6, 3, BLUE }, { 2, 2, GREEN }, { 2, 4, GREEN } };
		for (int[] cell : board)
			put(cell[0], cell[1], cell[2]);
		g.tint();

		// From 40, the first tap takes 2 power and the second 5: the move's 1 plus 1 for soil,
		// then plus 4 for the bad candy.
		play(1, 3);
		assertEquals(38, power());
		play(2, 3);
		assertEquals(33, power());
		at(2, 3);
		// The row candy clears (3,3) and the blue beside it and stops at the iron on both sides;
		// 60 is two cells at 30 each.
		play(3, 3);
		assertTrue(empty(3, 3) && empty(3, 4));
		assertEquals("Iron", cube(3, 2).getClass().getSimpleName());
		assertEquals("Iron", cube(3, 5).getClass().getSimpleName());
		assertEquals(2 * 30, g.getScore());
		// The bomb candy clears columns 2 to 4 of rows 4 and 5, the stone included, while the iron
		// at (3,2) stays. The score adds 108, and two more moves at 1 each take power from 33 to
		// 31. The rabbit ends at (5,3), above the blue at (6,3).
		play(4, 3);
		for (int c = 2; c <= 4; c++)
			assertTrue(empty(4, c) && empty(5, c));
		assertEquals("Iron", cube(3, 2).getClass().getSimpleName());
		assertEquals(60 + 108, g.getScore());
		assertEquals(31, power());
		at(5, 3);
	}

	/** D3 and D4 on 1-12: the rabbit lands on the Key, a caged candy cannot be eaten until the Key opens its cage. */
	@Test
	public void aCagedCandyWaitsForTheKey() {
		enter(0, 11);
		// Template 11: a caged red candy, the Key under the entry, a caged diamond box, a blue candy under the Key.
		at(1, 3);
		assertTrue(empty(1, 3));
		// addSkillId becomes 4 once the Key has been taken.
		h.until(() -> g.getAddSkillId() == 4, 300);
		put(0, 2, GREEN);
		put(2, 2, GREEN);
		put(1, 1, GREEN);
		g.tint();
		assertFalse(chosen().contains("1,2"));
		// A tap on the caged candy is refused at once, and the cage is still closed 60 frames
		// later.
		h.tap(cube(1, 2));
		assertEquals(ROLE_STATUS.NONO, g.getRabbit().getStatus());
		h.frames(60);
		assertTrue(cube(1, 2).isNeedKey());

		// With the Key's skill chosen, both caged cells, (1,2) and (1,4), are highlighted. A tap
		// opens only the tapped one and spends the skill, setting addSkillId back to -1.
		h.tap(g.getUiManager().addSkillBtn);
		assertTrue(chosen().contains("1,2") && chosen().contains("1,4"));
		h.tap(cube(1, 2));
		assertFalse(cube(1, 2).isNeedKey());
		assertTrue(cube(1, 4).isNeedKey());
		assertEquals(-1, g.getAddSkillId());
		// The opened candy is then eaten alone: 1 × 30 = 30.
		play(1, 2);
		assertTrue(empty(1, 2));
		assertEquals(30, g.getScore());
	}

	/** D3 on 2-3: the turning laser gun in the corner fires up, turns right after a move, and its beam kills. */
	@Test
	public void theLaserGunTurnsEachMoveAndItsBeamKills() {
		enter(1, 2);
		// One move, on a candy set under the rabbit: the board's special candies are not in it.
		BaseCube candy = GameHarness.candyUnderTheRabbit(g);
		play(candy.getRow(), candy.getColumn());
		// Now firing right: a rabbit on the cell above the gun is safe, one on the cell beside it is not.
		put(6, 0, 0);
		g.getRabbit().setRolePosition(6, 0, null);
		h.frames(30);
		assertFalse(g.getRabbit().hasDie());
		put(7, 1, 0);
		g.getRabbit().setRolePosition(7, 1, null);
		// On the cell beside the gun, in the beam's way, the rabbit must die within 60 frames.
		h.until(() -> g.getRabbit().hasDie(), 60);
	}

	/** Taps an item and plays until the rabbit, standing on it, has taken it. */
	private void take(int row, int column) {
		h.tap(cube(row, column));
		// The item counts as taken once its cell is empty and the rabbit can move, within 600
		// frames.
		h.until(() -> empty(row, column) && g.getRabbit().canOperator(), 600);
	}

	/** D4 on 1-16: walking onto items is free; a diamond scores 1000, powers give 1 and 2, boxes diamonds and a skill. */
	@Test
	public void itemsAreTakenWhereTheRabbitStands() {
		enter(0, 15);
		// No extra skill and no extra button yet: the bottom bar stays as it is.
		g.getUiManager().changeAddSkill();
		assertNull(g.getUiManager().addSkillBtn);
		// Items along row 0 on both sides of the entry; the greens on row 1 give the rabbit ground
		// to walk on.
		int[][] board = { { 0, 2, 30602 }, { 0, 4, 30000 }, { 0, 5, 30100 }, { 0, 6, 30300 }, { 0, 7, 30201 } };
		for (int[] cell : board)
			put(cell[0], cell[1], cell[2]);
		for (int c = 1; c < 8; c++)
			put(1, c, GREEN);
		g.tint();

		// Each take waits again for its effect, which can land after the item's cell is emptied:
		// score 1000, power 41 and then 43, five more diamonds, then skill 2.
		take(0, 4);
		h.until(() -> g.getScore() == 1000, 600);
		take(0, 5);
		h.until(() -> power() == 41, 600);
		take(0, 6);
		h.until(() -> power() == 43, 600);
		int diamonds = g.getDiamondNum();
		take(0, 7);
		h.until(() -> g.getDiamondNum() == diamonds + 5, 600);
		take(0, 2);
		h.until(() -> g.getAddSkillId() == 2, 300);
		assertTrue(g.getUiManager().addSkillBtn.isVisible());
		// Walking onto the items cost no power: 43 = 40 + 1 + 2.
		at(0, 2);
		assertEquals(43, power());
		assertEquals(1000, g.getScore());
	}

	/** D4 on 1-13: a transfer door sends the rabbit to its pair, a transfer point to the next floor. */
	@Test
	public void aDoorLeadsToItsPairAndATransferPointToTheNextFloor() {
		enter(0, 12);
		// Template 12 pairs two doors at (2,1) and (5,6).
		put(1, 3, 0);
		put(2, 3, 0);
		put(2, 2, 0);
		put(3, 3, GREEN);
		put(3, 2, GREEN);
		put(3, 1, GREEN);
		// The door sends the rabbit to its pair at (5,6). The door cell is still a TransferDoor,
		// and the highlight then holds the cube (6,6) below the rabbit.
		h.tap(cube(2, 1));
		h.until(() -> g.getRabbit().getRow() == 5 && g.getRabbit().getColumn() == 6 && g.getRabbit().canOperator(), 600);
		assertEquals("TransferDoor", cube(2, 1).getClass().getSimpleName());
		assertTrue(g.getTint().contains(cube(6, 6)));

		// A transfer point at (5,5) beside the rabbit, with a green under it, takes the rabbit to
		// floor 1.
		put(5, 5, 30400);
		put(6, 5, GREEN);
		h.tap(cube(5, 5));
		h.until(() -> g.getFloor() == 1, 600);
		// On the new floor the rabbit is on row 0 of the entry column, the board is back at y 0,
		// and the rabbit is on the stage as a descendant of the current scene.
		ready();
		at(0, g.getBeginColumn());
		assertEquals(0, g.CurScene.getY(), 0.01);
		assertTrue(g.getRabbit().isVisible() && g.getRabbit().getStage() != null);
		assertTrue(g.getRabbit().isDescendantOf(g.CurScene));
	}

	/** D4 on 1-13: the invincible power eats every candy the rabbit could eat and takes it out to the next floor. */
	@Test
	public void theInvinciblePowerEatsTheBoardAndLeavesByTheExit() {
		enter(0, 12);
		// An invincible item under the entry, with a green below it to stand on.
		put(1, 3, 30500);
		put(2, 3, GREEN);
		int candies = 0;
		h.tap(cube(1, 3));
		h.until(() -> g.getRabbit().isInvincible(), 600);
		// Counted once the rabbit is invincible: every Food without a cage, all of which the power
		// is expected to eat.
		for (BaseCube c : g.getCubeManager().Cubes)
			if (c instanceof Food && !c.isNeedKey())
				candies++;
		int eaten = candies;
		h.until(() -> g.getFloor() == 1, 1500);
		ready();
		assertFalse(g.getRabbit().isInvincible());
		// Each eaten candy scores 30 doubled, so 12 candies would give 720.
		assertEquals(eaten * 30 * 2, g.getScore());
	}

	/**
	 * Empties the entry column and the bottom row up to the first exit, taps that exit and plays until the rabbit
	 * leaves. Returns the score before the tap, once a removed diamond's flight has added its 1000.
	 */
	private int walkOut() {
		// Only the first exit is used.
		int out = g.getOutColumn()[0], in = g.getBeginColumn();
		// Empties rows 1 to 7 of the entry column and row 7 from the entry to the exit, so the
		// rabbit falls to the bottom row and can walk to the exit cell.
		for (int r = 1; r < 8; r++)
			put(r, in, 0);
		for (int c = Math.min(in, out); c <= Math.max(in, out); c++)
			put(7, c, 0);
		// 100 frames let the fall and any item's effect land before the floor and the score are
		// read.
		h.frames(100);
		int floor = g.getFloor(), score = g.getScore();
		h.tap(cube(7, out));
		// The wait ends when the floor number rises by one, within 900 frames.
		h.until(() -> g.getFloor() == floor + 1, 900);
		return score;
	}

	/** D5 on 2-17: the exit on row 7 leads to the second floor; leaving the last one scores the power left and wins. */
	@Test
	public void theExitLeadsToTheNextFloorAndTheLastOneWins() {
		enter(1, 16);
		// Template 13 sets the exits in columns 5 and 7 (1-based).
		assertArrayEquals(new int[] { 4, 6 }, g.getOutColumn());
		walkOut();
		ready();
		assertEquals(1, g.getFloor());
		assertEquals(2, g.getMapManager().getTotalFoorNum());
		// The rabbit comes out where it left, under the exit pipe kept from the floor before.
		assertEquals(4, g.getBeginColumn());
		assertEquals(4, g.getRabbit().getColumn());
		// The star rides on to the second floor's mark, and the role beside it waits again once there.
		SimpleRole role = h.first(SimpleRole.class);
		h.until(() -> role.getStatus() == ROLE_STATUS.WAIT, 600);

		// The power left is read once out: a power item taken on the way in may still be in flight here.
		int score = walkOut() + power() * 500;
		// The view named "203" appears with the end of the level, alongside "201".
		h.until(() -> h.named("203") != null, 300);
		assertTrue(h.named("201") != null);
		assertEquals(score, g.getScore());
		Record record = Record.getInstance();
		// Record keeps the score, 3 stars for the level and 3 for the world; the unlock mark moves
		// to 17, the level after index 16.
		assertEquals(score, record.readRankScore(1, 16));
		assertEquals(3, record.readRankStar(1, 16));
		assertEquals(3, record.readInteger(Record.KEY_WORLD_STAR + 1, 0));
		assertEquals(17, record.readInteger(Record.KEY_UNLOCK_MAX_RANK, 0));
		// The result shows the score as seven digits with leading zeros, as %07d gives: 1234 is
		// shown as "0001234".
		boolean shown = false;
		for (Label label : h.all(Label.class))
			shown |= label.getText().toString().equals(String.format("%07d", score));
		assertTrue(shown);
	}

	/** D6 on 1-16: eight candies score 8 x 30 x 1.8 and bring up the "nice" praise. */
	@Test
	public void aBigGroupScoresWithItsFactorAndIsPraised() {
		enter(0, 15);
		int[][] reds = { { 1, 3 }, { 1, 4 }, { 1, 5 }, { 1, 6 }, { 1, 7 }, { 2, 7 }, { 3, 7 }, { 4, 7 } };
		// Blue over rows 0 to 5 and columns 2 to 7, except the entry, then eight reds in an L from
		// the cube under the rabbit.
		for (int r = 0; r < 6; r++)
			for (int c = 2; c < 8; c++)
				if (!(r == 0 && c == 3))
					put(r, c, BLUE);
		for (int[] cell : reds)
			put(cell[0], cell[1], RED);
		Praise praise = h.first(Praise.class);
		// The praise has no region until a big group is eaten.
		assertNull(praise.region);
		g.tint();
		play(1, 3);
		// 8 × 30 × 1.8 = 432.
		assertEquals(432, g.getScore());
		assertTrue(praise.isVisible());
		assertEquals("nice", ((com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion) praise.region).name);
	}

	/**
	 * Reachability: the rabbit walks the A* path through empty cells to a cell beside a candy where
	 * it can stand; an empty cell it would fall through, or a candy above it, does not count.
	 */
	@Test
	public void aCandyIsReachableFromACellWhereTheRabbitCanStandAndNotAboveIt() {
		enter(0, 15);
		// The rabbit cannot stand at (0,2) or (1,2), which have empty cells below them. Only from
		// (2,2), on the green at (3,2), does a candy come in reach: the blue at (2,1). The red at
		// (1,1), beside (1,2), does not.
		int[][] board = { { 0, 1, GREEN }, { 0, 2, 0 }, { 0, 4, GREEN }, { 1, 0, GREEN }, { 1, 1, RED }, { 1, 2, 0 },
				{ 1, 3, GREEN }, { 2, 0, GREEN }, { 2, 1, BLUE }, { 2, 2, 0 }, { 2, 3, GREEN }, { 3, 1, GREEN }, { 3, 2, GREEN } };
		for (int[] cell : board)
			put(cell[0], cell[1], cell[2]);
		g.tint();
		assertTrue(chosen().contains("2,1"));
		assertFalse(chosen().contains("1,1"));

		// Eating the blue moves the rabbit into its cell for 1 power; the red above it is still
		// not highlighted.
		play(2, 1);
		at(2, 1);
		assertTrue(empty(2, 1));
		assertEquals(39, power());
		assertFalse(chosen().contains("1,1"));
	}

	/** Group selection: same colour and side by side only; a cage, a diagonal and the board's edge end the group. */
	@Test
	public void aGroupIsTheSameColourSideBySideAndStopsAtCagesAndTheEdge() {
		enter(0, 15);
		// All blue but the entry; the reds and the caged red are put over it.
		for (int r = 0; r < 6; r++)
			for (int c = 0; c < 8; c++)
				if (!(r == 0 && c == 3))
					put(r, c, BLUE);
		int[][] reds = { { 1, 6 }, { 2, 6 }, { 2, 7 }, { 3, 0 }, { 3, 5 }, { 4, 7 } };
		for (int[] cell : reds)
			put(cell[0], cell[1], RED);
		put(3, 7, 100000 + RED);
		CubeManager cubes = g.getCubeManager();
		List<String> group = new ArrayList<String>();
		// From (2,6) the group takes the reds above and to the right, in the order
		// getSameColorCube returns them. It does not take (3,5), which touches (2,6) only at a
		// corner, or the caged red at (3,7). The red at (3,0), on the left edge, and the red at
		// (4,7), under the cage, each stand alone.
		for (Food food : cubes.getSameColorCube((Food) cube(2, 6)))
			group.add(food.getRow() + "," + food.getColumn());
		assertEquals(java.util.Arrays.asList("2,6", "1,6", "2,7"), group);
		assertEquals(1, cubes.getSameColorCube((Food) cube(3, 0)).size());
		assertEquals(1, cubes.getSameColorCube((Food) cube(4, 7)).size());
	}

	/** Falling: after eating, the rabbit falls through empty cells and items and stops above a cage. */
	@Test
	public void theRabbitFallsThroughEmptyCellsAndItemsAndStopsAboveACage() {
		enter(0, 15);
		// Under the red at (1,3): an empty cell, an item, another empty cell, then a cage at
		// (5,3).
		int[][] board = { { 1, 2, BLUE }, { 1, 3, RED }, { 1, 4, BLUE }, { 2, 3, 0 }, { 3, 3, 30000 }, { 4, 3, 0 },
				{ 5, 3, 100000 }, { 6, 3, 0 }, { 7, 3, 0 } };
		for (int[] cell : board)
			put(cell[0], cell[1], cell[2]);
		g.tint();
		// The rabbit falls past the item to (4,3), above the cage, and getFallStep there is 0.
		play(1, 3);
		at(4, 3);
		assertEquals(0, g.getCubeManager().getFallStep(4, 3));
	}

	/** Scoring: group size x 30 x 1, 1.2 from 3, 1.5 from 5, 1.8 from 8, 2 from 10. */
	@Test
	public void aGroupScoresItsSizeTimesThirtyTimesItsFactor() {
		// A scene built with null, used only for getScore(size); no harness is started.
		GameScene scene = new GameScene(null);
		int[] sizes = { 1, 2, 3, 4, 5, 7, 8, 9, 10, 20 };
		float[] factors = { 1, 1, 1.2f, 1.2f, 1.5f, 1.5f, 1.8f, 1.8f, 2, 2 };
		// The int cast truncates: 7 × 30 × 1.5 = 315 and 9 × 30 × 1.8 = 486.
		for (int i = 0; i < sizes.length; i++)
			assertEquals("size " + sizes[i], (int) (sizes[i] * 30 * factors[i]), scene.getScore(sizes[i]));
	}

	/** Stars: 3 - i for the first threshold i of levelStr (1-16: 20,10,0) that the power left reaches. */
	@Test
	public void theStarsComeFromThePowerLeftAgainstTheLevelsThresholds() {
		enter(0, 15);
		// Thresholds 20, 10 and 0: power 20 gives 3 stars, 19 and 10 give 2, and 9 and 0 give 1.
		int[] powers = { 20, 19, 10, 9, 0 };
		int[] stars = { 3, 2, 2, 1, 1 };
		for (int i = 0; i < powers.length; i++) {
			g.getRabbit().changePhysicalPower(powers[i]);
			int score = g.getScore();
			// Ends the one-floor level at once; the end dialog is the top child of the container,
			// and its star actors are named 1 to 3.
			g.toNextFloor(g.getOutColumn()[0], false);
			Group dialog = (Group) DialogContainerManager.getInstance().getChildren().peek();
			int shown = 0;
			for (int n = 1; n <= 3; n++)
				if (dialog.findActor("" + n) != null)
					shown++;
			assertEquals("power " + powers[i], stars[i], shown);
			assertEquals(score + powers[i] * 500, g.getScore());
			// Removing the dialog lets the next round peek at its own.
			dialog.remove();
		}
		// The saved stars stay at 3 from the first round, though later rounds earn fewer.
		assertEquals(3, Record.getInstance().readRankStar(0, 15));
	}

	/** Floors: each floor of 2-18 is built from the first range that covers it (templates 9, 10, 1). */
	@Test
	public void eachFloorIsBuiltFromItsOwnRange() {
		enter(1, 17);
		assertEquals(3, g.getMapManager().getTotalFoorNum());
		// First floor, from template 9: iron at (3,1) and stone at (5,2).
		assertEquals("Iron", cube(3, 1).getClass().getSimpleName());
		assertEquals("Stone", cube(5, 2).getClass().getSimpleName());
		walkOut();
		ready();
		// Second floor, from template 10: its walls leave null cells, and no cube with type id 1
		// or 2 is a BLOCK.
		assertNull(cube(2, 0));
		assertNull(cube(5, 7));
		for (BaseCube c : g.getCubeManager().Cubes)
			assertFalse(c != null && (c.getTypeId() == 1 || c.getTypeId() == 2) && c.getType() == CUBE_TYPE.BLOCK);
		walkOut();
		ready();
		assertEquals(2, g.getFloor());
		// Third floor, from template 1: a cube in every cell.
		for (BaseCube c : g.getCubeManager().Cubes)
			assertTrue(c != null);
		walkOut();
		// Leaving the third floor ends the level and shows the view named "203".
		h.until(() -> h.named("203") != null, 300);
	}
}
