/*
 * Stand-in for the carrier's billing SDK (cn.egame.terminal.paysdk), which cannot be had here.
 * No money moves: every purchase answers unpaid, unless a test's own call to setPaying(true) has
 * told it to pay.
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

public class EgamePay {
	/** The error code of an unpaid answer. */
	public static final int NOT_PAID = -1;
	private static final String TAG = "EgamePay";
	private static Activity activity;
	private static boolean paying;

	public static void init(Activity a) {
		activity = a;
		Log.i(TAG, "init " + a.getClass().getSimpleName());
	}

	/** For tests only: whether the next purchases are paid. */
	public static void setPaying(boolean pay) {
		paying = pay;
	}

	public static void pay(Activity a, Map<String, String> params, EgamePayListener listener) {
		String alias = params.get("toolsAlias");
		Log.i(TAG, "pay toolsAlias=" + alias + (a == activity ? "" : " (not the initialised activity)"));
		if (paying)
			listener.paySuccess(params);
		else
			listener.payFailed(params, NOT_PAID);
	}
}
