/*
 * Dialog button handler that only dismisses its dialog for any button pressed, leaving the list
 * fragment and its data untouched.
 */
package com.privavio.list.activity;

import android.content.DialogInterface;

class DismissOnlyListener implements DialogInterface.OnClickListener {

    final TaskListFragment fragment;

    DismissOnlyListener(TaskListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
