package com.privavio.list.activity;

import android.database.MatrixCursor;
import android.os.Handler;

import com.mobeta.android.dslv.DragSortListView;

/**
 * Handles the check gesture on a row: it flips the list's checked flag in the database, moves the
 * row in the adapter, then posts a save and reload.
 */
class ListCheckListener implements DragSortListView.CheckListener {

    final ListsFragment listFragment;

    ListCheckListener(ListsFragment listFragment) {
        this.listFragment = listFragment;
    }

    @Override
    public void check(int position) {
        MatrixCursor cursor = (MatrixCursor) listFragment.listView.getItemAtPosition(position);
        // Read before toggleChecked, which writes only to the database, so this still holds the
        // old value that picks the direction of the move.
        int originalChecked = cursor.getInt(cursor.getColumnIndex("checked"));
        listFragment.toggleChecked(position);
        if (originalChecked == 0) { // newly checked lists move to the end, unchecked ones to the top
            listFragment.listAdapter.drop(position, listFragment.listView.getCount() - 1);
        } else {
            listFragment.listAdapter.drop(position, 0);
        }
        // Posted rather than run inline, so saveDisplayOrder reads the rows after the adapter
        // move.
        new Handler().post(new CheckRefreshRunnable(this));
    }
}
