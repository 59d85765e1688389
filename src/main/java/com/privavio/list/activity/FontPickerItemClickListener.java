/*
 * On a font tap, it stores the index so the next picker opens there, then applies and saves the
 * font, refreshes the widgets and closes the dialog at once rather than after an animation.
 */
package com.privavio.list.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class FontPickerItemClickListener implements AdapterView.OnItemClickListener {

	final SettingsFragment settingsFragment;
	final AlertDialog dialog;
	
	FontPickerItemClickListener(SettingsFragment f, AlertDialog d) {
		settingsFragment = f;
		dialog = d;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		settingsFragment.fontIndex = position;
        settingsFragment.applyFont(position);
        settingsFragment.sendWidgetUpdate();
        dialog.dismiss();
	}
}
