/*
 * Once the list picker is shown, replaces its OK button's click handler with MoveClickListener, so
 * OK no longer closes the dialog on its own.
 */
package com.privavio.list.widget;

import android.app.AlertDialog;
import android.content.DialogInterface;

class ShowDialogListener implements DialogInterface.OnShowListener {

	final ListPickerFragment fragment;
	final private AlertDialog dialog;

	ShowDialogListener(ListPickerFragment fragment, AlertDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onShow(DialogInterface dialogInterface) {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new MoveClickListener(this));
	}
}
