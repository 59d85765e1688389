/*
 * Exercises HelpActivity's usage screen at a fixed 360x800 dp size. The gesture rows come from the
 * help_item array, and the start and stop menu items run and end a demonstration on the fragment's
 * mAnimThread. startShown also checks, on every call, that exactly one of start and stop is
 * visible. A finished demonstration leaves one extra row in the adapter and animates rows 4 to 6,
 * while stopping early must end the thread and restore the original row count.
 */
package com.privavio.list.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Menu;
import android.widget.ListView;
import android.widget.TextView;

import com.privavio.list.Gestures;
import com.privavio.list.Singletons;
import com.privavio.list.appgratis.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class HelpScreenTest {

	private Activity activity;
	private HelpFragment fragment;

	@Before
	public void setUp() throws Exception {
		Singletons.reset();
		activity = Robolectric.buildActivity(HelpActivity.class).setup().get();
		Gestures.idle(500);
		fragment = (HelpFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
	}

	private ListView rows() {
		return (ListView) activity.findViewById(android.R.id.list);
	}

	/**
	 * Fails if start and stop are both visible or both hidden, then reports whether start is the
	 * one shown.
	 */
	private boolean startShown() {
		Menu menu = shadowOf(activity).getOptionsMenu();
		assertEquals(!menu.findItem(R.id.action_start).isVisible(), menu.findItem(R.id.action_stop).isVisible());
		return menu.findItem(R.id.action_start).isVisible();
	}

	@Test
	public void showsTheGestureRows() {
		String[] items = activity.getResources().getStringArray(R.array.help_item);
		// getChildCount counts only rows that were laid out, so this relies on the fixed screen
		// size fitting every help row.
		assertEquals(items.length, rows().getChildCount());
		for (int i = 0; i < items.length; i++) {
			assertEquals(items[i], ((TextView) rows().getChildAt(i).findViewById(R.id.text)).getText().toString());
		}
		assertEquals(activity.getString(R.string.title_usage), activity.getActionBar().getTitle().toString());
		assertTrue(startShown());
	}

	@Test
	public void startPlaysTheDemonstration() throws Exception {
		int rowCount = rows().getAdapter().getCount();
		shadowOf(activity).clickMenuItem(R.id.action_start);
		assertFalse(startShown());
		// Polls in 50 ms steps, with a real sleep for the background thread and an idle for posted
		// work, until start reappears or 20 s pass; 20000 / 50 gives at most 400 rounds.
		for (long waited = 0; !startShown() && waited < 20000; waited += 50) {
			Thread.sleep(50);
			Gestures.idle(50);
		}
		assertTrue(startShown());
		assertEquals(rowCount + 1, rows().getAdapter().getCount());
		// Rows 4, 5 and 6 must still carry an animation when the run ends.
		for (int row = 4; row <= 6; row++) {
			assertTrue("row " + row, rows().getChildAt(row).getAnimation() != null);
		}
	}

	@Test
	public void stopEndsTheDemonstration() throws Exception {
		int rowCount = rows().getAdapter().getCount();
		shadowOf(activity).clickMenuItem(R.id.action_start);
		// Stop is clicked straight after start with no idle in between, so the thread is stopped
		// mid-run and the menu flips back at once.
		shadowOf(activity).clickMenuItem(R.id.action_stop);
		assertTrue(startShown());
		// join waits up to 1 s; isAlive then proves that the thread ended rather than the wait
		// timing out.
		fragment.mAnimThread.join(1000);
		assertFalse(fragment.mAnimThread.isAlive());
		// 15 s of idle lets any pending row changes run, after which the row count must match its
		// value before start.
		Gestures.idle(15000);
		assertEquals(rowCount, rows().getAdapter().getCount());
		assertTrue(startShown());
	}
}
