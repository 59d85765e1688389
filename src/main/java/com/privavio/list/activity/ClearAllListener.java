package com.privavio.list.activity;

import android.content.DialogInterface;

class ClearAllListener implements DialogInterface.OnClickListener {

    final TaskListFragment activity;

    ClearAllListener(TaskListFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Order: act on the tasks, then leave select mode, then close the dialog.
        activity.checkCheckedTasks();
        activity.exitSelectMode();
        dialog.dismiss();
    }

}
