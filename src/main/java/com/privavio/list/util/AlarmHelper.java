package com.privavio.list.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.backup.BackupManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.privavio.list.database.TaskDatabase;
import com.privavio.list.receiver.AlarmReceiver;
import com.privavio.list.receiver.DeviceBootReceiver;

import java.util.Calendar;
import java.util.Date;

/**
 * Singleton that schedules and cancels per-task reminder alarms delivered to AlarmReceiver.
 */
public class AlarmHelper {
	private Context context;
	private static AlarmHelper instance;
	
	private AlarmHelper(Context context) {
		this.context = context;
		enableBootReceiver();
	}
	
	public static AlarmHelper getInstance(Context context) {
		if (instance == null) {
			// Keeps only the application context, since the instance lives as long as the process.
			instance = new AlarmHelper(context.getApplicationContext());
		}
  	return instance;
  }
	
	public void enableBootReceiver() {
    ComponentName receiver = new ComponentName(context, DeviceBootReceiver.class);
    PackageManager pm = context.getPackageManager();
    if (pm.getComponentEnabledSetting(receiver) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
      Log.d("*** AlarmHelper ***", "DeviceBootReceiver is already enabled!");
    } else {
      // The boot receiver is switched on the first time the helper is created. DONT_KILL_APP keeps
      // the process running through the change.
      pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
      Log.d("*** AlarmHelper ***", "DeviceBootReceiver is successfully enabled!");
    }
  }
	
	/**
	 * Fires minutes before date. For example, due 10:00 with offset 30 rings at 09:30. A time
	 * already past sets no alarm, and negative minutes move the alarm later.
	 */
	public void scheduleReminder(long alarmId, Date date, int minutes) {
		Log.d("*** AlarmHelper ***", "scheduleReminder.alarmId = " + alarmId);
		Date alarmDate = DateHelper.subtractMinutes(date, minutes);
		Log.d("*** AlarmHelper ***", "scheduleReminder.alarmDate = " + DateHelper.formatDefault(alarmDate));
		Calendar c = Calendar.getInstance();
		if (alarmDate.getTime() < c.getTimeInMillis()) {
			Log.d("*** AlarmHelper ***", "scheduleReminder.alarmTime is passed");
		} else {
			Intent intent = new Intent(context, AlarmReceiver.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// The "timer:<id>" data keeps each task's intent distinct, because PendingIntent
			// matching compares data but not extras. AlarmReceiver parses the id back from it.
			intent.setData(Uri.parse("timer:" + alarmId));
			PendingIntent sender = PendingIntent.getBroadcast(context.getApplicationContext(), 0, intent, 1);    
			AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

			// RTC_WAKEUP uses wall-clock time and wakes the device.
			am.set(AlarmManager.RTC_WAKEUP, alarmDate.getTime(), sender);
		}
	}

	public void cancelReminder(long alarmId) {
		Log.d("*** AlarmHelper ***", "cancelReminder.alarmId = " + alarmId);
		// This must build the same intent as scheduleReminder, or the cancel will not match the pending
		// alarm.
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.setData(Uri.parse("timer:" + alarmId));
		PendingIntent sender = PendingIntent.getBroadcast(context.getApplicationContext(), 0, intent, 1);
		
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(sender);
	}

	/**
	 * Removes a task for good: cancels its reminder, then deletes its row.
	 */
	public void removeTask(long taskId) {
		cancelReminder(taskId);
		TaskDatabase.getInstance(context).deleteTask(taskId);
	}
	
	/**
	 * Registers alarms again for every task, as after a restore. A recurring task whose due date
	 * has passed moves forward one occurrence, counted from today, and the new date is saved.
	 * Other tasks keep their date, and scheduleReminder drops them if past.
	 */
	public void rebuildAllNotifications() {
		TaskDatabase db = TaskDatabase.getInstance(context);
		Cursor allTasks = null;
		try {
			db.open();
			allTasks = db.getAllTasks();
			Date dueDate;
			while (allTasks.moveToNext()) {
				Log.d("*** AlarmHelper ***", "rebuildAllNotification.taskID = "
						+ allTasks.getLong(allTasks.getColumnIndex("_id")) + ", "
						+ allTasks.getString(allTasks.getColumnIndex("title")));
				if (allTasks.getInt(allTasks.getColumnIndex("recurring_enabled")) == 1) {
					dueDate = DateHelper.parseDefault(allTasks.getString(allTasks.getColumnIndex("due_date")));
					int frequency = allTasks.getInt(allTasks.getColumnIndex("recurring_frequency"));
					if(!dueDate.after(Calendar.getInstance().getTime())) { //time is passed, move to the next occurrence
						dueDate = calculateNextDate(dueDate, frequency);
						ContentValues cv = new ContentValues();
						cv.put("due_date", DateHelper.formatDefault(dueDate));
						db.updateTask(cv, allTasks.getLong(allTasks.getColumnIndex("_id")));
					}
				} else {
					dueDate = DateHelper.parseDefault(allTasks.getString(allTasks.getColumnIndex("due_date")));
				}
				int reminderOffset = allTasks.getInt(allTasks.getColumnIndex("reminder_offset_min")); //minutes
				scheduleReminder(allTasks.getLong(allTasks.getColumnIndex("_id")), dueDate, reminderOffset);
			}
			notifyBackupChanged(context);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Log.d("*** AlarmHelper ***", "rebuildAllNotification.done");
			allTasks.close();
		}
	}
	
	/**
	 * Keeps date's time of day but counts from today's date. Frequencies are 1 daily, 2 weekdays,
	 * 3 weekly and 4 monthly; any other value returns today at date's time.
	 */
	private Date calculateNextDate(Date date, int frequency) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		Calendar nextCal = Calendar.getInstance();
		nextCal.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY));
		nextCal.set(Calendar.MINUTE, cal.get(Calendar.MINUTE));
		nextCal.set(Calendar.SECOND, cal.get(Calendar.SECOND));
		switch (frequency) {
			case 1: // daily
				nextCal.add(Calendar.DAY_OF_MONTH, 1);
				break;
			case 2: // weekdays
				// Follows today's weekday, so Friday and Saturday jump to Monday.
				switch (nextCal.get(Calendar.DAY_OF_WEEK)) {
					case Calendar.FRIDAY: //next monday
						nextCal.add(Calendar.DAY_OF_MONTH, 3);
						break;
	
					case Calendar.SATURDAY: //next monday
						nextCal.add(Calendar.DAY_OF_MONTH, 2);
						break;
								
					default: //just add one day
						nextCal.add(Calendar.DAY_OF_MONTH, 1);
						break;
				}
				break;
			case 3: // weekly
				// Lands 0 to 7 days ahead on date's weekday, at its first time after now. For
				// example, due Monday (2) and today Wednesday (4) give (2 - 4 + 7) % 7 = 5 days.
				int numOfDays = (cal.get(Calendar.DAY_OF_WEEK) - nextCal.get(Calendar.DAY_OF_WEEK) + 7) % 7;
				nextCal.add(Calendar.DAY_OF_MONTH, numOfDays);
				if (!nextCal.after(Calendar.getInstance())) {
					nextCal.add(Calendar.DAY_OF_MONTH, 7);
				}
				break;
			case 4: // monthly
				// Takes date's day of month within the current month, or the next month once that
				// time has passed.
				nextCal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH));
				if (!nextCal.after(Calendar.getInstance())) {
					nextCal.add(Calendar.MONTH, 1);
				}
				break;
			default:
				break;
		}
		return nextCal.getTime();
	}
	
	private void notifyBackupChanged(Context context) {
		new BackupManager(context).dataChanged();
	}
	
}
