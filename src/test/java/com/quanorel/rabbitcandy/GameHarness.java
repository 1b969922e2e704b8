/*
 * Builds a RabbitCandyBase with the desktop's services, after clearing the saved record, the
 * EnergyUtil singleton and the rank map flag that an earlier harness in the same JVM left behind.
 * The headless application is made once and shared by every harness. The test thread moves the
 * game on by calling frame, which runs the posted runnables and then the game's render. The other
 * helpers find actors through the current state's stage and send taps through the game's input
 * multiplexer. A test sets its saved values after construction and before create, which it calls
 * directly or through toMenu.
 */
package com.quanorel.rabbitcandy;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.quanorel.rabbitcandy.billing.BillingCenter;
import com.quanorel.rabbitcandy.scene.GameScene;
import com.quanorel.rabbitcandy.scene.RankMapScene;
import com.quanorel.rabbitcandy.scene.State;
import com.quanorel.rabbitcandy.scene.game.basecube.BaseCube;
import com.quanorel.rabbitcandy.scene.game.basecube.CubeFactory;
import com.quanorel.rabbitcandy.scene.game.basecube.CubeManager;
import com.quanorel.rabbitcandy.scene.game.basecube.NoneCube;
import com.quanorel.rabbitcandy.ui.DialogContainerManager;
import com.quanorel.rabbitcandy.util.EnergyUtil;
import com.quanorel.rabbitcandy.util.Platform;

import org.mockito.Mockito;

import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the game as the desktop start builds it, on the headless backend with a stand-in GPU and a
 * 720x1280 screen. The test thread drives the frames and the taps.
 */
public class GameHarness {
	/**
	 * Static, so it is made once per JVM; later harnesses reuse its posted-runnable queue and
	 * preferences.
	 */
	private static HeadlessApplication app;

	public final RabbitCandyBase game;
	/** Billing ids that the game asked to pay, in order. */
	public final List<Integer> payments = new ArrayList<Integer>();
	/** Whether this test's purchases are paid. */
	public boolean paying;

	public GameHarness() {
		if (app == null) {
			HeadlessApplicationConfiguration cfg = new HeadlessApplicationConfiguration();
			cfg.updatesPerSecond = -1;
			// Its own listener is an empty adapter, so its loop never renders the game; this
			// harness calls the game's create and render itself.
			app = new HeadlessApplication(new ApplicationAdapter() {
			}, cfg);
		}
		// Set after the app exists, and again on every construction, so these GL and graphics
		// objects are the ones in use, whatever the app installed.
		Gdx.gl = Gdx.gl20 = gpu();
		Gdx.graphics = new MockGraphics() {
			@Override
			public int getWidth() {
				return 720;
			}

			@Override
			public int getHeight() {
				return 1280;
			}

			@Override
			public int getBackBufferWidth() {
				return 720;
			}

			@Override
			public int getBackBufferHeight() {
				return 1280;
			}

			// A fixed step, so every frame moves game time on by 1/60 s however long the frame
			// took in real time.
			@Override
			public float getDeltaTime() {
				return 1 / 60f;
			}
		};
		// Clearing and flushing gives every harness an empty record, which EnergyTest relies on
		// when it writes its own values before create.
		Gdx.app.getPreferences(Record.FILE_RECORD_NAME).clear();
		Gdx.app.getPreferences(Record.FILE_RECORD_NAME).flush();
		// The last game's energy ticker thread runs on: its countdown is put out of reach, and it no
		// longer calls its top menu, whose EnergyUtil.getInstance() would build a second EnergyUtil.
		EnergyUtil last = (EnergyUtil) reset(EnergyUtil.class);
		if (last != null) {
			// The old ticker's countdown can no longer end, so it adds no energy into the new
			// test's record.
			last.updateTime = Integer.MAX_VALUE;
			last.setDelegate(null);
		}
		// A won level leaves RankMapScene.autoIn set for the next rank map; a new start has it unset.
		try {
			Field autoIn = RankMapScene.class.getDeclaredField("autoIn");
			autoIn.setAccessible(true);
			autoIn.setBoolean(null, false);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		// Cleared so the desktop game does not inherit a platform set by an earlier test.
		Platform.getInstance().setPlatform(null);
		// The desktop start's services, but billing pays where the test says so.
		game = new RabbitCandyBase(new DesktopLauncher.DesktopEvent() {
			@Override
			public void pay(int tag, BillingCenter.BillingResultListener lister) {
				// Every request is recorded, paid or not; the listener is only called when paying
				// is true.
				payments.add(tag);
				if (paying)
					lister.paySuccess();
			}
		}, DesktopLauncher.DESKTOP);
	}

	/** Clears a lazily created singleton, so the next getInstance() starts anew; returns the old one. */
	public static Object reset(Class<?> singleton) {
		try {
			Field instance = singleton.getDeclaredField("instance");
			instance.setAccessible(true);
			Object old = instance.get(null);
			// The static field must be named instance; the old object is returned so a caller can
			// switch it off.
			instance.set(null, null);
			return old;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Answers GL calls so that resource creation succeeds. glGen and glCreate calls that return an
	 * int get handle 1, framebuffer status is complete, and compile and link queries get 1 written
	 * into slot 0 of the IntBuffer. Every other call gets Mockito's defaults (0, false or null).
	 */
	private static GL20 gpu() {
		return Mockito.mock(GL20.class, invocation -> {
			String name = invocation.getMethod().getName();
			Class<?> type = invocation.getMethod().getReturnType();
			if (type == int.class && (name.startsWith("glGen") || name.startsWith("glCreate")))
				return 1;
			if (name.equals("glCheckFramebufferStatus"))
				return GL20.GL_FRAMEBUFFER_COMPLETE;
			if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
				int query = invocation.getArgument(1);
				if (query == GL20.GL_COMPILE_STATUS || query == GL20.GL_LINK_STATUS)
					((IntBuffer) invocation.getArgument(2)).put(0, 1);
				return null;
			}
			return Mockito.RETURNS_DEFAULTS.answer(invocation);
		});
	}

	/** create(), then frames until the menu shows. */
	public GameHarness toMenu() {
		// Waits up to 3000 frames, or at least 3 s, for the menu scene with no transition running.
		game.create();
		until(() -> state() instanceof com.quanorel.rabbitcandy.scene.MenuScene && idle(), 3000);
		return this;
	}

	public State state() {
		return game.getCurrentState();
	}

	public Stage stage() {
		try {
			Field field = State.class.getDeclaredField("gameStage");
			field.setAccessible(true);
			// Read on every call, so after a change of state it returns the new state's stage.
			return (Stage) field.get(state());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Whether the screen transition has ended. */
	public boolean idle() {
		return game.getLastState() == null;
	}

	/** One frame: the posted runnables (timers), then the game's render. */
	public void frame() {
		// Runnables come first, so a timer posted during the last frame has acted before this
		// render.
		app.executeRunnables();
		game.render();
	}

	public void frames(int n) {
		for (int i = 0; i < n; i++)
			frame();
	}

	/** Frames for about the given seconds of real time, so that timers fire too. */
	public void wait(float seconds) {
		// Bounded by real time, not by a frame count: each loop is one frame plus a 15 ms sleep,
		// so 1.5 s is roughly 90 frames but fewer on a slow machine. Each frame still advances the
		// game by 1/60 s.
		long end = System.currentTimeMillis() + (long) (seconds * 1000);
		while (System.currentTimeMillis() < end) {
			frame();
			sleep(15);
		}
	}

	/** Frames until the condition holds, at most maxFrames (or 3 s), each with a short real-time pause. */
	public void until(BooleanSupplier condition, int maxFrames) {
		// At least 3 s of real time, so that a gdx Timer (the menu's 1.5 s walk-off) fires on a fast machine too.
		long end = System.currentTimeMillis() + 3000;
		// Runs while the condition is false and either fewer than maxFrames have passed or 3 s
		// have not: with maxFrames 600 on a fast machine, it keeps going until the 3 s are up.
		for (int i = 0; (i < maxFrames || System.currentTimeMillis() < end) && !condition.getAsBoolean(); i++) {
			frame();
			sleep(2);
		}
		// Checked once more, so a condition that never holds fails the test rather than letting it
		// go on.
		assertTrue("condition not reached", condition.getAsBoolean());
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A tap at stage coordinates (y up), through the game's input multiplexer. */
	public void tap(float x, float y) {
		int sx = Math.round(x);
		// Screen y runs downward, so stage y 100 on this 1280-high screen becomes screen y 1180.
		int sy = Math.round(1280 - y);
		game.getMultiplexer().touchDown(sx, sy, 0, Input.Buttons.LEFT);
		game.getMultiplexer().touchUp(sx, sy, 0, Input.Buttons.LEFT);
		// Down and up are sent at the same instant, then one frame runs so the game can react.
		frame();
	}

	/** A tap on the middle of an actor. */
	public void tap(Actor actor) {
		// The actor's centre, taken in its own coordinates and turned into stage coordinates.
		Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		tap(p.x, p.y);
	}

	/** Every actor of the given class on the stage, in drawing order. */
	public <T extends Actor> List<T> all(Class<T> type) {
		List<T> found = new ArrayList<T>();
		collect(stage().getRoot(), type, found);
		return found;
	}

	/** The actor of that name (the game names its buttons by their ids), open dialogs first, as they lie on top. */
	public Actor named(String name) {
		Actor inDialog = DialogContainerManager.getInstance().findActor(name);
		// The dialog search runs first, so when the stage also holds an actor of the same name,
		// the dialog's one is returned.
		return inDialog != null ? inDialog : stage().getRoot().findActor(name);
	}

	public <T extends Actor> T first(Class<T> type) {
		List<T> found = all(type);
		// null on no match, so callers must check before using the result.
		return found.isEmpty() ? null : found.get(0);
	}

	private static <T extends Actor> void collect(Group group, Class<T> type, List<T> found) {
		// Depth first, each parent before its children, in the same order the stage draws them.
		for (Actor actor : group.getChildren()) {
			if (type.isInstance(actor))
				found.add(type.cast(actor));
			if (actor instanceof Group)
				collect((Group) actor, type, found);
		}
	}

	/** Puts the cube of that cell flag (0: an empty cell) at the cell, as the board build would. */
	public static BaseCube put(GameScene g, int row, int column, int flag) {
		CubeManager cubes = g.getCubeManager();
		// The old cube is removed first, so the stage never holds two actors for one cell.
		if (cubes.getCubeByIndex(row, column) != null)
			cubes.getCubeByIndex(row, column).remove();
		// Map value 1, the value AStar treats as enterable, goes to an empty cell or to a flag
		// whose ten-thousands digit is 3. For 10200, 10200 / 10000 % 10 = 1, so the cell gets 0.
		// For 30000 the digit is 3, so the cell gets 1.
		g.map[row][column] = flag == 0 || flag / 10000 % 10 == 3 ? 1 : 0;
		BaseCube cube = flag == 0 ? new NoneCube(g, row, column) : CubeFactory.getInstance().getCubeByType(g, row, column, flag);
		cubes.Cubes.set(cubes.getCubeIndex(row, column), cube);
		g.CurScene.addActor(cube);
		return cube;
	}

	/**
	 * A plain red candy under the rabbit, plain candies of other colours beside and below it: a tap on
	 * it eats it alone, and the rabbit steps onto its cell without passing or falling onto anything the
	 * random board holds. Returns the red candy.
	 */
	public static BaseCube candyUnderTheRabbit(GameScene g) {
		// The cell directly below the rabbit.
		int row = g.getRabbit().getRow() + 1, column = g.getRabbit().getColumn();
		put(g, row, column - 1, 10200);
		put(g, row, column + 1, 10200);
		put(g, row + 1, column, 10300);
		// The red candy goes in last, after its three neighbours, and is the cube returned.
		BaseCube candy = put(g, row, column, 10000);
		g.tint();
		return candy;
	}
}
