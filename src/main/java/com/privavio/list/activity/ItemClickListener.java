package com.privavio.list.activity;

import android.view.View;

/**
 * Listens for clicks on the priority image (a.k.a. the "secondary" image).
 */
class ItemClickListener implements View.OnClickListener {
    final TaskListFragment fragment;

    ItemClickListener(TaskListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Re-query after the toggle so the star matches the stored priority.
     */
    @Override
    public void onClick(View view) {

        // The row position was stored as this image's tag when the row was bound.
        final Integer position = (Integer)view.getTag();

        // Toggle state change.
        fragment.togglePriority(position);

        // Update the adapter.
        fragment.adapter.changeCursor(fragment.queryTasks());
    }

}
