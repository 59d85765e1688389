package com.privavio.list.activity;

import android.os.Handler;

import com.mobeta.android.dslv.DragSortListView;

/**
 * Applies a drag-and-drop move to the adapter, shifts selectedPosition so it still points at the
 * same list, and posts a save of the new order.
 */
class ListDropListener implements DragSortListView.DropListener {

    final ListsFragment listFragment;

    ListDropListener(ListsFragment listFragment) {
        this.listFragment = listFragment;
    }

    @Override
    public void drop(int from, int to) {
        // A drop onto its own position is not a move, so nothing changes and no save is posted.
        if (from != to) {
            listFragment.listAdapter.drop(from, to);
            // Example: moving row 1 to 4 with row 3 selected moves the selection to 2; moving 5 to
            // 2 with 3 selected moves it to 4; a dragged selected row carries the selection to its
            // target.
            if (from == listFragment.selectedPosition) {
                listFragment.selectedPosition = to;
            } else if (from < listFragment.selectedPosition && to >= listFragment.selectedPosition) {
                listFragment.selectedPosition--;
            } else if (from > listFragment.selectedPosition && to <= listFragment.selectedPosition) {
                listFragment.selectedPosition++;
            }
            new Handler().post(new DropRefreshRunnable(this));
        }
    }
}
