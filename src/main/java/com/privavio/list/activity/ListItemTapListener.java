package com.privavio.list.activity;

import com.mobeta.android.dslv.DragSortListView;

/**
 * Turns taps on list rows into actions; both kinds are ignored while a title edit is open.
 */
class ListItemTapListener implements DragSortListView.ItemTapListener {

    final ListsFragment listFragment;

    ListItemTapListener(ListsFragment listFragment) {
        this.listFragment = listFragment;
    }

    /**
     * A double tap edits the title in place; a single tap opens the list.
     */
    @Override
    public void onDoubleTap(int position) {
        // The editing check stops a second edit or an open from starting while the title editor is
        // shown.
        if (!listFragment.editing) {
            listFragment.selectedPosition = position;
            listFragment.editTitleAt(position);
        }
    }

    @Override
    public void onSingleTap(int position) {
        if (!listFragment.editing) {
            listFragment.selectedPosition = position;
            // The open is posted to the list view so the selection redraw and the focus change are
            // handled before the next screen starts.
            listFragment.listAdapter.notifyDataSetChanged();
            listFragment.listView.clearFocus();
            listFragment.listView.post(new ItemTapRunnable(this, position));
        }
    }
}
