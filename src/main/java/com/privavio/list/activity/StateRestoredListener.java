/*
 * Undo callback that brings back the most recently hidden task through the fragment and refreshes
 * the list; the undo token is ignored.
 */
package com.privavio.list.activity;

import android.os.Parcelable;

import com.privavio.list.widget.UndoListener;

class StateRestoredListener implements UndoListener {

    final TaskListFragment fragment;

    StateRestoredListener(TaskListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUndo(Parcelable token) {
        fragment.unhideLastTask();
        fragment.refreshList();
    }

}
