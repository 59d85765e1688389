/*
 * Key listener that uses the Back key to leave multi-selection mode: on Back key-down while the
 * fragment is selecting, it exits select mode and reports the event as consumed.
 */
package com.privavio.list.activity;

import android.view.KeyEvent;
import android.view.View;

class KeyBackListener implements View.OnKeyListener {

    final TaskListFragment fragment;

    KeyBackListener(TaskListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        boolean handled = false;

        if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                (keyCode == KeyEvent.KEYCODE_BACK)) {

            if (fragment.selectMode) {

                // Exit multi-selection mode.
                fragment.exitSelectMode();
                handled = true;
            }
        }
        // Returning false lets Back keep its normal effect when not selecting, and always on
        // key-up.
        return handled;
    }

}
