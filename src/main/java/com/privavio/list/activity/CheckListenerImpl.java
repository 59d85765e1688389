/*
 * Forwards the drag-sort list's check callback for a row position to the fragment, which toggles
 * that row between checked and unchecked.
 */
package com.privavio.list.activity;

import com.mobeta.android.dslv.DragSortListView;

/**
 * Implements the toggle between checked and unchecked states.
 */
class CheckListenerImpl implements DragSortListView.CheckListener {

    final TaskListFragment fragment;

    CheckListenerImpl(TaskListFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void check(int position) {
        fragment.handleCheckToggle(position);
    }

}
