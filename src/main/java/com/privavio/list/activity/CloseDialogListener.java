/*
 * Dialog button handler that only dismisses the dialog it belongs to, ignoring which button was
 * pressed; the list fragment is not touched.
 */
package com.privavio.list.activity;

import android.content.DialogInterface;

/**
 * Dismisses the dialog when its button is clicked.
 */
class CloseDialogListener implements DialogInterface.OnClickListener {

    final TaskListFragment fragment;

    CloseDialogListener(TaskListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
