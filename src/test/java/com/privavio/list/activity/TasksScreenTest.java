/*
 * Tests the tasks screen, TasksActivity with its TaskListFragment, for one group named Home that
 * setUp creates. Tasks are seeded into TaskDatabase through task and reminderTask, start builds
 * the activity with Home's id in task_group_id, and assertions read both the rows and the stored
 * columns through stored and intOf. The action bar title shows the counts as "Home
 * (unchecked/total) " with a trailing space, and the scheduled alarms in the shadow AlarmManager
 * show when reminders are armed or cancelled. settle idles and then lays views out at 480x800 so
 * that row children exist.
 */
package com.privavio.list.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortListView;
import com.privavio.list.Gestures;
import com.privavio.list.Singletons;
import com.privavio.list.appgratis.R;
import com.privavio.list.database.TaskDatabase;
import com.privavio.list.util.AlarmHelper;
import com.privavio.list.util.DateHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.SensorEventBuilder;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class TasksScreenTest {

	private Application app;
	private TaskDatabase db;
	private AlarmManager alarms;
	/**
	 * Id of the Home group that every task helper inserts into.
	 */
	private long home;
	private TasksActivity activity;
	private TaskListFragment fragment;
	private DragSortListView list;

	@Before
	public void setUp() throws Exception {
		Singletons.reset();
		app = RuntimeEnvironment.getApplication();
		db = TaskDatabase.getInstance(app);
		alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		home = newList("Home");
	}

	private long newList(String title) {
		ContentValues values = new ContentValues();
		values.put("title", title);
		return db.insertGroup(null, values);
	}

	/**
	 * Inserts into Home and, when a column is given, stores the value as text in that column and
	 * recalculates Home's counts; for example, task("Done", "checked", 1) adds a checked task and
	 * updates the checked count.
	 */
	private long task(String title, String column, Object value) {
		long id = db.insertTask(home, title);
		if (column != null) {
			ContentValues values = new ContentValues();
			// Precondition: value is non-null whenever column is, because toString is called on
			// it.
			values.put(column, value.toString());
			db.updateTask(values, id);
			db.recalculateGroup(home);
		}
		return id;
	}

	/** A reminder due tomorrow, armed as the editor would. */
	private long reminderTask(String title) {
		long id = task(title, "reminder_enabled", 1);
		Date due = new Date(System.currentTimeMillis() + 86400000L);
		db.updateTaskDueDate(id, due);
		db.updateTaskReminderOffset(id, 0);
		// The alarm is scheduled here directly, so tests can count it in the shadow AlarmManager
		// before the screen opens.
		AlarmHelper.getInstance(app).scheduleReminder(id, due, 0);
		return id;
	}

	/**
	 * Taking a controller lets shakeClearsCheckedTasks add an accelerometer to the activity's
	 * SensorManager before setup runs.
	 */
	private void start(ActivityController<TasksActivity> controller) {
		activity = controller.setup().get();
		Gestures.idle(1000);
		fragment = (TaskListFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
		list = fragment.listView;
		layout();
	}

	private void start() {
		start(controller());
	}

	private ActivityController<TasksActivity> controller() {
		Intent intent = new Intent(app, TasksActivity.class).putExtra("task_group_id", home);
		return Robolectric.buildActivity(TasksActivity.class, intent);
	}

	/**
	 * Measures and lays out at exactly 480x800 so that list rows exist as children for row.
	 */
	private void layout() {
		View decor = activity.getWindow().getDecorView();
		decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, 800);
	}

	private void settle() {
		Gestures.idle(1000);
		layout();
	}

	private String title() {
		return activity.getActionBar().getTitle().toString();
	}

	private View row(int i) {
		return list.getChildAt(i);
	}

	private TextView text(int i, int id) {
		return (TextView) row(i).findViewById(id);
	}

	private String rowTitle(int i) {
		return text(i, R.id.text).getText().toString();
	}

	/**
	 * Returns an open cursor moved to its first row; for a deleted task it has no rows, which
	 * intOf turns into -1.
	 */
	private Cursor stored(long id) {
		Cursor c = db.queryTask(id);
		c.moveToFirst();
		return c;
	}

	/**
	 * Gives -1 once the task no longer exists, as after the delete in
	 * selectModeMovesMarksDoneAndDeletes.
	 */
	private int intOf(long id, String column) {
		Cursor c = stored(id);
		return c.getCount() == 0 ? -1 : c.getInt(c.getColumnIndex(column));
	}

	/**
	 * The drawable resource the star was created from, which tells ic_star_normal apart from
	 * ic_star_checked.
	 */
	private int star(int i) {
		ImageView star = row(i).findViewById(R.id.img_btn_priority);
		return shadowOf(star.getDrawable()).getCreatedFromResId();
	}

	private void submit(String text) {
		EditText edit = fragment.editLayout.findViewById(R.id.edit_text);
		edit.setText(text);
		edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
		settle();
	}

	private void menu(int id) {
		shadowOf(activity).clickMenuItem(id);
		settle();
	}

	/**
	 * Ticks a row's selection checkbox; it is used only while select mode is on.
	 */
	private void select(int i) {
		((CheckBox) row(i).findViewById(R.id.checkBox1)).performClick();
	}

	private void ok() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
	}

	private int alarmCount() {
		return shadowOf(alarms).getScheduledAlarms().size();
	}

	@Test
	public void showsTitleCountsAndRows() {
		task("Plain", null, null);
		task("Done", "checked", 1);
		long rich = reminderTask("Rich");
		db.updateTaskNote(rich, "two of them");
		db.updateTaskDueDate(rich, DateHelper.parseDefault("2030-01-07 09:30:00"));
		db.updateTaskRecurrence(rich, 1);
		task("Star", "priority", 1);
		start();
		// Three of four tasks are unchecked. Rows come back newest first, from Star down to Plain,
		// because each insert goes to the top; checking Done directly in the database does not
		// move it.
		assertEquals("Home (3/4) ", title());
		assertEquals("Star", rowTitle(0));
		// A starred task's star is fully opaque, and an unstarred one is drawn at half alpha.
		assertEquals(1f, row(0).findViewById(R.id.img_btn_priority).getAlpha(), 0);
		assertEquals("Rich", rowTitle(1));
		assertEquals("two of them", text(1, R.id.text_note).getText().toString());
		assertEquals(View.VISIBLE, text(1, R.id.text_note).getVisibility());
		// Recurrence 1 with a 09:30 due time is shown as "Every day 9:30 AM", along with the bell
		// for the armed reminder.
		assertEquals("Every day 9:30 AM", text(1, R.id.text2).getText().toString());
		assertEquals(View.VISIBLE, row(1).findViewById(R.id.reminder_img).getVisibility());
		assertEquals(0.5f, row(1).findViewById(R.id.img_btn_priority).getAlpha(), 0);
		assertEquals("Done", rowTitle(2));
		assertTrue((text(2, R.id.text).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		// Plain has no due date or reminder, so its second line and bell are gone and its title is
		// not struck through.
		assertEquals(View.GONE, text(3, R.id.text2).getVisibility());
		assertEquals(View.GONE, row(3).findViewById(R.id.reminder_img).getVisibility());
		assertFalse((text(3, R.id.text).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
	}

	@Test
	public void addsTaskAtTopButNotAnEmptyOne() {
		task("Old", null, null);
		start();
		fragment.addButton.performClick();
		settle();
		// An empty submit adds nothing, so queryTasks still has 1 row.
		submit("");
		assertEquals(1, db.queryTasks(home).getCount());
		submit("Milk");
		assertEquals(2, db.queryTasks(home).getCount());
		assertEquals("Milk", rowTitle(0));
		assertEquals("Home (2/2) ", title());
	}

	@Test
	public void singleTapRenamesInPlace() {
		long id = task("Mlik", null, null);
		start();
		// A single tap opens the edit bar for renaming, unlike the lists screen where a tap opens
		// the list; the corrected title is stored under the same id.
		Gestures.tap(list, 0);
		settle();
		submit("Milk");
		Cursor c = stored(id);
		assertEquals("Milk", c.getString(c.getColumnIndex("title")));
		assertEquals("Milk", rowTitle(0));
	}

	@Test
	public void doubleTapOpensEditor() {
		long id = task("Milk", null, null);
		start();
		// Double tap starts EditTaskActivity with task_id and list_id extras; -1 is only the
		// default for a missing extra.
		Gestures.doubleTap(list, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(EditTaskActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(id, next.getLongExtra("task_id", -1));
		assertEquals(home, next.getLongExtra("list_id", -1));
	}

	@Test
	public void dragReordersAndKeepsOrder() {
		task("C", null, null);
		task("B", null, null);
		task("A", null, null);
		start();
		// Inserting C, B, A puts A on top; dragging it to row 2 gives B, C, A, and queryTasks ends
		// with A, so the new order was stored.
		Gestures.drag(list, 0, 2);
		settle();
		assertEquals("B", rowTitle(0));
		assertEquals("A", rowTitle(2));
		Cursor c = db.queryTasks(home);
		c.moveToLast();
		assertEquals("A", c.getString(c.getColumnIndex("title")));
	}

	@Test
	public void swipeLeftHidesAndUndoBringsBack() {
		long id = task("Milk", null, null);
		task("Eggs", null, null);
		start();
		// Row 1 is Milk, the older task; a left fling hides it and drops the title to 1/1.
		Gestures.fling(list, 1, true);
		settle();
		assertEquals(1, list.getCount());
		assertEquals("Home (1/1) ", title());
		View undo = activity.findViewById(R.id.undobar);
		assertEquals(View.VISIBLE, undo.getVisibility());
		// Undo restores Milk, and waiting 5.1 s then shows that no delayed delete follows, since
		// hidden is back to 0.
		undo.findViewById(R.id.undobar_button).performClick();
		Gestures.idle(5100);
		layout();
		assertEquals(2, list.getCount());
		assertEquals("Home (2/2) ", title());
		assertEquals(0, intOf(id, "hidden"));

		// Second round: hide Milk again, then add Bread before pressing undo; undo must still
		// restore Milk, leaving three tasks.
		Gestures.fling(list, 1, true);
		settle();
		fragment.addButton.performClick();
		settle();
		submit("Bread");
		undo.findViewById(R.id.undobar_button).performClick();
		Gestures.idle(5100);
		assertEquals(0, intOf(id, "hidden"));
		assertEquals(3, db.queryTasks(home).getCount());
	}

	@Test
	public void swipeLeftWithoutUndoDeletesAndCancelsReminder() {
		long id = reminderTask("Milk");
		start();
		// reminderTask already armed one alarm.
		assertEquals(1, alarmCount());
		Gestures.fling(list, 0, true);
		// At 4 s Milk is only hidden and its alarm is still set; by 5.1 s the row is deleted and
		// the alarm cancelled, so the delete runs between 4 and 5.1 s after the fling.
		Gestures.idle(4000);
		assertEquals(1, intOf(id, "hidden"));
		assertEquals(1, alarmCount());
		Gestures.idle(1100);
		assertEquals(0, db.queryTask(id).getCount());
		assertEquals(0, alarmCount());
	}

	@Test
	public void swipeRightChecksAndUnchecks() {
		task("Eggs", null, null);
		long id = reminderTask("Milk");
		start();
		// Row 0 is Milk; checking it moves it below Eggs, drops the count to 1/2 and cancels its
		// reminder, and unchecking restores the row position, the count and the alarm.
		Gestures.fling(list, 0, false);
		settle();
		assertEquals(1, intOf(id, "checked"));
		assertEquals("Milk", rowTitle(1));
		assertEquals("Home (1/2) ", title());
		assertEquals(0, alarmCount());
		Gestures.fling(list, 1, false);
		settle();
		assertEquals(0, intOf(id, "checked"));
		assertEquals("Milk", rowTitle(0));
		assertEquals("Home (2/2) ", title());
		assertEquals(1, alarmCount());
	}

	@Test
	public void checkingRecurringTaskAsksToStopIt() {
		long id = reminderTask("Bins");
		// Frequency 3 makes the task recurring, so a right fling asks before checking it.
		db.updateTaskRecurrence(id, 3);
		start();
		Gestures.fling(list, 0, false);
		settle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.dialog_content_stop_recurring), shadowOf(dialog).getMessage());
		// The negative button leaves the task unchecked with recurrence 3; the second fling is
		// confirmed with ok, which checks it, sets recurrence to 0 and cancels its alarm.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		settle();
		assertEquals(0, intOf(id, "checked"));
		assertEquals(3, intOf(id, "recurring_frequency"));
		Gestures.fling(list, 0, false);
		ok();
		assertEquals(1, intOf(id, "checked"));
		assertEquals(0, intOf(id, "recurring_frequency"));
		assertEquals(0, alarmCount());
		assertEquals("Home (0/1) ", title());
	}

	@Test
	public void starTogglesPriority() {
		long id = task("Milk", null, null);
		start();
		assertEquals(R.drawable.ic_star_normal, star(0));
		// Tapping the star sets priority 1 and swaps in the checked star at full alpha.
		row(0).findViewById(R.id.img_btn_priority).performClick();
		settle();
		assertEquals(1, intOf(id, "priority"));
		assertEquals(1f, row(0).findViewById(R.id.img_btn_priority).getAlpha(), 0);
		assertEquals(R.drawable.ic_star_checked, star(0));
	}

	@Test
	public void selectModeMovesMarksDoneAndDeletes() {
		long work = newList("Work");
		long c = task("C", null, null);
		long b = task("B", null, null);
		long a = task("A", null, null);
		start();
		// Select mode replaces the title with "Select tasks", then with the number of ticked rows.
		menu(R.id.action_select_mode);
		assertEquals("Select tasks", title());
		// Row 0 is A, the newest task.
		select(0);
		assertEquals("1", title());
		menu(R.id.action_move);
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		ListView targets = picker.findViewById(R.id.target_lists);
		// Position 0 in the picker is Work here, as the list_id check below confirms.
		shadowOf(targets).performItemClick(0);
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		// intOf returns an int, which is widened back to long to compare with the id.
		assertEquals(work, (long) intOf(a, "list_id"));
		assertEquals("1 task moved", ShadowToast.getTextOfLatestToast());
		assertFalse(fragment.selectMode);
		assertEquals("Home (2/2) ", title());

		menu(R.id.action_select_mode);
		// Row 0 is now B, so marking done checks B and leaves C unchecked.
		select(0);
		menu(R.id.action_check);
		ok();
		assertEquals(1, intOf(b, "checked"));
		assertEquals(0, intOf(c, "checked"));
		assertFalse(fragment.selectMode);

		menu(R.id.action_select_mode);
		select(0);
		// Deleting B removes its row, so intOf gives -1 and only C remains.
		menu(R.id.action_delete);
		ok();
		assertEquals(-1, intOf(b, "checked"));
		assertEquals(0, intOf(c, "checked"));
		assertEquals("Home (1/1) ", title());
	}

	@Test
	public void selectModeWithNothingPickedShowsToast() {
		task("Milk", null, null);
		start();
		menu(R.id.action_select_mode);
		// Each action needs a selection: with none it only shows a toast and opens no dialog, as
		// the final null check confirms.
		for (int action : new int[] {R.id.action_move, R.id.action_check, R.id.action_delete}) {
			// Resetting first makes each assertion see the toast from this action, not one left
			// over from the previous action.
			ShadowToast.reset();
			menu(action);
			assertEquals("Select at least one task", ShadowToast.getTextOfLatestToast());
		}
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void movePickerOkWithoutListShowsToast() {
		newList("Work");
		long id = task("Milk", null, null);
		start();
		menu(R.id.action_select_mode);
		select(0);
		menu(R.id.action_move);
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		// OK with no target ticked shows a toast and keeps the picker open, and the task stays in
		// Home.
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(app.getString(R.string.toast_select_list_to_move), ShadowToast.getTextOfLatestToast());
		assertTrue(picker.isShowing());
		assertEquals(home, (long) intOf(id, "list_id"));
	}

	@Test
	public void shareSendsTasksAsText() {
		long milk = task("Milk", "priority", 1);
		db.updateTaskNote(milk, "low fat");
		task("Bread", "checked", 1);
		start();
		menu(R.id.action_export);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// Tasks are numbered in row order, newest first, with [done] for checked and [!] for
		// starred; a note goes on its own line after the title, and lines are CRLF-separated under
		// the count title.
		assertEquals("\r\n Home (1/2) \r\n \r\n1.[done] Bread\r\n2.[!] Milk\r\nlow fat\r\n",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void shakeClearsCheckedTasks() throws Exception {
		task("Milk", "checked", 1);
		task("Eggs", "checked", 1);
		task("Bread", null, null);
		ActivityController<TasksActivity> controller = controller();
		// The accelerometer is added to this activity's SensorManager before setup, so it already
		// exists while setup runs.
		SensorManager sensors = (SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		start(controller);
		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// A still reading, 9.8 on z alone, must not prompt; after a 110 ms real sleep, a reading
		// of 50 on every axis must bring up the remove-checked dialog.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] {0f, 0f, 9.8f}).build());
		Thread.sleep(110);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] {50f, 50f, 50f}).build());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertEquals(app.getString(R.string.dialog_content_remove_all_checked_task), shadowOf(dialog).getMessage());
		// Confirming removes the two checked tasks and leaves Bread, and the toast reports how
		// many were removed.
		ok();
		assertEquals(1, db.queryTasks(home).getCount());
		assertEquals("2 tasks removed", ShadowToast.getTextOfLatestToast());
		assertEquals("Home (1/1) ", title());
	}

	@Test
	public void upOrBackLeavesSelectModeElseCloses() {
		task("Milk", null, null);
		start();
		menu(R.id.action_select_mode);
		// Back is sent as a down and up pair; in select mode it only leaves select mode and does
		// not finish the activity.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(fragment.selectMode);
		assertFalse(activity.isFinishing());
		menu(R.id.action_select_mode);
		assertTrue(fragment.selectMode);
		// Up behaves the same way: first it leaves select mode and restores the count title, then
		// with select mode off it finishes the activity.
		menu(android.R.id.home);
		assertFalse(fragment.selectMode);
		assertFalse(activity.isFinishing());
		assertEquals("Home (1/1) ", title());
		menu(android.R.id.home);
		assertTrue(activity.isFinishing());
	}
}
