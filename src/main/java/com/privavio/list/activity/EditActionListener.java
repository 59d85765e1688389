/*
 * Forwards the title editor's actions to the fragment: cancel closes the editor without saving,
 * and submit saves through submitTitle.
 */
package com.privavio.list.activity;

import com.privavio.list.widget.EditTextActionListener;

class EditActionListener implements EditTextActionListener {

    final ListsFragment listFragment;

    EditActionListener(ListsFragment listFragment) {
        this.listFragment = listFragment;
    }

    @Override
    public void onCancel() {
        listFragment.finishEdit();
    }

    @Override
    public void onSubmit(String title) {
        // submitTitle ignores empty text, so the editor stays open until a non-empty title
        // arrives.
        listFragment.submitTitle(title);
    }
}
