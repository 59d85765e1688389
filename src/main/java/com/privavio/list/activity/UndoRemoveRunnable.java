/*
 * Runs five seconds after a remove: it finalizes the removal through removeGroup for the captured
 * id, then asks for a widget update.
 */
package com.privavio.list.activity;

class UndoRemoveRunnable implements Runnable {

    final ListRemoveListener removeListener;
    final long groupId;

    UndoRemoveRunnable(ListRemoveListener removeListener, long groupId) {
        this.removeListener = removeListener;
        this.groupId = groupId;
    }

    @Override
    public void run() {
        removeListener.listFragment.removeGroup(groupId);
        removeListener.listFragment.sendWidgetUpdate();
    }
}
