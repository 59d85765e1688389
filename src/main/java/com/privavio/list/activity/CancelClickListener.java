/*
 * Dialog button handler that asks the fragment to refresh its task list and then dismisses the
 * dialog, whichever button was pressed.
 */
package com.privavio.list.activity;

import android.content.DialogInterface;

/**
 * Callback for Cancel events.
 */
class CancelClickListener implements DialogInterface.OnClickListener {

    final TaskListFragment fragment;

    CancelClickListener(TaskListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.refreshList();
        dialog.dismiss();
    }

}
