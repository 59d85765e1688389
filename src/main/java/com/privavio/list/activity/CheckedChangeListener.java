/*
 * While the fragment is in selection mode, keeps its pendingItems in step with the row checkboxes
 * and shows the selected count as the action bar title; outside selection mode the change is
 * ignored.
 */
package com.privavio.list.activity;

import android.widget.CompoundButton;

import com.privavio.list.appgratis.R;

/**
 * Listens for check/uncheck events for selectable items.
 */
class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final TaskListFragment fragment;

    CheckedChangeListener(TaskListFragment parent) {
        this.fragment = parent;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (fragment.selectMode) {
            Integer index = (Integer)buttonView.getTag();

            if (isChecked) {
                // Removing before adding keeps each index in pendingItems at most once, even if
                // the same box reports checked twice.
                fragment.pendingItems.remove(index);
                fragment.pendingItems.add(index);

            } else {
                fragment.pendingItems.remove(index);
            }

            fragment.listView.setItemChecked(index, isChecked);

            // With three rows selected the title reads 3; with none it falls back to the
            // multiple-choice title string.
            if (fragment.pendingItems.size() > 0) {
                fragment.setActionBarTitle("" + fragment.pendingItems.size());

            } else {
                fragment.setActionBarTitle(fragment.getString(R.string.actionbar_title_multiple_choice_task));
            }
        }
    }

}
