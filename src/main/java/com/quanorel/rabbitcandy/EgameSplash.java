/*
 * Shows the splash layout for about three seconds, then opens MainActivity and finishes. A
 * background thread sleeps one second per step while count rises from 0 to 3, and onDestroy
 * interrupts that sleep.
 */
package com.quanorel.rabbitcandy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quanorel.rabbitcandy.july.R;

public class EgameSplash extends Activity {

	private int	count	= 0;	//闪屏数
	private Thread	thread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.egame_splash);

		thread = new Thread(new Runnable() {

			@Override
			public void run() {
				// Three passes run: count values 0, 1 and 2 pass the test, and 3 ends the loop.
				while (count <= 2) {
					count++;
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						// The splash was destroyed (back pressed or recreated): no start from here.
						return;
					}
				}
				startActivity(new Intent(EgameSplash.this, MainActivity.class));
				finish();
			}
		});
		thread.start();

	}

	@Override
	protected void onDestroy() {
		thread.interrupt();
		super.onDestroy();
	}
}
