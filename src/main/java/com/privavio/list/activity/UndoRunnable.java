package com.privavio.list.activity;

class UndoRunnable implements Runnable {

    final RemoveListenerImpl parent;
    final long time;

    UndoRunnable(RemoveListenerImpl parent, long time) {
        this.parent = parent;
        this.time = time;
    }
    @Override
    public void run() {
        // time carries the task id captured when the delete happened.
        parent.activity.removeTask(time);
        parent.activity.sendWidgetUpdate();
    }

}
