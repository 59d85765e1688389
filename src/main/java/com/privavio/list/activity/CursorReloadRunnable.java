/*
 * Rebuilds the list cursor from the database and hands it to the adapter; reloadLists posts it
 * through a Handler.
 */
package com.privavio.list.activity;

class CursorReloadRunnable implements Runnable {

    final ListsFragment listFragment;

    CursorReloadRunnable(ListsFragment listFragment) {
        this.listFragment = listFragment;
    }

    @Override
    public void run() {
        // hideChecked is read when the runnable runs, not when it was posted, so a toggle made in
        // between takes effect.
        listFragment.listAdapter.changeCursor(listFragment.buildListCursor(listFragment.hideChecked));
        listFragment.listAdapter.notifyDataSetChanged();
    }
}
