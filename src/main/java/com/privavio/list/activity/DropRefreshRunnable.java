/*
 * Saves the new row order after a drag-and-drop, posted so it runs after the drop handling
 * returns; no reload follows.
 */
package com.privavio.list.activity;

class DropRefreshRunnable implements Runnable {

    final ListDropListener dropListener;

    DropRefreshRunnable(ListDropListener dropListener) {
        this.dropListener = dropListener;
    }

    @Override
    public void run() {
        dropListener.listFragment.saveDisplayOrder();
    }
}
