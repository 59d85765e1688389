package com.privavio.list.activity;

class RefreshRunnable implements Runnable {

    final TaskListFragment fragment;

    RefreshRunnable(TaskListFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void run() {
        // The order is saved first, then the list and the widget are refreshed.
        fragment.updateDisplayOrder();

        fragment.refreshList();
        fragment.sendWidgetUpdate();
    }

}
