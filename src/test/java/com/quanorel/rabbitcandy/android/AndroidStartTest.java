/*
 * Runs the Android start under Robolectric. The splash hands over to MainActivity, which sets the
 * platform and keeps the screen on, and the game's event object carries pay, exit, more games and
 * lifecycle calls into the EgamePay and agent classes. The tests check these effects through log
 * tags, toasts and dialogs. Each test builds its own activity, but EgamePay's paying switch is
 * static, so unpaid resets it after every test.
 */
package com.quanorel.rabbitcandy.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.WindowManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.egame.terminal.paysdk.EgamePay;

import com.quanorel.rabbitcandy.EgameSplash;
import com.quanorel.rabbitcandy.MainActivity;
import com.quanorel.rabbitcandy.RabbitCandyBase;
import com.quanorel.rabbitcandy.util.Platform;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AndroidStartTest {

	@After
	public void unpaid() {
		EgamePay.setPaying(false);
	}

	private static List<String> log(String tag) {
		// Messages for one tag, oldest first, from everything ShadowLog has captured.
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			lines.add(item.msg);
		return lines;
	}

	private static MainActivity start() {
		// setup takes the activity through create, start and resume before it is returned.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void splashShowsItsLayoutThenStartsTheGame() throws Exception {
		EgameSplash splash = Robolectric.buildActivity(EgameSplash.class).setup().get();
		ViewGroup content = splash.findViewById(android.R.id.content);
		assertEquals(1, content.getChildCount());
		assertFalse(splash.isFinishing());

		// Waits 3.5 s of real time, then runs what the main looper has queued, before reading
		// which activity the splash started.
		Thread.sleep(3500);
		ShadowLooper.idleMainLooper();
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void mainActivityStartsTheGame() {
		MainActivity activity = start();
		assertSame(Platform.PlatformType.DIANXIN, Platform.getInstance().getPlatform());
		assertTrue((activity.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertTrue(log("EgamePay").contains("init MainActivity"));
		RabbitCandyBase game = (RabbitCandyBase) activity.getApplicationListener();
		// The game's event object must be MainActivity's inner class, not the desktop
		// DesktopEvent.
		assertSame(MainActivity.class, game.event.getClass().getEnclosingClass());
	}

	@Test
	public void payReachesTheSdkAndOnlySuccessReachesTheGame() {
		MainActivity activity = start();
		RabbitCandyBase game = (RabbitCandyBase) activity.getApplicationListener();
		final int[] paid = { 0 };
		com.quanorel.rabbitcandy.billing.BillingCenter.BillingResultListener listener =
				new com.quanorel.rabbitcandy.billing.BillingCenter.BillingResultListener() {
					@Override
					public void paySuccess() {
						paid[0]++;
					}
				};

		// With paying off, tag 4 still reaches the SDK log and a toast is shown, but the listener
		// count stays 0.
		game.event.pay(4, listener);
		ShadowLooper.idleMainLooper();
		assertTrue(log("EgamePay").contains("pay toolsAlias=TOOL17"));
		assertEquals(0, paid[0]);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("支付失败"));

		EgamePay.setPaying(true);
		// The same tag with paying on calls paySuccess exactly once.
		game.event.pay(4, listener);
		ShadowLooper.idleMainLooper();
		assertEquals(1, paid[0]);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());

		// For tag 12 the logged line is exactly "pay toolsAlias=", with no alias after it.
		game.event.pay(12, listener);
		ShadowLooper.idleMainLooper();
		assertTrue(log("EgamePay").contains("pay toolsAlias="));
	}

	@Test
	public void exitShowsTheExitScreenAndCancelReturnsToTheGame() {
		MainActivity activity = start();
		((RabbitCandyBase) activity.getApplicationListener()).event.exit();
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		// The negative button closes the dialog and leaves the activity running.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void moreGamesShowsTheMoreGamesPage() {
		MainActivity activity = start();
		((RabbitCandyBase) activity.getApplicationListener()).event.moreGame();
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("More games", shadowOf(dialog).getTitle().toString());
	}

	@Test
	public void pauseAndResumeReachAnalytics() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		controller.pause();
		List<String> agent = log("EgameAgent");
		// Only the last EgameAgent line is checked, so earlier lines from setup do not matter.
		assertEquals("onPause MainActivity", agent.get(agent.size() - 1));
		controller.resume();
		agent = log("EgameAgent");
		assertEquals("onResume MainActivity", agent.get(agent.size() - 1));
	}
}
