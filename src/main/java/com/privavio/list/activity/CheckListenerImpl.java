package com.privavio.list.activity;

import com.mobeta.android.dslv.DragSortListView;

/**
 * Implements the toggle between checked and unchecked states.
 */
class CheckListenerImpl implements DragSortListView.CheckListener {

    final TaskListFragment activity;

    CheckListenerImpl(TaskListFragment activity) {
        this.activity = activity;
    }
    @Override
    public void check(int position) {
        // The position is passed unchanged to the fragment, which does all the handling.
        activity.handleCheckToggle(position);
    }

}
