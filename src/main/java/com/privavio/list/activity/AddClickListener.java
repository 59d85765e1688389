/*
 * Routes Add button clicks to the task list fragment: a click on the view with id btn_add starts
 * adding a task, and any other id is ignored.
 */
package com.privavio.list.activity;

import android.view.View;

import com.privavio.list.appgratis.R;

/**
 * Callback for Add button clicks.
 */
class AddClickListener implements View.OnClickListener {

    final TaskListFragment fragment;

    AddClickListener(TaskListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_add:
                fragment.beginAdd();
                break;
            default: break;
        }
    }

}
