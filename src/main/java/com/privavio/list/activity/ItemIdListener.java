package com.privavio.list.activity;

import com.privavio.list.widget.ListCallback;

class ItemIdListener implements ListCallback {

    final TaskListFragment activity;

    ItemIdListener(TaskListFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onListSelected(long id) {
        // Move the checked tasks to the chosen group first, then leave multi-selection mode.
        activity.moveCheckedTasks(id);

        // Exit multi-selection mode.
        activity.exitSelectMode();
    }

}
