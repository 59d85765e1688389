package com.privavio.list.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.privavio.list.util.AlarmHelper;

/**
 * Registers every reminder again after the device boots, since alarms do not survive a restart.
 */
public class DeviceBootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
			AlarmHelper.getInstance(context).rebuildAllNotifications();
		}
	}
}
