/*
 * Walks a GameHarness through menus, maps and dialogs to the spots where purchases open, and
 * offers the lookups that the tests assert with. Navigation helpers tap, then run frames until the
 * expected scene is current and the harness is idle. They chain in order: worldMap, then world,
 * then level, then play. Lookups search the scene2d tree: named for tappable actors, hasImage for
 * atlas regions, shows for label text, and dialog for the newest dialog in DialogContainerManager.
 */
package com.quanorel.rabbitcandy.purchase;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.quanorel.rabbitcandy.GameHarness;
import com.quanorel.rabbitcandy.Record;
import com.quanorel.rabbitcandy.scene.GameScene;
import com.quanorel.rabbitcandy.scene.MenuScene;
import com.quanorel.rabbitcandy.scene.RankMapScene;
import com.quanorel.rabbitcandy.scene.WorldMapScene;
import com.quanorel.rabbitcandy.ui.Dialog;
import com.quanorel.rabbitcandy.ui.DialogContainerManager;

/** Ways through the game to the places where it opens its purchases. */
final class Shop {
	private Shop() {
	}

	/** create(), the menu, then its start. */
	static void worldMap(GameHarness h) {
		h.toMenu();
		startFromMenu(h);
	}

	/** The menu's start, then the world map. */
	static void startFromMenu(GameHarness h) {
		// Taps the menu's start at 360,500, then waits up to 900 frames for an idle world map.
		h.tap(360, 500);
		h.until(() -> h.state() instanceof WorldMapScene && h.idle(), 900);
		h.frames(60);
	}

	/** The world map's back, then the menu's start: the world map is built again. */
	static void worldMapAgain(GameHarness h) {
		// The world map's "10" actor leads back to the menu. Starting again builds the world map
		// anew, so it runs its unlock checks once more.
		h.tap(named(h.stage().getRoot(), "10"));
		h.until(() -> h.state() instanceof MenuScene && h.idle(), 900);
		h.frames(30);
		startFromMenu(h);
	}

	/** A world's tile on the world map (0-based), then its rank map. */
	static void world(GameHarness h, int world) {
		h.tap(named(h.stage().getRoot(), "0" + world));
		h.until(() -> h.state() instanceof RankMapScene && h.idle(), 900);
		h.frames(30);
	}

	/** The pipe of the level shown as the given number: its info dialog opens. */
	static Dialog level(GameHarness h, int number) {
		// Matches a label whose text is the number and whose parent is a RankIn still attached to
		// a group, then taps that RankIn's first child. If no label matches, nothing is tapped and
		// whatever dialog is already open is returned.
		for (Label label : h.all(Label.class))
			if (label.getText().toString().equals(String.valueOf(number)) && label.getParent().getParent() != null
					&& label.getParent().getClass().getSimpleName().equals("RankIn")) {
				h.tap(label.getParent().getChildren().first());
				break;
			}
		h.frames(60);
		return dialog();
	}

	/** The level dialog's Start, on to the level until the rabbit can be played. */
	static GameScene play(GameHarness h) {
		press(h, "308");
		h.until(() -> h.state() instanceof GameScene && h.idle(), 900);
		GameScene game = (GameScene) h.state();
		// The scene can be idle before the rabbit is ready, so this also waits for canOperator and
		// a non-empty tint.
		h.until(() -> game.getRabbit().canOperator() && !game.getTint().isEmpty(), 900);
		return game;
	}

	/**
	 * From the world map to level 1-16, ready to play: a level without story or intro dialogs, whose
	 * board holds plain candies only, so that the rabbit takes no item as it comes in.
	 */
	static GameScene plainLevel(GameHarness h) {
		// Level 16 is index 15, and setting the unlock maximum to 15 makes its pipe open.
		Record.getInstance().saveInteger(Record.KEY_UNLOCK_MAX_RANK, 15);
		world(h, 0);
		level(h, 16);
		return play(h);
	}

	/** The newest dialog on screen, or null. */
	static Dialog dialog() {
		Dialog found = null;
		// Children are kept in the order they were added, so the last Dialog found is the newest
		// one.
		for (Actor actor : DialogContainerManager.getInstance().getChildren())
			if (actor instanceof Dialog)
				found = (Dialog) actor;
		return found;
	}

	/** Taps the newest dialog's button of that name ("0" close, "1" buy), then lets it act. */
	static void press(GameHarness h, String name) {
		tap(h, named(dialog(), name));
		h.frames(45);
	}

	/** Taps a top-menu group's button, then lets its dialog come up. */
	static void open(GameHarness h, Group group) {
		h.tap(group.getChildren().first());
		h.frames(60);
	}

	/** A tap on a point of the actor that no other actor covers. */
	static void tap(GameHarness h, Actor actor) {
		// Tries a 7x7 grid of points inside the actor. For x, i maps to eighths 7, 2, 5, 4, 3, 6,
		// 1 because an odd i uses 8 - i; y steps from 1/8 to 7/8. A point counts when the stage
		// hit, or one of its ancestors, is the actor itself.
		for (int i = 1; i < 8; i++)
			for (int j = 1; j < 8; j++) {
				Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() * (i % 2 == 1 ? 8 - i : i) / 8,
						actor.getHeight() * j / 8));
				for (Actor hit = h.stage().hit(p.x, p.y, true); hit != null; hit = hit.getParent())
					if (hit == actor) {
						h.tap(p.x, p.y);
						return;
					}
			}
		// When no grid point reaches the actor, the error names what covers its centre.
		Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		throw new AssertionError("covered: " + actor.getName() + " by " + h.stage().hit(p.x, p.y, true));
	}

	/**
	 * Depth-first search that checks each child before its own children. An actor counts only when
	 * its name matches and it has listeners, so a non-interactive actor with the same name is
	 * skipped. Returns null when nothing matches.
	 */
	static Actor named(Group group, String name) {
		for (Actor actor : group.getChildren()) {
			if (name.equals(actor.getName()) && actor.getListeners().size > 0)
				return actor;
			if (actor instanceof Group) {
				Actor found = named((Group) actor, name);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** Whether the actor, or any actor in it, is an image of that atlas region. */
	static boolean hasImage(Actor actor, String region) {
		// Matches by the name of the atlas region behind the image's TextureRegionDrawable, then
		// checks children the same way.
		if (actor instanceof Image && ((Image) actor).getDrawable() instanceof TextureRegionDrawable) {
			Object r = ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion();
			if (r instanceof AtlasRegion && ((AtlasRegion) r).name.equals(region))
				return true;
		}
		if (actor instanceof Group)
			for (Actor child : ((Group) actor).getChildren())
				if (hasImage(child, region))
					return true;
		return false;
	}

	/** The top menu's countdown "mm:ss", or null when it is hidden. */
	static String countdown(GameHarness h) {
		for (Label label : h.all(Label.class))
			if (label.getText().toString().matches("\\d\\d:\\d\\d"))
				return label.getParent().isVisible() ? label.getText().toString() : null;
		return null;
	}

	/**
	 * Matches the exact text and checks only the label's own visible flag, not whether its parents
	 * are visible.
	 */
	static boolean shows(GameHarness h, String text) {
		for (Label label : h.all(Label.class))
			if (label.getText().toString().equals(text) && label.isVisible())
				return true;
		return false;
	}
}
