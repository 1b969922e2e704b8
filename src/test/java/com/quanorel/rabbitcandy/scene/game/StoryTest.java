/*
 * Plays the story of level 1-1 and the unlock dialogs of levels 1-8 and 1-10 through
 * LevelEndTest's helpers, checking the text shown after each tap. tapOn advances a story dialog by
 * tapping away from the board. The teach zone must ignore every tap but the one on the candy it
 * marks. A story built in the test shows its dialog without a mask while the board still takes
 * taps.
 */
package com.quanorel.rabbitcandy.scene.game;

import static com.quanorel.rabbitcandy.scene.game.LevelEndTest.cube;
import static com.quanorel.rabbitcandy.scene.game.LevelEndTest.dialogShows;
import static com.quanorel.rabbitcandy.scene.game.LevelEndTest.enter;
import static com.quanorel.rabbitcandy.scene.game.LevelEndTest.game;
import static com.quanorel.rabbitcandy.scene.game.LevelEndTest.noDialog;
import static com.quanorel.rabbitcandy.scene.game.LevelEndTest.press;
import static com.quanorel.rabbitcandy.scene.game.LevelEndTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quanorel.rabbitcandy.GameHarness;
import com.quanorel.rabbitcandy.Record;
import com.quanorel.rabbitcandy.scene.GameScene;
import com.quanorel.rabbitcandy.scene.game.basecube.BaseCube;
import com.quanorel.rabbitcandy.scene.game.story.StoryEvent;
import com.quanorel.rabbitcandy.scene.game.story.StorySection;
import com.quanorel.rabbitcandy.ui.Dialog;
import com.quanorel.rabbitcandy.ui.GameAnimationButton;

import org.junit.Test;

import java.util.ArrayList;

/** D10: the story of 1-1 and the unlock dialogs, from the shipped data (story and attr open). */
public class StoryTest {

	/** A tap on the screen away from the board, then time for the dialogs to slide. */
	private static void tapOn(GameHarness h) {
		// The 40 frames let the next dialog slide in.
		h.tap(360, 1200);
		h.frames(40);
	}

	@Test
	public void storyDialogsAdvanceOnTapsAndATeachZoneWaitsForItsAction() {
		GameHarness h = enter(0, 0);
		GameScene g = game(h);
		StoryEvent story = g.getEvent();
		h.frames(40);
		assertTrue(shows(h, "肚子好饿……"));
		tapOn(h);
		assertTrue(shows(h, "咦？这里有好多糖果！"));
		tapOn(h);
		assertTrue(shows(h, "我是糖果精灵。\n点兔兔身边的糖果，\n就能吃掉一整片同色糖果。"));
		tapOn(h);
		// The teach zone over the candy under the entry: taps elsewhere, on the screen or a masked
		// candy, change nothing.
		assertTrue(shows(h, "点这颗糖果试试！"));
		// The zone over the candy under the entry sits at y 803.
		assertEquals(803, story.getZone().getY(), 0);
		tapOn(h);
		// Copied first, since taps may change the highlight; taps on the masked row 0 candies
		// beside the rabbit must leave it at (0,3).
		for (BaseCube cube : new ArrayList<BaseCube>(g.getTint()))
			if (cube.getRow() == 0) {
				h.tap(cube);
				h.frames(40);
			}
		assertEquals(3, g.getRabbit().getColumn());
		assertEquals(0, g.getRabbit().getRow());
		assertTrue(shows(h, "点这颗糖果试试！"));
		// Only the marked candy at (1,3) moves the story on to its next line.
		h.tap(cube(g, 1, 3));
		h.until(() -> shows(h, "好吃！\n每吃一次要花1点体力。"), 600);
		h.frames(40);
		tapOn(h);
		assertTrue(shows(h, "走到下面的出口就过关啦！\n点一下继续。"));
		tapOn(h);
		h.frames(20);
		// After the last tap the story has finished, removed its children and left the rabbit free
		// to move.
		assertTrue(story.isFinished());
		assertEquals(0, story.getChildren().size);
		assertTrue(g.getRabbit().canOperator());
	}

	/** A story whose first section has no mask shows its dialog, and the board under it takes taps. */
	@Test
	public void aStoryWithoutAMaskShowsItsDialog() {
		GameHarness h = enter(0, 15);
		StoryEvent story = game(h).getEvent();
		// One section with one line and no mask; the story is added at layer 1 before its sections
		// are set.
		StorySection talk = new StorySection();
		talk.setContent(new String[] { "你好" });
		talk.setRoleName("糖果精灵");
		talk.setRolePicIndex(2);
		talk.setDialogY(60);
		game(h).addActorByLayer(story, 1);
		story.setSections(new StorySection[] { talk });
		h.frames(40);
		assertTrue(shows(h, "你好"));
		BaseCube candy = GameHarness.candyUnderTheRabbit(game(h));
		h.tap(candy);
		// The candy under the rabbit is eaten in spite of the dialog, and the rabbit falls into
		// its row.
		h.until(() -> game(h).getRabbit().getRow() == candy.getRow(), 300);
	}

	private static GameAnimationButton okButton(GameHarness h) {
		// OK is the GameAnimationButton named "0" whose parent is a Dialog.
		for (GameAnimationButton button : h.all(GameAnimationButton.class))
			if ("0".equals(button.getName()) && button.getParent() instanceof Dialog)
				return button;
		throw new AssertionError("no OK");
	}

	@Test
	public void unlockDialogsIntroduceCubeTypesAndSkills() {
		// 1-10 introduces iron and stone, one dialog after the other.
		GameHarness h = enter(0, 9);
		h.frames(60);
		// Each press of OK shows the next unlock; after the second, no dialog remains.
		assertTrue(dialogShows("ItemUnlock"));
		assertTrue(shows(h, "铁块"));
		press(h, "0");
		assertTrue(shows(h, "石块"));
		press(h, "0");
		assertTrue(noDialog());
		// 1-8 unlocks the cross prop.
		h = enter(0, 7);
		h.frames(60);
		assertTrue(shows(h, "十字道具"));
		// Opening 1-8 saves unlock_cross as true.
		assertTrue(Record.getInstance().readBoolean("unlock_cross", false));
		// The dialog's skill icon is a prop button named "0" too; OK is the animated one.
		h.tap(okButton(h));
		// 70 frames for the dialog to close.
		h.frames(70);
		assertFalse(dialogShows("ItemUnlock"));
	}
}
