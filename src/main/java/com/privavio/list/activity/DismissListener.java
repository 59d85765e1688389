package com.privavio.list.activity;

import android.content.DialogInterface;

/**
 * Refreshes the list when a dialog is dismissed.
 */
class DismissListener implements DialogInterface.OnDismissListener {

    final TaskListFragment fragment;

    DismissListener(TaskListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Runs on every dismissal, whichever way the dialog was closed.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {

        fragment.refreshList();
    }

}
