/*
 * Dialog button handler that deletes the checked tasks through the fragment, then leaves
 * multi-selection mode and dismisses the dialog, whichever button was pressed.
 */
package com.privavio.list.activity;

import android.content.DialogInterface;

class ClearCompletedListener implements DialogInterface.OnClickListener {

    final TaskListFragment fragment;

    ClearCompletedListener(TaskListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.deleteCheckedTasks();
        fragment.exitSelectMode();
        dialog.dismiss();
    }

}
