/*
 * Starts the game in a fixed LWJGL3 window, giving RabbitCandyBase a DesktopEvent for its platform
 * services and the DESKTOP resolver for its platform, channel and language. main stays inside the
 * Lwjgl3Application constructor while the game loop runs, and ends the process once that returns.
 * GameHarness builds its test game from these same two objects and overrides only pay, so a change
 * to either one also changes what the tests run.
 */
package com.quanorel.rabbitcandy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.quanorel.rabbitcandy.billing.BillingCenter;
import com.quanorel.rabbitcandy.util.Logger;

/**
 * Desktop entry point, the game's test mode: music and sound start off and no carrier is set.
 * There is no billing here, so every purchase stays unpaid.
 */
public class DesktopLauncher {

	/** The desktop's platform services. */
	public static class DesktopEvent implements PlatFormEvent {

		@Override
		public void pay(int tag, BillingCenter.BillingResultListener lister) {
			// Unpaid: the listener is never told of a success.
			Logger.i("pay " + tag + ": no billing on the desktop, unpaid");
		}

		@Override
		public void exit() {
			// Only ends the libgdx loop; the process then ends through the System.exit that
			// follows the application in main.
			Gdx.app.exit();
		}

		@Override
		public String getVersion() {
			// Callers get null and no version string on the desktop.
			return null;
		}

		@Override
		public void moreGame() {
		}

		@Override
		public String getGameInfo() {
			// As with getVersion, callers get null rather than game info.
			return null;
		}

		@Override
		public void analytisis(String event) {
		}

		@Override
		public void showDialog(PlatFormEventLisenter lisenter) {
		}

		@Override
		public void callAndroid(int arg) {
		}
	}

	/**
	 * Shared and stateless: every call returns the same constant values.
	 */
	public static final PlatformResolver DESKTOP = new PlatformResolver() {

		@Override
		public String getDefaultLanguage() {
			// null: the desktop supplies no default language.
			return null;
		}

		@Override
		public RabbitCandyBase.Platform getPlatform() {
			return RabbitCandyBase.Platform.Desktop;
		}

		@Override
		public RabbitCandyBase.PUBLISH_CHANNELS getPublishChannel() {
			return RabbitCandyBase.PUBLISH_CHANNELS.DAODAOPAY;
		}
	};

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration cfg = new Lwjgl3ApplicationConfiguration();
		cfg.setTitle("Rabbit Candy");
		// The game's 720x1280 shape at three quarters; the stage stretches over it.
		cfg.setWindowedMode(540, 960);
		// With resizing off, the window stays at the 540x960 set above.
		cfg.setResizable(false);
		new Lwjgl3Application(new RabbitCandyBase(new DesktopEvent(), DESKTOP), cfg);
		// The game's loop has ended (its exit or the window's close): end the process, as MainActivity's exit does.
		System.exit(0);
	}
}
