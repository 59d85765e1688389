package com.privavio.list.activity;

import android.content.DialogInterface;

/**
 * Callback for Cancel events.
 */
class CancelClickListener implements DialogInterface.OnClickListener {

    final TaskListFragment activity;

    CancelClickListener(TaskListFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The list is refreshed before the dialog closes.
        activity.refreshList();
        dialog.dismiss();
    }

}
