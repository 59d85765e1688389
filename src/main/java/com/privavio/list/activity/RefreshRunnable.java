package com.privavio.list.activity;

class RefreshRunnable implements Runnable {

    final TaskListFragment activity;

    RefreshRunnable(TaskListFragment activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        // The order is saved first, then the list and the widget are refreshed.
        activity.updateDisplayOrder();

        activity.refreshList();
        activity.sendWidgetUpdate();
    }

}
