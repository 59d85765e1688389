/*
 * Tests SettingActivity's rows at 360x800 dp: row 0 picks a theme colour, row 1 a font, rows 2 to
 * 4 are switches, and rows 5 to 7 start rate, share and feedback intents. Each setting is checked
 * in PreferencesHelper, in its visible effect and, for most, again after a fresh open. pick clicks
 * an item in the latest picker dialog, whether a grid or a font list, and requires that dialog to
 * close.
 */
package com.privavio.list.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class SettingsScreenTest {

	private Context ctx;
	private PreferencesHelper prefs;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		Singletons.reset();
		ctx = RuntimeEnvironment.getApplication();
		prefs = PreferencesHelper.getInstance(ctx);
	}

	private void open() {
		activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		Gestures.idle(500);
	}

	private ListView rows() {
		return (ListView) activity.findViewById(android.R.id.list);
	}

	/**
	 * The 200 ms idle after each tap lets the dialog or intent that the tap triggers exist before
	 * the caller looks for it.
	 */
	private void tapRow(int i) {
		Gestures.tap(rows(), i);
		Gestures.idle(200);
	}

	/**
	 * Reads the action bar's background colour through its private mContainerView and mBackground
	 * fields, since ActionBar has no getter for the drawn background.
	 */
	private int barColor() {
		Object container = ReflectionHelpers.getField(activity.getActionBar(), "mContainerView");
		return ((ColorDrawable) ReflectionHelpers.getField(container, "mBackground")).getColor();
	}

	private void pick(int position) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		Gestures.idle(200);
		// Theme dialogs hold grid_view and font dialogs hold font_list; whichever one is present
		// gets the click.
		AbsListView items = dialog.findViewById(R.id.grid_view) != null
				? dialog.findViewById(R.id.grid_view) : dialog.findViewById(R.id.font_list);
		items.performItemClick(items.getChildAt(position), position, position);
		Gestures.idle(1000);
		assertFalse(dialog.isShowing());
	}

	private Switch toggle(int row) {
		return rows().getChildAt(row).findViewById(R.id.toggle);
	}

	/**
	 * Unwraps a chooser, so callers see the inner intent whether or not the row wrapped it in
	 * ACTION_CHOOSER.
	 */
	private Intent started(int row) {
		tapRow(row);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return Intent.ACTION_CHOOSER.equals(intent.getAction()) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
	}

	@Test
	public void themeColourColoursTheActionBarAndIsKept() {
		open();
		int[] themes = ctx.getResources().getIntArray(R.array.color_themes);
		// With no saved choice the bar shows the first theme colour.
		assertEquals(themes[0], barColor());
		tapRow(0);
		GridView grid = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.grid_view);
		Gestures.idle(200);
		// The grid must show one swatch per theme colour, each tinted by MULTIPLY with that
		// colour.
		assertEquals(themes.length, grid.getChildCount());
		for (int i = 0; i < themes.length; i++) {
			ImageView swatch = grid.getChildAt(i).findViewById(R.id.image);
			assertEquals(new PorterDuffColorFilter(themes[i], PorterDuff.Mode.MULTIPLY), swatch.getDrawable().getColorFilter());
		}
		pick(3);
		assertEquals(themes[3], prefs.getCurrentThemeColor());
		assertEquals(themes[3], barColor());
		// Reopening proves that the choice was stored, not only applied to this activity.
		open();
		assertEquals(themes[3], barColor());
	}

	@Test
	public void fontIsStoredAndApplied() {
		open();
		tapRow(1);
		pick(2);
		assertEquals(2, prefs.getFontThemeIndex());
		TextView subtitle = rows().getChildAt(1).findViewById(R.id.text2);
		// The font row's subtitle names the chosen font, and row 0's title uses the very Typeface
		// instance the helper returns for index 2, as assertSame requires.
		assertEquals(PreferencesHelper.FONT_NAMES[2], subtitle.getText().toString());
		TextView title = rows().getChildAt(0).findViewById(R.id.text);
		assertNotNull(title.getTypeface());
		assertSame(prefs.getFontTypeface(ctx, 2), title.getTypeface());
	}

	@Test
	public void switchesAreStoredAndKept() {
		open();
		// All three switches start on, and clicking each one turns vibrator, ringtone and shake
		// all off in preferences.
		for (int row = 2; row <= 4; row++) {
			assertTrue(toggle(row).isChecked());
			toggle(row).performClick();
		}
		assertFalse(prefs.isVibratorOn());
		assertFalse(prefs.isRingtoneOn());
		assertFalse(prefs.isShakeOn());
		// A theme change in between must not reset the switches, either on screen or in
		// preferences.
		tapRow(0);
		pick(3);
		Gestures.idle(200);
		for (int row = 2; row <= 4; row++) {
			assertFalse(toggle(row).isChecked());
		}
		assertFalse(prefs.isVibratorOn());
		assertFalse(prefs.isRingtoneOn());
		assertFalse(prefs.isShakeOn());
		open();
		for (int row = 2; row <= 4; row++) {
			assertFalse(toggle(row).isChecked());
		}
	}

	@Test
	public void rateShareAndFeedback() {
		open();
		String pkg = ctx.getPackageName();
		// Rate opens a market details link for this package, share sends text that contains the
		// store web link for it, and feedback uses a mailto address.
		Intent rate = started(5);
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=" + pkg, rate.getDataString());
		Intent share = started(6);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=" + pkg));
		Intent mail = started(7);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());
	}
}
