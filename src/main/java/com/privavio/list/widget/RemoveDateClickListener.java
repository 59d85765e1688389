/*
 * Handles the date dialog's remove button: it notifies the callback, if one is set, then dismisses
 * the fragment in either case.
 */
package com.privavio.list.widget;

import android.content.DialogInterface;

class RemoveDateClickListener implements DialogInterface.OnClickListener {

	final DatePickerFragment fragment;

	RemoveDateClickListener(DatePickerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (fragment.listener != null) {
			fragment.listener.onRemoveDate();
		}
		fragment.dismiss();
	}
}
