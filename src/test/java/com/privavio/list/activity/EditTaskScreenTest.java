/*
 * Robolectric checks of the task editor, each starting on fresh singletons with one list "Home"
 * holding the task "Milk". A test sets columns directly through TaskDatabase and opens
 * EditTaskActivity with the task, list and edit-mode extras. It then acts through views, dialogs
 * and menu items, and checks stored columns, row texts, toasts and scheduled alarms. The editor's
 * rows are, by index, due date, reminder offset and recurrence. Each action is followed by idling
 * the main looper so that dialogs and refreshes settle.
 */
package com.privavio.list.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Paint;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.privavio.list.Gestures;
import com.privavio.list.Singletons;
import com.privavio.list.appgratis.R;
import com.privavio.list.database.TaskDatabase;
import com.privavio.list.util.ListConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class EditTaskScreenTest {

	private Context ctx;
	private TaskDatabase db;
	private long listId;
	private long taskId;
	private Activity activity;
	private TaskEditFragment fragment;

	@Before
	public void setUp() throws Exception {
		// Without this reset, TaskDatabase would keep the previous test's application and
		// database.
		Singletons.reset();
		ctx = RuntimeEnvironment.getApplication();
		db = TaskDatabase.getInstance(ctx);
		ContentValues list = new ContentValues();
		list.put("title", "Home");
		listId = db.insertGroup(null, list);
		// insertTask also recalculates the list's counts, so the list starts consistent.
		taskId = db.insertTask(listId, "Milk");
	}

	private void open() {
		Intent intent = new Intent(ctx, EditTaskActivity.class);
		intent.putExtra("task_id", taskId);
		intent.putExtra("list_id", listId);
		intent.putExtra(ListConstants.editMode, 1);
		// setup runs create, start and resume; the idle lets posted work run before the fragment
		// is looked up.
		activity = Robolectric.buildActivity(EditTaskActivity.class, intent).setup().get();
		Gestures.idle(500);
		// showFragment adds the fragment to android.R.id.content, so it is found under that id.
		fragment = (TaskEditFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
	}

	private void set(String column, Object value) {
		ContentValues cv = new ContentValues();
		// Values are stored as strings; SQLite's INTEGER affinity turns "1" back into 1, and null
		// clears the column.
		cv.put(column, value == null ? null : value.toString());
		db.updateTask(cv, taskId);
	}

	private String column(String name) {
		try (Cursor c = db.queryTask(taskId)) {
			// Returns null once the row is gone, which the delete check relies on.
			return c.moveToFirst() ? c.getString(c.getColumnIndexOrThrow(name)) : null;
		}
	}

	private ListView rows() {
		return (ListView) activity.findViewById(android.R.id.list);
	}

	private String rowText(int i) {
		// i indexes the ListView's current children, not adapter positions.
		return ((TextView) rows().getChildAt(i).findViewById(R.id.text)).getText().toString();
	}

	private void tapRow(int i) {
		Gestures.tap(rows(), i);
		Gestures.idle(500);
	}

	private int iconOf(int id) {
		// Resource id the icon's drawable came from, which tells the two priority icons apart.
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** A due date a year ahead, at 09:30, as "yyyy-MM-dd HH:mm:ss". */
	private Calendar nextYear() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.YEAR, 1);
		c.set(Calendar.HOUR_OF_DAY, 9);
		c.set(Calendar.MINUTE, 30);
		// Zero seconds and milliseconds match what a minute-precision picker yields, so the
		// millisecond comparisons with alarm times hold.
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	private static String stored(Calendar c) {
		// Builds the due_date text in the form the checks compare the column against.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(c.getTime());
	}

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE));
	}

	private void typeInto(String text, boolean doneButton) {
		Gestures.idle(500);
		// The editor's text dialog is the latest one shown; its field sits inside
		// R.id.edit_layout.
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText edit = dialog.findViewById(R.id.edit_layout).findViewById(R.id.edit_text);
		edit.setText(text);
		// The done button and the keyboard's Done action must both commit the text; each call site
		// tries one.
		if (doneButton) {
			dialog.findViewById(R.id.btn_edit_done).performClick();
		} else {
			edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
		}
		Gestures.idle(1500);
	}

	@Test
	public void showsTheTask() {
		Calendar due = nextYear();
		set("additional_desc", "2 litres");
		set("priority", 1);
		set("due_date", stored(due));
		// Offset 30 enables the reminder, and frequency 3 enables the recurrence, which is shown
		// as "Every week".
		db.updateTaskReminderOffset(taskId, 30);
		db.updateTaskRecurrence(taskId, 3);
		open();
		assertEquals("Milk", ((TextView) activity.findViewById(R.id.text_name)).getText().toString());
		assertEquals("2 litres", ((TextView) activity.findViewById(R.id.text_note)).getText().toString());
		assertEquals(R.drawable.ic_action_important, iconOf(R.id.img_btn_priority));
		assertEquals(3, rows().getChildCount());
		// The due row shows the date as "MMM d h:mm a" in the default locale, for example "Mar 4
		// 9:30 AM".
		assertEquals(new SimpleDateFormat("MMM d h:mm a", Locale.getDefault()).format(due.getTime()), rowText(0));
		assertEquals("30 minutes before", rowText(1));
		assertEquals("Every week", rowText(2));
	}

	@Test
	public void editsTitleAndNote() {
		open();
		TextView note = activity.findViewById(R.id.text_note);
		// An empty note shows the hint string as the view's text.
		assertEquals(ctx.getString(R.string.edit_hint_task_additional_description), note.getText().toString());
		activity.findViewById(R.id.text_name).performClick();
		typeInto("Oat milk", false);
		assertEquals("Oat milk", column("title"));
		assertEquals("Oat milk", ((TextView) activity.findViewById(R.id.text_name)).getText().toString());
		note.performClick();
		typeInto("2 litres", true);
		assertEquals("2 litres", column("additional_desc"));
		assertEquals("2 litres", note.getText().toString());
	}

	@Test
	public void togglesPriority() {
		open();
		activity.findViewById(R.id.img_btn_priority).performClick();
		// Each click flips the priority between 0 and 1 and swaps the icon with it.
		assertEquals("1", column("priority"));
		assertEquals(R.drawable.ic_action_important, iconOf(R.id.img_btn_priority));
		activity.findViewById(R.id.img_btn_priority).performClick();
		assertEquals("0", column("priority"));
		assertEquals(R.drawable.ic_action_not_important, iconOf(R.id.img_btn_priority));
	}

	@Test
	public void setsAndRemovesTheDueDate() {
		Calendar old = nextYear();
		old.add(Calendar.DAY_OF_MONTH, -3);
		set("due_date", stored(old));
		// The 10-minute offset set before the new date must carry over to the alarm.
		db.updateTaskReminderOffset(taskId, 10);
		open();
		Calendar due = nextYear();
		due.set(Calendar.HOUR_OF_DAY, 14);
		due.set(Calendar.MINUTE, 5);
		tapRow(0);
		// Confirming the date picker opens the time picker next.
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(due.get(Calendar.YEAR), due.get(Calendar.MONTH), due.get(Calendar.DAY_OF_MONTH));
		date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		Gestures.idle(500);
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(14, 5);
		time.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
		Gestures.idle(1500);
		assertEquals(stored(due), column("due_date"));
		assertEquals(new SimpleDateFormat("MMM d h:mm a", Locale.getDefault()).format(due.getTime()), rowText(0));
		// The alarm rings at the new due time less the kept offset, e.g. 14:05 rings at 13:55.
		assertEquals(due.getTimeInMillis() - 10 * 60000L, alarms().getNextScheduledAlarm().triggerAtTime);

		tapRow(0);
		((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DatePickerDialog.BUTTON_NEUTRAL).performClick();
		Gestures.idle(1500);
		assertNull(column("due_date"));
		assertEquals("0", column("reminder_enabled"));
		assertTrue(alarms().getScheduledAlarms().isEmpty());
		assertEquals(ctx.getString(R.string.edit_task_list_duedate), rowText(0));
	}

	@Test
	public void checkedTaskAsksToBeUncheckedFirst() {
		set("checked", 1);
		db.recalculateGroup(listId);
		open();
		TextView name = activity.findViewById(R.id.text_name);
		// A checked task's name is drawn struck through.
		assertTrue((name.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		tapRow(0);
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		// On a checked task, the date row first asks in a plain AlertDialog instead of opening the
		// picker.
		assertFalse(ask instanceof DatePickerDialog);
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Gestures.idle(1500);
		assertEquals("0", column("checked"));
		assertEquals(0, (name.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG));
		tapRow(0);
		assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
	}

	@Test
	public void reminderRingsAtDueDateLessTheOffset() {
		Calendar due = nextYear();
		set("due_date", stored(due));
		open();
		tapRow(1);
		ListView offsets = ShadowDialog.getLatestDialog().findViewById(R.id.alarm_offset_list);
		// Position 4 of the offset list is 30 minutes, the same index reminderOffsetToIndex gives
		// for 30.
		offsets.performItemClick(null, 4, 4);
		Gestures.idle(1500);
		assertEquals("30", column("reminder_offset_min"));
		assertEquals("30 minutes before", rowText(1));
		// Trigger time = due time − 30 × 60000 ms.
		assertEquals(due.getTimeInMillis() - 30 * 60000L, alarms().getNextScheduledAlarm().triggerAtTime);
	}

	@Test
	public void setsTheRecurrence() {
		set("due_date", stored(nextYear()));
		// Offset 0 is an enabled reminder, which the recurrence row requires.
		db.updateTaskReminderOffset(taskId, 0);
		open();
		tapRow(2);
		ListView intervals = ShadowDialog.getLatestDialog().findViewById(R.id.recurrence_list);
		// Position 3 stores frequency 3 and enables the recurrence.
		intervals.performItemClick(null, 3, 3);
		Gestures.idle(1500);
		assertEquals("3", column("recurring_frequency"));
		assertEquals("1", column("recurring_enabled"));
		assertEquals("Every week", rowText(2));
	}

	@Test
	public void reminderNeedsDueDateAndRecurrenceNeedsReminder() {
		open();
		tapRow(1);
		// With no due date, the reminder row only shows a toast.
		assertEquals(ctx.getString(R.string.toast_set_due_date_first), ShadowToast.getTextOfLatestToast());
		set("due_date", stored(nextYear()));
		open();
		tapRow(2);
		// With a due date but the reminder still at -1, the recurrence row shows a toast and
		// nothing is stored.
		assertEquals(ctx.getString(R.string.toast_set_reminder_first), ShadowToast.getTextOfLatestToast());
		assertEquals("-1", column("reminder_offset_min"));
		assertEquals("0", column("recurring_enabled"));
	}

	@Test
	public void sharesTheTask() {
		set("additional_desc", "2 litres");
		open();
		shadowOf(activity).clickMenuItem(R.id.action_share);
		// The started intent carries the send intent in EXTRA_INTENT, as a chooser does.
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// Lines end in CRLF: the list title in angle brackets, a blank line, then the task title
		// and its note.
		assertEquals("\r\n < Home >\r\n\r\nMilk\r\n2 litres\r\n", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void deleteAndUpCloseWithTheTaskId() {
		open();
		// Up is fed straight to the fragment's menu handler.
		fragment.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// The result carries the edited task's id back to the caller.
		assertEquals(taskId, shadowOf(activity).getResultIntent().getLongExtra("task_id", 0));
		// A new activity is opened for the delete, since the first one is finishing.
		open();
		shadowOf(activity).clickMenuItem(R.id.action_delete);
		assertEquals(ctx.getString(R.string.toast_removed), ShadowToast.getTextOfLatestToast());
		// Null means the row was deleted, not merely hidden.
		assertNull(column("_id"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void reminderOffsetToIndex() {
		// Pairs of offset minutes and expected picker index; 15, which has no entry of its own
		// here, maps to 0, as -1 does.
		int[][] cases = {{-1, 0}, {0, 1}, {5, 2}, {10, 3}, {30, 4}, {60, 5}, {15, 0}};
		for (int[] c : cases) {
			assertEquals("offset " + c[0], c[1], ListConstants.reminderOffsetToIndex(c[0]));
		}
	}
}
