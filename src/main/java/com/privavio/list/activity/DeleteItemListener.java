package com.privavio.list.activity;

import android.content.DialogInterface;

/**
 * The row position is fixed when the dialog is built. Confirming stops recurrence for that row,
 * then closes the dialog.
 */
class DeleteItemListener implements DialogInterface.OnClickListener {

    final TaskListFragment activity;
    final int position;

    DeleteItemListener(TaskListFragment activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.stopRecurring(position);
        dialog.dismiss();
    }

}
