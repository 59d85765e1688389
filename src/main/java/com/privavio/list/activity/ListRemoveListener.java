/*
 * Handles a remove gesture: it archives the list, reloads, shows an undo bar, and schedules final
 * removal after five seconds.
 */
package com.privavio.list.activity;

import android.os.Handler;

import com.mobeta.android.dslv.DragSortListView;
import com.privavio.list.appgratis.R;

class ListRemoveListener implements DragSortListView.RemoveListener {

    final ListsFragment listFragment;

    ListRemoveListener(ListsFragment listFragment) {
        this.listFragment = listFragment;
    }

    @Override
    public void remove(int position) {
        listFragment.archiveAt(position);
        listFragment.reloadLists();
        listFragment.undoBar.show(false, listFragment.getString(R.string.undo_deleted_list), null);
        // The id is copied now because the next removal can overwrite removedListId before the
        // delayed task runs.
        long listId = listFragment.removedListId;
        // remove the list for good once the undo delay has passed
        Handler handler = new Handler();
        handler.postDelayed(new UndoRemoveRunnable(this, listId), 5000L);
    }
}
