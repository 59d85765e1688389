/*
 * Connects the inline text editor's callbacks to the fragment: cancelling hides the editor, and
 * submitting passes the typed text to the fragment as the new title.
 */
package com.privavio.list.activity;

import com.privavio.list.widget.EditTextActionListener;

class ListEventListener implements EditTextActionListener {

    final TaskListFragment fragment;

    ListEventListener(TaskListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {
        fragment.hideEditor();
    }

    @Override
    public void onSubmit(String text) {
        fragment.submitTitle(text);
    }

}
