package com.privavio.list.activity;

import com.mobeta.android.dslv.DragSortListView;
import com.privavio.list.appgratis.R;

/**
 * Handles merging one row into another: it moves the tasks into the target list, clears the target
 * row's highlight and reloads. It also swaps the title bar between merge and normal text as merge
 * mode turns on and off.
 */
class ListMergeListener implements DragSortListView.MergeListener {

    final ListsFragment listFragment;

    ListMergeListener(ListsFragment listFragment) {
        this.listFragment = listFragment;
    }

    @Override
    public void merge(int fromPosition, int toPosition) {
        listFragment.logDebug("mergeItems from = " + fromPosition + ", to = " + toPosition);
        listFragment.mergeItems(fromPosition, toPosition);
        listFragment.showToast(listFragment.getString(R.string.toast_lists_merged));
        // getChildAt takes an index among the visible children, so the adapter position is offset
        // by the first visible position; target 7 with 5 first visible is child 2.
        listFragment.listView.getChildAt(toPosition - listFragment.listView.getFirstVisiblePosition()).findViewById(R.id.item_layout).setBackgroundColor(listFragment.resolveColor(android.R.color.transparent));
        listFragment.reloadLists();
    }

    @Override
    public void onMergeModeChanged(boolean isMergeMode, int destinationPosition) {
        listFragment.logDebug("onMergeModeChanged isMergeMode = " + isMergeMode + ", destPosition = " + destinationPosition);
        if (isMergeMode) {
            listFragment.showMergeTitle();
        } else {
            listFragment.showListTitle();
        }
    }
}
