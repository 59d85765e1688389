/*
 * Routes clicks on the add button to the fragment, which opens the title editor for a new list.
 */
package com.privavio.list.activity;

import android.view.View;

import com.privavio.list.appgratis.R;

class AddButtonClickListener implements View.OnClickListener {

    final ListsFragment listFragment;

    AddButtonClickListener(ListsFragment listFragment) {
        this.listFragment = listFragment;
    }

    @Override
    public void onClick(View v) {
        // Only btn_add is handled; a click from any other view does nothing.
        switch (v.getId()) {
            case R.id.btn_add:
                listFragment.startNewList();
                break;
        }
    }
}
