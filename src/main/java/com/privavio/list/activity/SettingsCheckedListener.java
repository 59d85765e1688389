/*
 * Sends a switch change to the matching setter by the position captured at bind time: 2 vibrator,
 * 3 ringtone, 4 shake. Other positions are ignored, so this mapping must match the rows in
 * SettingsAdapter.
 */
package com.privavio.list.activity;

import android.widget.CompoundButton;

class SettingsCheckedListener implements CompoundButton.OnCheckedChangeListener {

	final SettingsAdapter adapter;
	final int position;

	SettingsCheckedListener(SettingsAdapter a, int pos) {
		adapter = a;
		position = pos;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		switch (position) {
		case 2:
			adapter.settingsFragment.setVibratorOn(checked);
			break;

		case 3:
			adapter.settingsFragment.setRingtoneOn(checked);
			break;

		case 4:
			adapter.settingsFragment.setShakeOn(checked);
			break;

		default:
			break;
		}
	}
}
