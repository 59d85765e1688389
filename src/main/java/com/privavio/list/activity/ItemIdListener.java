package com.privavio.list.activity;

import com.privavio.list.widget.ListCallback;

class ItemIdListener implements ListCallback {

    final TaskListFragment activity;

    ItemIdListener(TaskListFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onListSelected(long id) {
        // Switch to the chosen group first, then leave multi-selection mode.
        activity.setGroupId(id);

        // Exit multi-selection mode.
        activity.exitSelectMode();
    }

}
