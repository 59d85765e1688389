/*
 * Takes the text from the title dialog, stores it as the title of the lists screen, and shows it
 * in the action bar.
 */
package com.privavio.list.activity;

import com.privavio.list.widget.TextCallback;

class TitlePickerListener implements TextCallback {

    final ListsFragment listFragment;

    TitlePickerListener(ListsFragment listFragment) {
        this.listFragment = listFragment;
    }

    @Override
    public void onText(String title) {
        listFragment.preferences.setListTitle(title);
        // The title is read back from preferences instead of used directly, so the bar shows what
        // was stored.
        listFragment.setActionBarTitle(listFragment.preferences.getListTitle());
    }
}
