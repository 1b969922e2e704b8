/*
 * Checks the in-game props on level 1-16 through the shared helpers of LevelEndTest, which open a
 * level with given key and value pairs, such as prop counts, and play it frame by frame. The use
 * helper chooses a prop, taps the first highlighted candy not excluded and waits for the effect.
 * The tests then read the changed cells, the saved counts and the prop buttons. They cover using
 * up owned props, the per-play limit when props are not used up, and a box's skill as a single
 * use.
 */
package com.quanorel.rabbitcandy.scene.game;

import static com.quanorel.rabbitcandy.scene.game.LevelEndTest.closeOffer;
import static com.quanorel.rabbitcandy.scene.game.LevelEndTest.cube;
import static com.quanorel.rabbitcandy.scene.game.LevelEndTest.dialogShows;
import static com.quanorel.rabbitcandy.scene.game.LevelEndTest.enter;
import static com.quanorel.rabbitcandy.scene.game.LevelEndTest.game;
import static com.quanorel.rabbitcandy.scene.game.LevelEndTest.noDialog;
import static com.quanorel.rabbitcandy.scene.game.LevelEndTest.press;
import static com.quanorel.rabbitcandy.scene.game.LevelEndTest.ready;
import static com.quanorel.rabbitcandy.scene.game.LevelEndTest.replayed;
import static com.quanorel.rabbitcandy.scene.game.LevelEndTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.quanorel.rabbitcandy.GameHarness;
import com.quanorel.rabbitcandy.Record;
import com.quanorel.rabbitcandy.prop.BaseProp;
import com.quanorel.rabbitcandy.prop.KillNow;
import com.quanorel.rabbitcandy.scene.GameScene;
import com.quanorel.rabbitcandy.scene.game.basecube.BaseCube;
import com.quanorel.rabbitcandy.scene.game.basecube.BaseCube.CUBE_TYPE;
import com.quanorel.rabbitcandy.scene.game.basecube.Food;

import org.junit.Test;

import java.util.Arrays;

/** D9: the props on a shipped level (1-16: one floor of plain candies). */
public class PropTest {

	private static int count(String key) {
		// -1 marks a key that was never saved.
		return Record.getInstance().readInteger(key, -1);
	}

	/**
	 * Chooses the prop, then taps the first candy it highlighted, other than those given, and lets the
	 * prop's effect land. Returns that candy.
	 */
	private static Food use(GameHarness h, BaseProp prop, BaseCube... others) {
		// Five frames let the prop's highlight appear. Only Food cells count, and the first one
		// not in others is tapped; 40 frames then let the effect land.
		h.tap(prop);
		h.frames(5);
		Food target = null;
		for (BaseCube cube : game(h).getTint())
			if (target == null && cube instanceof Food && !Arrays.asList(others).contains(cube))
				target = (Food) cube;
		assertNotNull("no candy highlighted for the prop", target);
		h.tap(target);
		h.frames(40);
		return target;
	}

	@Test
	public void propsMakeCrossAndBombCandiesBreakACubeFireTheSpecialsAndAreCounted() {
		// One of each prop owned.
		GameHarness h = enter(0, 15, "prop_cross", 1, "prop_boom", 1, "prop_hummer", 1, "prop_blasting", 1,
				"prop_kill", 1);
		GameScene g = game(h);
		GameUIManager ui = g.getUiManager();
		// The candy under the rabbit is kept for the hammer.
		BaseCube below = cube(g, 1, 3);
		// The cross turns a candy's addTypeId to 2 and the bomb to 3; the second use skips the
		// first target, so two different candies change.
		Food first = use(h, ui.crossBtn, below);
		assertEquals(2, first.getAddTypeId());
		Food second = use(h, ui.boomBtn, below, first);
		assertEquals(3, second.getAddTypeId());
		// The hammer highlights the candy under the rabbit and removes it.
		h.tap(ui.hummerBtn);
		h.frames(5);
		assertTrue(g.getTint().contains(below));
		h.tap(below);
		h.frames(40);
		assertEquals(CUBE_TYPE.NONE, cube(g, 1, 3).getType());
		ready(h);
		// Blasting fires both special candies, wherever they lie.
		h.tap(ui.blastingBtn);
		h.frames(10);
		ready(h);
		// Each special candy's cell now holds a different cube, so both went off.
		assertNotSame(first, cube(g, first.getRow(), first.getColumn()));
		assertNotSame(second, cube(g, second.getRow(), second.getColumn()));
		// All four owned props are spent: each count is back to 0, and the cross button shows 0.
		assertEquals(0, count("prop_cross") + count("prop_boom") + count("prop_hummer") + count("prop_blasting"));
		assertEquals(0, ui.crossBtn.getNumUnit().getNum());
		// KillNow: the rabbit clears the floor and leaves by the exit.
		h.tap(h.first(KillNow.class));
		h.until(() -> dialogShows("Victory"), 900);
		assertEquals(0, count("prop_kill"));
	}

	@Test
	public void withSecretPropsAreNotUsedUpButStillLimitedPerPlayOfALevel() {
		// Secret bought, no crosses owned.
		GameHarness h = enter(0, 15, "is_buy_secret", true, "prop_cross", 0, "energy", 30);
		GameScene g = game(h);
		BaseProp cross = g.getUiManager().crossBtn;
		// Five uses are allowed in one play; none buys anything or changes the saved count.
		for (int i = 0; i < 5; i++)
			use(h, cross);
		assertTrue(h.payments.isEmpty());
		assertEquals(0, count("prop_cross"));
		// The sixth is refused: the prop is not chosen and the limit message shows.
		h.tap(cross);
		h.frames(5);
		assertFalse(cross.isChoose());
		assertTrue(shows(h, "每关最多用5次"));
		// A replay gives the level's uses back.
		g.getRabbit().changePhysicalPower(-1);
		h.until(() -> dialogShows("tili"), 600);
		h.frames(60);
		press(h, "0");
		press(h, "" + g.GAME_BTN_DIALOG_OVER_PLAYAGAIN);
		replayed(h);
		use(h, cross);
		assertEquals(0, count("prop_cross"));
	}

	@Test
	public void theBoxSkillIsOneFreeUseOfAPropNotOwned() {
		GameHarness h = enter(0, 15);
		GameScene g = game(h);
		GameUIManager ui = g.getUiManager();
		// A box's skill lands as the extra button, here the bomb.
		g.setAddSkillId(1);
		assertTrue(ui.addSkillBtn.isVisible());
		// The extra button makes a bomb candy without a dialog and then hides; nothing is bought,
		// and prop_boom stays 0.
		Food target = use(h, ui.addSkillBtn);
		assertTrue(noDialog());
		assertEquals(3, target.getAddTypeId());
		assertFalse(ui.addSkillBtn.isVisible());
		assertEquals(0, count("prop_boom"));
		assertTrue(h.payments.isEmpty());
		// Used up: the bomb at 0 opens the shop; another box of the same skill gives one more use.
		h.tap(ui.boomBtn);
		closeOffer(h, 60);
		g.setAddSkillId(1);
		assertTrue(ui.addSkillBtn.isVisible());
	}
}
