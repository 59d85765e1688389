/*
 * Opens a platform time dialog at the hour and minute given to setTime and hands the chosen time
 * straight to the caller's OnTimeSetListener. The clock follows the device's 12- or 24-hour
 * setting.
 */
package com.privavio.list.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.os.Bundle;

import java.util.Calendar;

public class TimePickerFragment extends DialogFragment {

	Calendar calendar = Calendar.getInstance();
	TimePickerDialog.OnTimeSetListener timeSetListener;

	/**
	 * Copies the date and time fields into a fresh Calendar, though the dialog uses only hour and
	 * minute. Must run before the dialog is created, or the dialog opens at the time the fragment
	 * was constructed.
	 */
	public void setTime(Calendar alarm, TimePickerDialog.OnTimeSetListener timeSet) {
		timeSetListener = timeSet;
		calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, alarm.get(Calendar.YEAR));
		calendar.set(Calendar.MONTH, alarm.get(Calendar.MONTH));
		calendar.set(Calendar.DATE, alarm.get(Calendar.DATE));
		calendar.set(Calendar.HOUR_OF_DAY, alarm.get(Calendar.HOUR_OF_DAY));
		calendar.set(Calendar.MINUTE, alarm.get(Calendar.MINUTE));
		calendar.set(Calendar.SECOND, alarm.get(Calendar.SECOND));
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// The dialog's start time; 14:05 opens at hour 14, minute 5.
		final int hour = calendar.get(Calendar.HOUR_OF_DAY);
		final int minute = calendar.get(Calendar.MINUTE);

		return new TimePickerDialog(
				getActivity(),
				timeSetListener,
				hour,
				minute,
				android.text.format.DateFormat.is24HourFormat(getActivity()));
	}
}
