/*
 * Dialog button handler bound to one list position: on click it asks the fragment to stop the
 * recurrence of the task at that position, then dismisses the dialog.
 */
package com.privavio.list.activity;

import android.content.DialogInterface;

class DeleteItemListener implements DialogInterface.OnClickListener {

    final TaskListFragment fragment;
    final int position;

    DeleteItemListener(TaskListFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.stopRecurring(position);
        dialog.dismiss();
    }

}
