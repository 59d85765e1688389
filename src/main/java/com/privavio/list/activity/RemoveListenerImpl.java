package com.privavio.list.activity;

import android.os.Handler;

import com.mobeta.android.dslv.DragSortListView;
import com.privavio.list.appgratis.R;

/**
 * Implements the delete functionality.
 */
class RemoveListenerImpl implements DragSortListView.RemoveListener {

    final TaskListFragment fragment;

    RemoveListenerImpl(TaskListFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void remove(final int position) {
        fragment.hideTaskAt(position);

        fragment.refreshList();

        fragment.undoBar.show(false, fragment.getString(R.string.undo_deleted_task), null);
        // The id is captured now because lastTaskId may change before the delayed removal runs.
        final long taskId = fragment.lastTaskId;
        // The value is in milliseconds, so removal happens 5 seconds after the delete.
        final int undoThreshold = 5000;

        // Remove the deleted task for good once the undo delay has passed.
        new Handler().postDelayed(new UndoRunnable(this, taskId), undoThreshold);
    }

}
