/*
 * Turns a fired reminder alarm into a status-bar notification for one task. onReceive reads the
 * task id from the alarm's data URI and passes it to createNotification. That method loads the
 * task and its list. For a recurring task it moves the due date forward one period, saves it and
 * schedules the next alarm through AlarmHelper. It then vibrates, plays the notification sound and
 * posts a notification that opens MainActivity on that task, with vibration and sound each
 * following their PreferencesHelper switch.
 */
package com.privavio.list.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.app.backup.BackupManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.util.Log;

import com.privavio.list.database.TaskDatabase;
import com.privavio.list.activity.MainActivity;
import com.privavio.list.appgratis.R;
import com.privavio.list.util.AlarmHelper;
import com.privavio.list.util.DateHelper;
import com.privavio.list.util.PreferencesHelper;

import java.util.Date;

public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// AlarmHelper sets the data to "timer:" plus the id, so the scheme-specific part is the id
		// itself; "timer:42" gives 42.
		long taskId = Long.parseLong(intent.getData().getSchemeSpecificPart());
		Log.d("*** AlarmReceiver ***", "onReceive.taskID = " + taskId);
		createNotification(context, taskId);
	}

	private void createNotification(Context context, long taskId) {
		Log.d("*** AlarmReceiver ***", "createNotification.taskId = " + taskId);
		TaskDatabase db = TaskDatabase.getInstance(context);
		Cursor task = null;
		Cursor parentList = null;
		
		try {
			db.open();
			
			task = db.queryTask(taskId);
			// An empty cursor means the task row is gone, so no notification is shown.
			if (!task.moveToNext()) {
				Log.w("*** AlarmReceiver ***", "Task doesn't exist.");
				return;
			}
			
			long listId = task.getLong(task.getColumnIndex("list_id"));
			// The list title becomes the notification's text, so a task whose list is gone also
			// shows nothing.
			parentList = db.queryGroup(listId);
			if (!parentList.moveToNext()) {
				Log.w("*** AlarmReceiver ***", "List doesn't exist.");
				return;
			}
			
			//reschedule recurring tasks
			if (task.getInt(task.getColumnIndex("recurring_frequency")) > 0) {
				String taskDueDate = task.getString(task.getColumnIndex("due_date"));
				int frequency = task.getInt(task.getColumnIndex("recurring_frequency"));
				Date dueDate = DateHelper.parseDefault(taskDueDate);
				// The next date counts from the stored due date, not from now; a daily task due at
				// 09:00 on the 3rd moves to 09:00 on the 4th.
				Date nextDate = DateHelper.addRecurrence(dueDate, frequency);
				int reminderOffset = task.getInt(task.getColumnIndex("reminder_offset_min")); //in minutes
				//update old alarm
				updateDueDate(context, taskId, nextDate);
				scheduleAlarm(context, taskId, nextDate, reminderOffset);
				
				//skip the notification when a weekdays task falls on a weekend
				if (frequency == 2 && DateHelper.isWeekend(DateHelper.parseDefault(taskDueDate))) {
					// The date checked is the one that just fired, so the next occurrence is
					// already saved and scheduled before this return.
					return;
				}
			}
			
			//vibrate
			vibrateIfEnabled(context);
			//ringtone
			playRingtoneIfEnabled(context);
			
			String taskTitle = task.getString(task.getColumnIndex("title"));
			String listTitle = parentList.getString(parentList.getColumnIndex("title"));
			Notification.Builder notificationBuilder = new Notification.Builder(context)
					.setSmallIcon(R.drawable.ic_done)
					.setContentTitle(taskTitle)
					.setContentText(listTitle)
					.setAutoCancel(true);
			
			//create intent and set extras
			Intent notificationIntent = new Intent(context, MainActivity.class);
			// CLEAR_TOP closes any activities above an existing MainActivity so the task opens
			// with it on top.
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			notificationIntent.putExtra("launch_from_notification", true);
			notificationIntent.putExtra("list_id", listId);
			notificationIntent.putExtra("task_id", taskId);
			notificationIntent.putExtra("title", taskTitle);
			
			// Build the task stack/back stack so the user can navigate back
			TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
			stackBuilder.addParentStack(MainActivity.class);
			stackBuilder.addNextIntent(notificationIntent);
			// Using the task id as request code keeps one pending intent per task, and
			// FLAG_UPDATE_CURRENT replaces its extras with these.
			PendingIntent resultPendingIntent = stackBuilder.getPendingIntent((int)taskId, PendingIntent.FLAG_UPDATE_CURRENT);
			notificationBuilder.setContentIntent(resultPendingIntent);
			
			//trigger notification
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// The same id as the request code, so a later alarm for the same task replaces its
			// earlier notification rather than adding another.
			notificationManager.notify((int)taskId, notificationBuilder.build());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			task.close();
			if (parentList != null) {
				parentList.close();
			}
		}
	}
	
	private void vibrateIfEnabled(Context context) {
		if(PreferencesHelper.getInstance(context).isVibratorOn()){
			Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			// Vibrates for 2000 ms, and only while the vibrator preference is on, which is its
			// default.
			v.vibrate(2000);
		}
	}
	
	private void playRingtoneIfEnabled(Context context) {
		if(PreferencesHelper.getInstance(context).isRingtoneOn()){
			Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
	    Ringtone r = RingtoneManager.getRingtone(context, notification);
	    r.play();
		}
	}
	
	private void updateDueDate(Context context, long taskId, Date dueDate) {
		ContentValues values = new ContentValues();
		// Stored in the default pattern so parseDefault can read it back at the next alarm.
		values.put("due_date", DateHelper.formatDefault(dueDate));
		TaskDatabase db = TaskDatabase.getInstance(context);
		db.updateTask(values, taskId);
		notifyBackupChanged(context);
	}
	
	private void scheduleAlarm(Context context, long taskId, Date date, int reminderOffset) { 
		AlarmHelper.getInstance(context.getApplicationContext()).scheduleReminder(taskId, date, reminderOffset);
	}
	
	private void notifyBackupChanged(Context context) {
		new BackupManager(context).dataChanged();
	}

}
