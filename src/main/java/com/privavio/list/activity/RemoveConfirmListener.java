package com.privavio.list.activity;

import android.content.DialogInterface;
import android.content.res.Resources;

import com.privavio.list.appgratis.R;

/**
 * Callback for confirming task removal.
 */
class RemoveConfirmListener implements DialogInterface.OnClickListener {

    final TaskListFragment fragment;

    RemoveConfirmListener(TaskListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The value from removeCheckedTasks picks the plural form and is also the number shown,
        // e.g. 3 gives the plural message with 3.
        final int count = fragment.removeCheckedTasks();
        fragment.refreshList();

        // Show confirmation toast.
        dialog.dismiss();
        final Resources res = fragment.getResources();
        final String message = res.getQuantityString(R.plurals.toast_tasks_removed, count, count);
        fragment.showToast(message);
    }

}
