/*
 * Applies the icon picked in the grid dialog to one list, then reloads and closes the dialog. The
 * list is the groupId fixed when the dialog opened.
 */
package com.privavio.list.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

class IconGridClickListener implements AdapterView.OnItemClickListener {

    final ListsFragment listFragment;
    final long groupId;
    final Dialog dialog;

    IconGridClickListener(ListsFragment listFragment, long groupId, Dialog dialog) {
        this.listFragment = listFragment;
        this.groupId = groupId;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        listFragment.logDebug("gridview.setOnItemClickListener.groupId=" + groupId + ", position = " + position);
        // The grid position is stored as the list's icon_index.
        listFragment.updateIcon(groupId, position);
        listFragment.reloadLists();
        dialog.dismiss();
    }
}
