/*
 * Turns a tap on a settings row into an action by position: 0 colour picker, 1 font picker, 5
 * rate, 6 share, 7 feedback email. Rows 2 to 4 hold switches and do nothing here, so these
 * positions must stay in step with R.array.settings_item.
 */
package com.privavio.list.activity;

import android.view.View;
import android.widget.AdapterView;

class SettingsItemClickListener implements AdapterView.OnItemClickListener {

	final SettingsFragment settingsFragment;
	
	SettingsItemClickListener(SettingsFragment f) {
		settingsFragment = f;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

		switch (position) {

		case 0:
			settingsFragment.showColorPicker();
			break;

		case 1:
			settingsFragment.showFontPicker();
			break;

		case 5:
			settingsFragment.rateApp();
			break;

		case 6:
			settingsFragment.shareApp();
			break;

		case 7:
			settingsFragment.sendFeedbackEmail();
			break;

		default:
			break;
		}
	}
}
