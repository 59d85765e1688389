/*
 * Dialog button handler that marks the checked tasks through the fragment, then leaves
 * multi-selection mode and dismisses the dialog, in that order.
 */
package com.privavio.list.activity;

import android.content.DialogInterface;

class ClearAllListener implements DialogInterface.OnClickListener {

    final TaskListFragment fragment;

    ClearAllListener(TaskListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.checkCheckedTasks();
        fragment.exitSelectMode();
        dialog.dismiss();
    }

}
