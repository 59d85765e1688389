package com.privavio.list.activity;

class UndoRunnable implements Runnable {

    final RemoveListenerImpl parent;
    final long taskId;

    UndoRunnable(RemoveListenerImpl parent, long taskId) {
        this.parent = parent;
        this.taskId = taskId;
    }
    @Override
    public void run() {
        // The task id was captured when the delete happened.
        parent.fragment.removeTask(taskId);
        parent.fragment.sendWidgetUpdate();
    }

}
