/*
 * On undo, unarchives the list removed most recently; the token is ignored because the fragment's
 * removedListId identifies that list.
 */
package com.privavio.list.activity;

import android.os.Parcelable;

import com.privavio.list.widget.UndoListener;

class UndoBarListener implements UndoListener {

    final ListsFragment listFragment;

    UndoBarListener(ListsFragment listFragment) {
        this.listFragment = listFragment;
    }

    @Override
    public void onUndo(Parcelable token) {
        listFragment.restoreRemovedList();
    }
}
