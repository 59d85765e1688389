package com.privavio.list.activity;

import android.os.Handler;

import com.mobeta.android.dslv.DragSortListView;

/**
 * Implements the drop functionality.
 */
class DropListenerImpl implements DragSortListView.DropListener {

    final TaskListFragment fragment;

    DropListenerImpl(TaskListFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void drop(final int from, final int to) {

        // Dropping an item back where it started changes nothing, so neither the adapter nor the
        // stored order is touched.
        if (from != to) {
            fragment.adapter.drop(from, to);

            // Persist the new order once the current event has been handled.
            new Handler().post(new PostDropRunnable(this));
        }
    }
}
