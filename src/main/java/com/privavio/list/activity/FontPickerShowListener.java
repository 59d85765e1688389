/*
 * Runs once the font dialog is on screen, when the list can select and scroll. fontIndex comes
 * from preferences in onActivityCreated and from each font tap.
 */
package com.privavio.list.activity;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * On show, selects and scrolls the font list to settingsFragment.fontIndex.
 */
class FontPickerShowListener implements DialogInterface.OnShowListener {

	final SettingsFragment settingsFragment;
	final ListView listView;
	final ArrayAdapter adapter;
	
	FontPickerShowListener(SettingsFragment f, ListView l, ArrayAdapter a) {
		settingsFragment = f;
		listView = l;
		adapter = a;
	}
	
	@Override
	public void onShow(DialogInterface dialog) {
		listView.setSelection(settingsFragment.fontIndex);
        adapter.notifyDataSetChanged();
        listView.smoothScrollToPosition(settingsFragment.fontIndex);
	}
}
