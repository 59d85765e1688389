/*
 * Handles the date dialog's OK button by reading year, month and day from the picker and passing
 * them to the fragment's DateCallback, if one is set.
 */
package com.privavio.list.widget;

import android.content.DialogInterface;
import android.widget.DatePicker;

class DateSetClickListener implements DialogInterface.OnClickListener {

	final DatePicker picker;
	final DatePickerFragment fragment;

	DateSetClickListener(DatePickerFragment fragment, DatePicker picker) {
		this.fragment = fragment;
		this.picker = picker;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Clear the picker's focus
		picker.clearFocus();
		if (fragment.listener != null) {
			// The month is passed as the picker reports it, zero-based like Calendar.MONTH.
			fragment.listener.onDateSet(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
		}
	}
}
