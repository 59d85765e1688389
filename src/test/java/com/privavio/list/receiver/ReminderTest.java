/*
 * Tests reminder delivery, boot handling, backup restore and recurring-date moves under
 * Robolectric. Each test inserts tasks into a fresh TaskDatabase, schedules them through
 * AlarmHelper and drives AlarmReceiver, DeviceBootReceiver or the BackupHelper agent directly.
 * Alarms are found in ShadowAlarmManager by the "timer:<id>" data of their PendingIntent, and
 * notifications by the task id used as notification id. Ringtone plays are counted through
 * ShadowMediaPlayer's media info provider. The Calendar helpers build dates relative to today, so
 * outcomes do not depend on the day the tests run.
 */
package com.privavio.list.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.backup.BackupDataInput;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.ParcelFileDescriptor;
import android.os.Vibrator;

import com.privavio.list.Singletons;
import com.privavio.list.activity.MainActivity;
import com.privavio.list.database.TaskDatabase;
import com.privavio.list.util.AlarmHelper;
import com.privavio.list.util.BackupHelper;
import com.privavio.list.util.DateHelper;
import com.privavio.list.util.PreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.BackupDataEntity;
import org.robolectric.shadows.BackupDataInputBuilder;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

/** Jobs 39, 40 and 42: a reminder fires, the device boots, a restore; the next-date and reminder-time rules. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
	/**
	 * One minute in milliseconds; reminder offsets are given in minutes before the due time.
	 */
	private static final long MIN = 60_000L;
	private Context ctx;
	private TaskDatabase db;
	private long listId;
	/**
	 * Incremented each time the media info provider is asked about a source; the tests read it as
	 * the number of sounds played.
	 */
	private int sounds;

	@Before
	public void setUp() throws Exception {
		Singletons.reset();
		ctx = RuntimeEnvironment.getApplication();
		// Installed before any player is created, so every media source the app prepares passes
		// through this lambda.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			sounds++;
			return new ShadowMediaPlayer.MediaInfo();
		});
		db = TaskDatabase.getInstance(ctx);
		ContentValues list = new ContentValues();
		list.put("title", "Home");
		listId = db.insertGroup(null, list);
	}

	/**
	 * Adds a task to the Home list with a due date, a reminder offset in minutes and a recurrence
	 * frequency. Frequency 0 means no repeat. As RulesTest shows, 1 steps a day, 2 steps to the
	 * next weekday, 3 a week and 4 a month.
	 */
	private long task(String title, Date due, int offset, int frequency) {
		long id = db.insertTask(listId, title);
		db.updateTaskDueDate(id, due);
		db.updateTaskReminderOffset(id, offset);
		db.updateTaskRecurrence(id, frequency);
		return id;
	}

	/** Sets the task's alarm as the app does and fires the intent that AlarmManager would send. */
	private void fire(long id, Date due, int offset) throws Exception {
		AlarmHelper.getInstance(ctx).scheduleReminder(id, due, offset);
		// Reads back the PendingIntent that AlarmManager now holds for the task and passes its
		// saved intent to the receiver, as if the alarm had gone off.
		new AlarmReceiver().onReceive(ctx, shadowOf(alarm(id).operation).getSavedIntent());
	}

	/**
	 * Scans all scheduled alarms for the one whose intent data is "timer:" plus the task id. It
	 * returns null when the task has no alarm, which the boot test asserts for tasks that must not
	 * be scheduled.
	 */
	private ScheduledAlarm alarm(long id) {
		for (ScheduledAlarm a : shadowOf(alarmManager()).getScheduledAlarms()) {
			if (("timer:" + id).equals(shadowOf(a.operation).getSavedIntent().getDataString())) {
				return a;
			}
		}
		return null;
	}

	private AlarmManager alarmManager() {
		return (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
	}

	private Notification notification(long id) {
		NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notifications are posted under the task id cast to int; null when none was posted for
		// that task.
		return shadowOf(nm).getNotification((int) id);
	}

	/**
	 * Returns the raw stored due_date string, so tests compare it with DateHelper.formatDefault
	 * output.
	 */
	private String dueOf(long id) {
		Cursor c = db.queryTask(id);
		c.moveToFirst();
		String due = c.getString(c.getColumnIndexOrThrow("due_date"));
		c.close();
		return due;
	}

	/** The given weekday at 09:00, 7 to 13 days ahead. */
	private static Calendar coming(int dayOfWeek) {
		Calendar c = Calendar.getInstance();
		// Starting six days out and stepping at least once always lands 7 to 13 days ahead. For
		// example, run on a Saturday, it stops on day 7, the next Saturday. That keeps every
		// reminder in the future.
		c.add(Calendar.DAY_OF_MONTH, 6);
		c.set(Calendar.HOUR_OF_DAY, 9);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		do {
			c.add(Calendar.DAY_OF_MONTH, 1);
		} while (c.get(Calendar.DAY_OF_WEEK) != dayOfWeek);
		return c;
	}

	/** Today plus the given days, at 10:15:00. */
	private static Calendar at1015(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		c.set(Calendar.HOUR_OF_DAY, 10);
		c.set(Calendar.MINUTE, 15);
		c.set(Calendar.SECOND, 0);
		// Milliseconds are left as they are now, which is why the boot test compares the daily
		// alarm in whole seconds.
		return c;
	}

	private static Date plusDays(Calendar c, int days) {
		// Works on a clone so the caller's Calendar is not moved.
		Calendar d = (Calendar) c.clone();
		d.add(Calendar.DAY_OF_MONTH, days);
		return d.getTime();
	}

	@Test
	public void reminderNotifiesAndOpensTheTask() throws Exception {
		// Three hours ahead in whole seconds, so the 30-minute reminder time is still in the
		// future when it is scheduled.
		Date due = new Date(System.currentTimeMillis() / 1000 * 1000 + 3 * 3600_000L);
		long id = task("Pay rent", due, 30, 0);
		Vibrator vibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
		// With both off for the first firing, the notification must come without vibration or
		// sound.
		PreferencesHelper.getInstance(ctx).setVibratorOn(false);
		PreferencesHelper.getInstance(ctx).setRingtoneOn(false);
		fire(id, due, 30);
		// The alarm is set offset minutes before the due time: due minus 30 × 60,000 ms.
		assertEquals(due.getTime() - 30 * MIN, alarm(id).triggerAtTime);
		Notification n = notification(id);
		assertEquals("Pay rent", shadowOf(n).getContentTitle().toString());
		assertEquals("Home", shadowOf(n).getContentText().toString());
		assertFalse(shadowOf(vibrator).isVibrating());
		assertEquals(0, sounds);
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(new ComponentName(ctx, MainActivity.class), open.getComponent());
		assertEquals(listId, open.getLongExtra("list_id", -1));
		assertEquals(id, open.getLongExtra("task_id", -1));

		PreferencesHelper.getInstance(ctx).setVibratorOn(true);
		PreferencesHelper.getInstance(ctx).setRingtoneOn(true);
		// Firing again with both on must vibrate for 2000 ms and play exactly one sound.
		fire(id, due, 30);
		assertTrue(shadowOf(vibrator).isVibrating());
		assertEquals(2000, shadowOf(vibrator).getMilliseconds());
		assertEquals(1, sounds);
	}

	@Test
	public void recurringReminderMovesOnAndSkipsWeekendsOfWeekdayTasks() throws Exception {
		Calendar saturday = coming(Calendar.SATURDAY);
		Date friday = plusDays(saturday, -1);
		// "Garden" repeats weekly and is due on Saturday. "Stand-up" repeats on weekdays from
		// Friday, with a 10-minute reminder. "Report" repeats on weekdays but is due on a
		// Saturday.
		long weekend = task("Garden", saturday.getTime(), 0, 3);
		long workday = task("Stand-up", friday, 10, 2);
		long weekendWork = task("Report", saturday.getTime(), 0, 2);
		fire(weekend, saturday.getTime(), 0);
		fire(workday, friday, 10);
		fire(weekendWork, saturday.getTime(), 0);

		// A weekly task notifies, moves seven days on and, with offset 0, gets its new alarm
		// exactly at the new due time.
		assertEquals("Garden", shadowOf(notification(weekend)).getContentTitle().toString());
		assertEquals(DateHelper.formatDefault(plusDays(saturday, 7)), dueOf(weekend));
		assertEquals(plusDays(saturday, 7).getTime(), alarm(weekend).triggerAtTime);

		Date monday = plusDays(saturday, 2);
		// A weekday task due on a weekend gets no notification and is moved to the following
		// Monday.
		assertNull(notification(weekendWork));
		assertEquals(DateHelper.formatDefault(monday), dueOf(weekendWork));

		assertEquals("Stand-up", shadowOf(notification(workday)).getContentTitle().toString());
		// From Friday the weekday step skips Saturday and Sunday, and the new alarm is ten minutes
		// before Monday's due time.
		assertEquals(DateHelper.formatDefault(monday), dueOf(workday));
		assertEquals(monday.getTime() - 10 * MIN, alarm(workday).triggerAtTime);
	}

	@Test
	public void bootRegistersRemindersAgainAndMovesPassedRecurringTasks() throws Exception {
		// Fetching the AlarmHelper instance is expected to leave DeviceBootReceiver enabled, which
		// the next assertion checks.
		AlarmHelper.getInstance(ctx);
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, ctx.getPackageManager()
				.getComponentEnabledSetting(new ComponentName(ctx, DeviceBootReceiver.class)));
		long now = System.currentTimeMillis() / 1000 * 1000;
		// Three days ago at 10:15. The daily task has passed occurrences, and the assertions
		// expect it moved to tomorrow at 10:15.
		Calendar past = at1015(-3);
		long daily = task("Pills", past.getTime(), 0, 1);
		Calendar inTwoDays = at1015(2);
		// One week before the day after tomorrow, so a single weekly step lands it two days ahead.
		long weekly = task("Bins", plusDays(inTwoDays, -7), 0, 3);
		// One day and one month before inTwoDays gives tomorrow's day of month in the previous
		// month. The monthly task must keep that day of month.
		Calendar lastMonth = (Calendar) inTwoDays.clone();
		lastMonth.add(Calendar.DAY_OF_MONTH, -1);
		lastMonth.add(Calendar.MONTH, -1);
		long monthly = task("Rent", lastMonth.getTime(), 0, 4);
		// A one-off task in the past must keep its date and get no alarm.
		long once = task("Call Bob", past.getTime(), 0, 0);
		// Due in ten minutes with a 30-minute offset, so its reminder time has already passed and
		// no alarm may be set.
		long soon = task("Soon", new Date(now + 10 * MIN), 30, 0);
		Date later = new Date(now + 2 * 86_400_000L);
		long future = task("Later", later, 30, 0);
		// Read before the boot, so the later comparison shows the one-off date was left alone.
		String oncePast = dueOf(once);

		new DeviceBootReceiver().onReceive(ctx, new Intent(Intent.ACTION_BOOT_COMPLETED));

		Calendar tomorrow = at1015(1);
		assertEquals(DateHelper.formatDefault(tomorrow.getTime()), dueOf(daily));
		// Compared in whole seconds because at1015 keeps the current milliseconds.
		assertEquals(tomorrow.getTimeInMillis() / 1000, alarm(daily).triggerAtTime / 1000);
		assertEquals(DateHelper.formatDefault(inTwoDays.getTime()), dueOf(weekly));
		Calendar rent = Calendar.getInstance();
		rent.setTime(DateHelper.parseDefault(dueOf(monthly)));
		assertEquals(lastMonth.get(Calendar.DAY_OF_MONTH), rent.get(Calendar.DAY_OF_MONTH));
		// The new rent date must be after now while one month earlier is not, so it is the first
		// future occurrence on that day of month.
		assertTrue(rent.after(Calendar.getInstance()));
		rent.add(Calendar.MONTH, -1);
		assertFalse(rent.after(Calendar.getInstance()));
		assertEquals(oncePast, dueOf(once));
		assertNull(alarm(once));
		assertNull(alarm(soon));
		assertEquals(later.getTime() - 30 * MIN, alarm(future).triggerAtTime);
		// Four alarms in total: daily, weekly, monthly and "Later"; the one-off task and "Soon"
		// have none.
		assertEquals(4, shadowOf(alarmManager()).getScheduledAlarms().size());
	}

	@Test
	public void restoreRegistersRemindersAgainAndSkipsTheGuide() throws Exception {
		Date due = new Date(System.currentTimeMillis() / 1000 * 1000 + 3 * 3600_000L);
		long id = task("Dentist", due, 60, 0);
		// Restores a backup holding an empty preferences entity and an empty database-file entity,
		// keyed with the prefixes the agent's helpers must match.
		BackupHelper agent = Robolectric.setupBackupAgent(BackupHelper.class);
		BackupDataInput data = BackupDataInputBuilder.newBuilder()
				.addEntity(BackupDataEntity.create("prefs_backup:" + PreferencesHelper.PREF_NAME, new byte[0]))
				.addEntity(BackupDataEntity.create("file_backup:../databases/List.db", new byte[0])).build();
		File state = new File(ctx.getCacheDir(), "state");
		agent.onRestore(data, 1, ParcelFileDescriptor.open(state,
				ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_READ_WRITE));
		// A "Couldn't find helper" log would mean an entity key matched none of the agent's
		// registered helpers.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			assertFalse(item.msg, item.msg.startsWith("Couldn't find helper"));
		}
		// After the restore, the task's reminder must be set again an hour before due, and the
		// first-launch flag cleared so the guide is skipped.
		assertEquals(due.getTime() - 60 * MIN, alarm(id).triggerAtTime);
		assertFalse(PreferencesHelper.getInstance(ctx).isFirstLaunch());
	}
}
