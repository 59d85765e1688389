package com.privavio.list.activity;

import android.content.DialogInterface;

class ClearCompletedListener implements DialogInterface.OnClickListener {

    final TaskListFragment activity;

    ClearCompletedListener(TaskListFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Tasks are deleted while select mode is still active; only then is the mode left.
        activity.deleteCheckedTasks();
        activity.exitSelectMode();
        dialog.dismiss();
    }

}
