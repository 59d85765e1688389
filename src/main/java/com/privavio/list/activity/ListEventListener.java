package com.privavio.list.activity;

import com.privavio.list.widget.EditTextActionListener;

class ListEventListener implements EditTextActionListener {

    final TaskListFragment activity;

    ListEventListener(TaskListFragment activity) {
        this.activity = activity;
    }

    /**
     * Cancel only hides the editor, and no task is added.
     */
    @Override
    public void onCancel() {
        activity.hideEditor();
    }

    @Override
    public void onSubmit(String text) {
        activity.submitTitle(text);
    }

}
