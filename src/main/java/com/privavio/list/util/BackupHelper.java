/*
 * Backup agent that saves the preferences file and the task database file. After a restore it
 * registers every reminder alarm again from the restored data and marks first launch as done.
 */
package com.privavio.list.util;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupDataInput;
import android.app.backup.FileBackupHelper;
import android.app.backup.SharedPreferencesBackupHelper;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.IOException;

public class BackupHelper extends BackupAgentHelper {
	
	@Override
	public void onCreate() {
		SharedPreferencesBackupHelper prefsHelper = new SharedPreferencesBackupHelper(this, PreferencesHelper.PREF_NAME);
		addHelper("prefs_backup", prefsHelper);
		// FileBackupHelper paths are relative to the files directory, so "../" reaches the app's
		// databases directory.
		FileBackupHelper fileHelper = new FileBackupHelper(this, "../databases/List.db");
		addHelper("file_backup", fileHelper);
	}

	@Override
  public void onRestore(BackupDataInput data, int appVersionCode, ParcelFileDescriptor newState) throws IOException {
	  // The base restore writes the files first, so the alarm rebuild that follows reads the
	  // restored tasks.
	  super.onRestore(data, appVersionCode, newState);
	  Log.d("*** BackupAgentHelper ***", "onRestore.start to rebuild notification....");
	  AlarmHelper.getInstance(this).rebuildAllNotifications();
	  PreferencesHelper.getInstance(this).markFirstLaunchDone();
  }
	
}
