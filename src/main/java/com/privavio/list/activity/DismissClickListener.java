/*
 * Dialog button handler that just dismisses its dialog, whatever button was pressed; it does
 * nothing with the list fragment.
 */
package com.privavio.list.activity;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    final TaskListFragment fragment;

    DismissClickListener(TaskListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
