package com.quanorel.rabbitcandy.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.quanorel.rabbitcandy.GameHarness;
import com.quanorel.rabbitcandy.Record;

import org.junit.Test;

public class ScreensTest {

	private static boolean shows(GameHarness h, String text) {
		for (Label label : h.all(Label.class))
			if (label.getText().toString().equals(text))
				return true;
		return false;
	}

	@Test
	public void loadingSavesTheDaysFirstStartAndEndsInTheMenu() {
		GameHarness h = new GameHarness();
		h.game.create();
		assertTrue(h.state() instanceof LoadingState);
		assertTrue(shows(h, "首次加载不消耗流量哦"));
		long first = Record.getInstance().readLong(Record.KEY_FIRST_LOG_TIME, 0);
		assertNotEquals(0, first);
		h.until(() -> h.state() instanceof MenuScene && h.idle(), 3000);

		// A second start on the same day keeps the saved time and shows another tip.
		GameHarness again = new GameHarness();
		Record.getInstance().saveLong(Record.KEY_FIRST_LOG_TIME, first);
		again.game.create();
		assertEquals(first, Record.getInstance().readLong(Record.KEY_FIRST_LOG_TIME, 0));
		assertTrue(!shows(again, "首次加载不消耗流量哦"));
	}
}
