/*
 * Opens the list at the tapped position; the single-tap handler posts it so the selection redraw
 * and focus change happen first.
 */
package com.privavio.list.activity;

class ItemTapRunnable implements Runnable {

    final ListItemTapListener tapListener;
    final int position;

    ItemTapRunnable(ListItemTapListener tapListener, int position) {
        this.tapListener = tapListener;
        this.position = position;
    }

    @Override
    public void run() {
        tapListener.listFragment.openListAt(position);
    }
}
