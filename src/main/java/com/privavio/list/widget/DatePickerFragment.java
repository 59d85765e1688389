/*
 * Wraps a platform date picker dialog whose start date comes from setDate and whose result goes to
 * a DateCallback. The OK button is wired to DateSetClickListener. When removable is set, a neutral
 * remove button backed by RemoveDateClickListener is added, and DatePickerShowListener colours it
 * once the dialog is shown.
 */
package com.privavio.list.widget;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;

import com.privavio.list.appgratis.R;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment {

	Calendar calendar = Calendar.getInstance();
	DateCallback listener;
	boolean removable;

	/**
	 * Copies only year, month and day into a fresh Calendar, so the time of day stays at the
	 * moment of this call.
	 */
	public void setDate(Calendar date, boolean removable) {
		calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, date.get(Calendar.YEAR));
		calendar.set(Calendar.MONTH, date.get(Calendar.MONTH));
		calendar.set(Calendar.DATE, date.get(Calendar.DATE));
		this.removable = removable;
	}

	public void setListener(DateCallback callback) {
		this.listener = callback;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// No date-set listener is passed here; the result is delivered only through the positive
		// button set below.
		DatePickerDialog dialog = new DatePickerDialog(
				getActivity(),
				null,
				calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));

		if (removable) {
			dialog.setButton(DialogInterface.BUTTON_NEUTRAL,
					getActivity().getResources().getString(R.string.button_remove_duedate),
					new RemoveDateClickListener(this));
		}

		if (removable) {
			dialog.setOnShowListener(new DatePickerShowListener(this));
		}

		final DatePicker datePicker = dialog.getDatePicker();
		dialog.setButton(DialogInterface.BUTTON_POSITIVE,
				getActivity().getResources().getString(R.string.button_ok),
				new DateSetClickListener(this, datePicker));

		return dialog;
	}
}
