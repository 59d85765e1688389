/*
 * Tests the lists screen, ListsFragment inside MainActivity, against a real TaskDatabase. Each
 * test seeds groups and tasks directly through the database, builds the activity with start, and
 * drives it with Gestures taps, drags, flings and merges. Assertions compare the rendered rows
 * (title, counts, strike-through, icon tint) with what queryGroups and queryTasks return, so
 * stored order and on-screen order are checked together. idle forces a 1080x1920 layout after
 * every wait so that row views exist to inspect.
 */
package com.privavio.list.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortListView;
import com.privavio.list.Gestures;
import com.privavio.list.Singletons;
import com.privavio.list.appgratis.R;
import com.privavio.list.database.TaskDatabase;
import com.privavio.list.util.PreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListsScreenTest {

	Context context;
	TaskDatabase db;
	PreferencesHelper prefs;
	MainActivity activity;
	ListsFragment fragment;
	/**
	 * The fragment's drag-sort list; view and text read its child views, which are only the rows
	 * currently laid out, so a row index is a child index.
	 */
	DragSortListView list;

	@Before
	public void setUp() throws Exception {
		Singletons.reset();
		context = RuntimeEnvironment.getApplication();
		db = TaskDatabase.getInstance(context);
		prefs = PreferencesHelper.getInstance(context);
		// Without this MainActivity opens the welcome guide, and the ListsFragment cast in start
		// would fail.
		prefs.markFirstLaunchDone();
	}

	/**
	 * Inserts a group with the given title and display_order, then adds tasks named title plus
	 * index; for example, addList("Home", 2, 3) adds Home0, Home1 and Home2. Returns the new group
	 * id.
	 */
	long addList(String title, int order, int tasks) {
		ContentValues values = new ContentValues();
		values.put("title", title);
		values.put("display_order", order);
		long id = db.insertGroup(null, values);
		for (int i = 0; i < tasks; i++) {
			db.insertTask(id, title + i);
		}
		return id;
	}

	/**
	 * Builds a fresh MainActivity on each call, so calling it again mid-test re-reads everything
	 * from the database, as a restart would.
	 */
	void start() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		fragment = (ListsFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
		list = fragment.listView;
		idle(500);
	}

	/**
	 * Runs pending work, then measures and lays out the decor view at exactly 1080x1920, because
	 * list rows only exist as children after a layout pass.
	 */
	void idle(long ms) {
		Gestures.idle(ms);
		View decor = activity.getWindow().getDecorView();
		decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 1080, 1920);
	}

	TextView view(int row, int id) {
		return (TextView) list.getChildAt(row).findViewById(id);
	}

	String text(int row) {
		return view(row, R.id.text).getText().toString();
	}

	/**
	 * Returns titles in the order queryGroups(false) yields them; the archive test shows that this
	 * query leaves out archived groups.
	 */
	List<String> titles() {
		List<String> titles = new ArrayList<>();
		try (Cursor c = db.queryGroups(false)) {
			while (c.moveToNext()) {
				titles.add(c.getString(c.getColumnIndex("title")));
			}
		}
		return titles;
	}

	/**
	 * Reads one integer column of a group; the group must exist, because the cursor is read at its
	 * first row.
	 */
	int column(long listId, String name) {
		try (Cursor c = db.queryGroup(listId)) {
			c.moveToFirst();
			return c.getInt(c.getColumnIndex(name));
		}
	}

	/**
	 * Closes the cursor it is given after counting, so callers can pass a fresh query inline.
	 */
	int count(Cursor c) {
		try (c) {
			return c.getCount();
		}
	}

	/**
	 * Types into the fragment's edit bar and fires the IME done action, as the keyboard's done key
	 * would, then idles a second so the list can refresh.
	 */
	void submit(String title) {
		EditText edit = fragment.editLayout.findViewById(R.id.edit_text);
		edit.setText(title);
		edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
		idle(1000);
	}

	/**
	 * The tint on a row's folder icon; tests compare it with a MULTIPLY filter from multiply,
	 * relying on PorterDuffColorFilter equality of colour and mode.
	 */
	PorterDuffColorFilter iconFilter(int row) {
		return (PorterDuffColorFilter) list.getChildAt(row).findViewById(R.id.ic_folder).getBackground().getColorFilter();
	}

	PorterDuffColorFilter multiply(int color) {
		return new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY);
	}

	@Test
	public void showsTheListsWithCountsIconsAndTitle() {
		prefs.setListTitle("Errands");
		long home = addList("Home", 2, 3);
		ContentValues values = new ContentValues();
		// Checking one of Home's three tasks and then recalculating should make its row show 2
		// unchecked out of 3.
		values.put("checked", 1);
		try (Cursor c = db.queryTasks(home)) {
			c.moveToFirst();
			db.updateTask(values, c.getLong(c.getColumnIndex("_id")));
		}
		db.recalculateGroup(home);
		// values now holds both checked=1 and icon_index=2, so Work is stored as checked with icon
		// 2 and has no tasks.
		values.put("icon_index", 2);
		db.updateGroup(new ContentValues(values), addList("Work", 1, 0));
		ContentValues icon = new ContentValues();
		icon.put("icon_index", 3);
		// Home gets icon 3, so its row tint must be colour 3 of list_icon_colors.
		db.updateGroup(icon, home);
		start();
		assertEquals("Errands", activity.getActionBar().getTitle().toString());
		// Home is row 0: it has the higher display_order, and Work is checked.
		assertEquals("Home", text(0));
		assertEquals("2", view(0, R.id.unchecked_task_count).getText().toString());
		assertEquals(" / 3", view(0, R.id.task_count).getText().toString());
		int[] colors = context.getResources().getIntArray(R.array.list_icon_colors);
		assertEquals(multiply(colors[3]), iconFilter(0));
		assertEquals(0, view(0, R.id.text).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
		assertEquals("Work", text(1));
		assertTrue((view(1, R.id.text).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		// A checked list is drawn in light grey text with a grey icon tint, which replaces its
		// stored icon colour 2.
		int grey = context.getResources().getColor(R.color.light_gray_text_color);
		assertEquals(grey, view(1, R.id.text).getCurrentTextColor());
		assertEquals(multiply(grey), iconFilter(1));
		assertFalse(fragment.emptyView.isShown());
	}

	@Test
	public void showsTheEmptyTextWithoutLists() {
		start();
		// With no seeded groups the adapter is empty and the fragment's empty view is shown.
		assertEquals(0, list.getCount());
		assertTrue(fragment.emptyView.isShown());
	}

	@Test
	public void addsAListAtTheTop() {
		addList("Old", 1, 0);
		start();
		// The add button only opens the edit bar; the group is inserted on submit.
		activity.findViewById(R.id.btn_add).performClick();
		idle(1000);
		assertTrue(fragment.editLayout.isShown());
		submit("New");
		// The new group sits above Old in stored order as well as on screen.
		assertEquals(Arrays.asList("New", "Old"), titles());
		assertEquals("New", text(0));
		assertFalse(fragment.editLayout.isShown());
	}

	@Test
	public void emptyTitleAddsNothing() {
		start();
		activity.findViewById(R.id.btn_add).performClick();
		idle(1000);
		// An empty title inserts nothing and leaves the edit bar open.
		submit("");
		assertEquals(0, db.countGroups());
		assertTrue(fragment.editLayout.isShown());
	}

	@Test
	public void doubleTapRenamesInPlace() {
		long id = addList("Old", 1, 0);
		start();
		// Double tap opens the edit bar pre-filled with the current title; submitting updates that
		// group instead of adding one, so countGroups stays 1.
		Gestures.doubleTap(list, 0);
		idle(1000);
		EditText edit = fragment.editLayout.findViewById(R.id.edit_text);
		assertEquals("Old", edit.getText().toString());
		submit("Renamed");
		assertEquals(Arrays.asList("Renamed"), titles());
		assertEquals("Renamed", text(0));
		assertEquals(1, db.countGroups());
	}

	@Test
	public void tapOpensTheTasks() {
		addList("A", 2, 0);
		long b = addList("B", 1, 0);
		start();
		// Row 1 is B, because A has the higher display_order; the intent must carry B's id under
		// task_group_id, with -1 only as the default for a missing extra.
		Gestures.tap(list, 1);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(TasksActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(b, intent.getLongExtra("task_group_id", -1));
	}

	@Test
	public void dragReordersAndTheOrderStays() {
		addList("A", 3, 0);
		addList("B", 2, 0);
		addList("C", 1, 0);
		start();
		// Dragging row 0 (A) to position 2 gives B, C, A; the second start rebuilds the activity
		// to prove that the new order was stored.
		Gestures.drag(list, 0, 2);
		idle(500);
		assertEquals(Arrays.asList("B", "C", "A"), titles());
		start();
		assertEquals("B", text(0));
		assertEquals("A", text(2));
	}

	@Test
	public void flingLeftRemovesWithUndoAndDeletesTasksLater() {
		long a = addList("A", 2, 2);
		addList("B", 1, 0);
		start();
		View undoBar = activity.findViewById(R.id.undobar);
		// A left fling removes A from the query results at once, while the undo bar is offered.
		Gestures.fling(list, 0, true);
		idle(500);
		assertEquals(Arrays.asList("B"), titles());
		assertEquals("B", text(0));
		assertTrue(undoBar.isShown());
		activity.findViewById(R.id.undobar_button).performClick();
		// Undo restores A with both of its tasks; the 5.1 s wait lets any pending delete run, and
		// the tasks must survive it.
		idle(5100);
		assertEquals(Arrays.asList("A", "B"), titles());
		assertEquals(2, count(db.queryAllTasks(a)));
		// Without undo, after 5.1 s A's tasks are gone from queryAllTasks, not just its row.
		Gestures.fling(list, 0, true);
		idle(5100);
		assertEquals(Arrays.asList("B"), titles());
		assertEquals(0, count(db.queryAllTasks(a)));
	}

	@Test
	public void flingRightChecksToTheEndAndBack() {
		long a = addList("A", 3, 0);
		addList("B", 2, 0);
		addList("C", 1, 0);
		start();
		// A right fling checks A, which moves it to the end in stored order and strikes it
		// through; flinging its new row 2 unchecks it and returns it to the top.
		Gestures.fling(list, 0, false);
		idle(500);
		assertEquals(Arrays.asList("B", "C", "A"), titles());
		assertEquals(1, column(a, "checked"));
		assertTrue((view(2, R.id.text).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		Gestures.fling(list, 2, false);
		idle(500);
		assertEquals(Arrays.asList("A", "B", "C"), titles());
		assertEquals(0, column(a, "checked"));
		assertEquals(0, view(0, R.id.text).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
	}

	@Test
	public void mergeMovesTheTasksAndUpdatesTheCounts() {
		long a = addList("A", 2, 2);
		long b = addList("B", 1, 1);
		start();
		// Merging row 0 (A, 2 tasks) into row 1 (B, 1 task) removes A and moves its tasks, so B
		// holds 3 and its row shows " / 3".
		Gestures.merge(list, 0, 1);
		idle(500);
		assertEquals(Arrays.asList("B"), titles());
		assertEquals(0, count(db.queryAllTasks(a)));
		assertEquals(3, count(db.queryAllTasks(b)));
		assertEquals(context.getString(R.string.toast_lists_merged), ShadowToast.getTextOfLatestToast());
		assertEquals(" / 3", view(0, R.id.task_count).getText().toString());
	}

	@Test
	public void mergeWorksWhileScrolled() {
		// 100 groups with display_order 0 to 99 and one task each, so the list must scroll.
		for (int i = 0; i < 100; i++) {
			addList("L" + i, i, 1);
		}
		start();
		list.setSelection(80);
		idle(500);
		int first = list.getFirstVisiblePosition();
		// Requiring the first visible position to exceed the child count makes adapter positions
		// and child indices differ, so mixing them up during the merge would hit the wrong rows.
		assertTrue(first > list.getChildCount());
		// The target's id is taken from column 0 of its cursor row before the merge changes the
		// adapter.
		long target = ((Cursor) list.getItemAtPosition(first + 1)).getLong(0);
		Gestures.merge(list, first, first + 1);
		idle(500);
		// One group fewer, and the target now holds its own task plus the merged one.
		assertEquals(99, titles().size());
		assertEquals(2, count(db.queryAllTasks(target)));
	}

	@Test
	public void iconPickerStoresTheIcon() {
		addList("A", 2, 0);
		long b = addList("B", 1, 0);
		start();
		// Tapping the folder icon opens a grid picker; clicking position 5 must store icon_index
		// 5, close the dialog and tint the icon with colour 5.
		list.getChildAt(1).findViewById(R.id.ic_folder).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		GridView grid = dialog.findViewById(R.id.grid_view);
		grid.performItemClick(null, 5, 0);
		idle(500);
		assertEquals(5, column(b, "icon_index"));
		assertFalse(dialog.isShowing());
		int[] colors = context.getResources().getIntArray(R.array.list_icon_colors);
		assertEquals(multiply(colors[5]), iconFilter(1));
	}

	@Test
	public void menuEditsTheScreenTitle() {
		start();
		// The edit-title menu opens a dialog whose IME done action saves the title to preferences
		// and sets it on the action bar.
		shadowOf(activity).clickMenuItem(R.id.action_edit_action_title);
		idle(1000);
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText edit = dialog.findViewById(R.id.edit_text);
		edit.setText("Chores");
		edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
		idle(500);
		assertEquals("Chores", prefs.getListTitle());
		assertEquals("Chores", activity.getActionBar().getTitle().toString());
	}

	@Test
	public void menuHidesCheckedListsAndKeepsIt() {
		addList("A", 2, 0);
		ContentValues checked = new ContentValues();
		checked.put("checked", 1);
		db.updateGroup(checked, addList("B", 1, 0));
		start();
		// Hiding checked lists leaves only A; the second start shows that the setting was stored
		// and that the menu item now reads as show, and toggling again shows both lists.
		shadowOf(activity).clickMenuItem(R.id.action_hide_checked_list);
		idle(500);
		assertTrue(prefs.isHideChecked());
		assertEquals(1, list.getCount());
		start();
		assertEquals(1, list.getCount());
		assertEquals(context.getString(R.string.menu_show_checked_list),
				shadowOf(activity).getOptionsMenu().findItem(R.id.action_hide_checked_list).getTitle().toString());
		shadowOf(activity).clickMenuItem(R.id.action_hide_checked_list);
		idle(500);
		assertFalse(prefs.isHideChecked());
		assertEquals(2, list.getCount());
	}

	@Test
	public void menuOpensHelpAndSettings() {
		start();
		shadowOf(activity).clickMenuItem(R.id.action_help);
		assertEquals(HelpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		shadowOf(activity).clickMenuItem(R.id.action_settings);
		assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void archiveHidesTheListAndItsTasksUntilUndone() {
		// Database only, no UI: an archived group leaves queryGroups(false) and its tasks leave
		// queryActiveTasks, and both return when it is unarchived.
		long a = addList("A", 1, 1);
		db.setGroupArchived(a, true);
		assertEquals(0, count(db.queryGroups(false)));
		assertEquals(0, count(db.queryActiveTasks(a)));
		db.setGroupArchived(a, false);
		assertEquals(Arrays.asList("A"), titles());
		assertEquals(1, count(db.queryActiveTasks(a)));
	}

	@Test
	public void mergeCountsSkipHiddenTasksAndCountChecked() {
		long a = addList("A", 2, 3);
		long b = addList("B", 1, 1);
		// A's three tasks become one checked, one hidden and one plain.
		try (Cursor c = db.queryTasks(a)) {
			c.moveToFirst();
			ContentValues values = new ContentValues();
			values.put("checked", 1);
			db.updateTask(values, c.getLong(c.getColumnIndex("_id")));
			c.moveToNext();
			db.hideTask(c.getLong(c.getColumnIndex("_id")), a);
		}
		// moveTasks returns 3 for A's three tasks, yet B's task_count after recalculating is 3
		// (its own task plus A's two not hidden), so the hidden task does not count, while the
		// checked one still counts in checked_task_count.
		assertEquals(3, db.moveTasks(a, b));
		db.recalculateGroup(b);
		assertEquals(3, column(b, "task_count"));
		assertEquals(1, column(b, "checked_task_count"));
	}
}
