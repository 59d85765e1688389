package com.privavio.list.activity;

import com.mobeta.android.dslv.DragSortListView;

/**
 * Implements double-tap and single-tap functionalities for list items.
 * These are used to open the Editor screen and inline editor, respectively.
 */
class TapListenerImpl implements DragSortListView.ItemTapListener {

    final TaskListFragment fragment;

    TapListenerImpl(TaskListFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onDoubleTap(int position) {

        // Taps are ignored while an inline edit is open or select mode is on.
        if (!fragment.isEditing && !fragment.selectMode) {
            fragment.openTaskEditor(position);
        }
    }

    @Override
    public void onSingleTap(int position) {
        // Same guard as double taps: no rename while editing or selecting.
        if (!fragment.isEditing && !fragment.selectMode) {
            fragment.beginRename(position);
        }
    }

}
