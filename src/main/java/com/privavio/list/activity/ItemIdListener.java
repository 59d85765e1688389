package com.privavio.list.activity;

import com.privavio.list.widget.ListCallback;

class ItemIdListener implements ListCallback {

    final TaskListFragment fragment;

    ItemIdListener(TaskListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onListSelected(long id) {
        // Move the checked tasks to the chosen group first, then leave multi-selection mode.
        fragment.moveCheckedTasks(id);

        // Exit multi-selection mode.
        fragment.exitSelectMode();
    }

}
