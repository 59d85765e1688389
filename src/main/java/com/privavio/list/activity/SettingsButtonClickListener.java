/*
 * Opens the colour picker when the row 0 button is tapped, the same action as tapping that row.
 */
package com.privavio.list.activity;

import android.view.View;

class SettingsButtonClickListener implements View.OnClickListener {

	final SettingsAdapter adapter;

	SettingsButtonClickListener(SettingsAdapter a) {
		adapter = a;
	}
	
	@Override
	public void onClick(View v) {
		adapter.settingsFragment.showColorPicker();
	}

}
