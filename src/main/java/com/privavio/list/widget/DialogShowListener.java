/*
 * Scrolls the alarm offset list to the fragment's selectedIndex once the dialog is shown, reading
 * the index at that moment.
 */
package com.privavio.list.widget;

import android.content.DialogInterface;
import android.widget.ListView;

class DialogShowListener implements DialogInterface.OnShowListener {

	final AlarmOffsetPickerFragment fragment;
	final ListView listView;

	DialogShowListener(AlarmOffsetPickerFragment fragment, ListView listView) {
		this.fragment = fragment;
		this.listView = listView;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		listView.smoothScrollToPosition(fragment.selectedIndex);
	}
}
