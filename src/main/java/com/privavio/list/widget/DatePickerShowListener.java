/*
 * Colours the date dialog's neutral remove button red once the dialog is shown, since dialog
 * buttons are only available after show.
 */
package com.privavio.list.widget;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.Button;

class DatePickerShowListener implements DialogInterface.OnShowListener {

	final DatePickerFragment fragment;

	DatePickerShowListener(DatePickerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		// This listener is only registered when removable is set, so the neutral button exists
		// here.
		Button removeButton = ((DatePickerDialog) dialog).getButton(DialogInterface.BUTTON_NEUTRAL);
		removeButton.setTextColor(Color.RED);
	}
}
