/*
 * Drives the first-launch welcome guide in MainActivity under Robolectric. One test waits for the
 * guide's animation thread and checks that every gesture message ends up in the container in
 * reverse order. The other presses next, checks that the first-launch flag is cleared, and checks
 * that relaunching with the started intent shows the lists screen. Singletons.reset runs before
 * each activity is built, so every test starts from reset shared state.
 */
package com.privavio.list.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privavio.list.Gestures;
import com.privavio.list.Singletons;
import com.privavio.list.appgratis.R;
import com.privavio.list.util.PreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {

	MainActivity activity;

	@Before
	public void setUp() throws Exception {
		Singletons.reset();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	WelcomeGuideFragment guide() {
		return (WelcomeGuideFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
	}

	@Test
	public void firstLaunchPlaysTheGuide() throws Exception {
		// join with a timeout returns after 2 s even if the thread is still running; the idle that
		// follows gives the posted rows time to land before they are counted.
		guide().animThread.join(2000);
		Gestures.idle(4000);
		String[] messages = activity.getResources().getStringArray(R.array.guide_messages_for_gestures);
		ViewGroup rows = guide().messageContainer;
		assertEquals(messages.length, rows.getChildCount());
		for (int i = 0; i < messages.length; i++) {
			// Rows are expected newest first: message i sits at child length-1-i, so with three
			// messages the first message is child 2 and the last is child 0.
			TextView text = rows.getChildAt(messages.length - 1 - i).findViewById(R.id.text1);
			assertEquals(messages[i], text.getText().toString());
		}
		// A further 12 s of idle checks that the guide stops adding rows once every message has
		// been shown.
		Gestures.idle(12000);
		assertEquals(messages.length, rows.getChildCount());
		assertEquals(activity.getString(R.string.guide_title), activity.getActionBar().getTitle().toString());
		assertTrue(activity.findViewById(R.id.btn_next).isShown());
	}

	@Test
	public void nextOpensTheListsAndLaterLaunchesSkipTheGuide() {
		activity.findViewById(R.id.btn_next).performClick();
		assertFalse(PreferencesHelper.getInstance(activity).isFirstLaunch());
		// The intent started by next is fed back into a new MainActivity, so the relaunch sees the
		// cleared first-launch flag and shows ListsFragment instead of the guide.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
		MainActivity again = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		Gestures.idle(500);
		assertTrue(again.getFragmentManager().findFragmentById(android.R.id.content) instanceof ListsFragment);
	}
}
