package com.privavio.list.activity;

import android.os.Handler;

import com.mobeta.android.dslv.DragSortListView;
import com.privavio.list.appgratis.R;

/**
 * Implements the delete functionality.
 */
class RemoveListenerImpl implements DragSortListView.RemoveListener {

    final TaskListFragment activity;

    RemoveListenerImpl(TaskListFragment activity) {
        this.activity = activity;
    }
    @Override
    public void remove(final int position) {
        activity.hideTaskAt(position);

        activity.refreshList();

        activity.undoBar.show(false, activity.getString(R.string.undo_deleted_task), null);
        // The id is captured now because lastTaskId may change before the delayed removal runs.
        final long taskId = activity.lastTaskId;
        // The value is in milliseconds, so removal happens 5 seconds after the delete.
        final int undoThreshold = 5000;

        // Remove the deleted task for good once the undo delay has passed.
        new Handler().postDelayed(new UndoRunnable(this, taskId), undoThreshold);
    }

}
