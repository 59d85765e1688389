package com.privavio.list.activity;

import android.content.DialogInterface;

/**
 * Refreshes the list when a dialog is dismissed.
 */
class DismissListener implements DialogInterface.OnDismissListener {

    final TaskListFragment activity;

    DismissListener(TaskListFragment activity) {
        this.activity = activity;
    }

    /**
     * Runs on every dismissal, whichever way the dialog was closed.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {

        activity.refreshList();
    }

}
