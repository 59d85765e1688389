/*
 * Fills the title editor with its starting text and hint when the animation that swaps the add
 * button for the editor ends; the other animation callbacks do nothing.
 */
package com.privavio.list.activity;

import android.animation.Animator;

import com.privavio.list.appgratis.R;

class TitleEditAnimationListener implements Animator.AnimatorListener {

    final ListsFragment listFragment;
    final String title;

    TitleEditAnimationListener(ListsFragment listFragment, String title) {
        this.listFragment = listFragment;
        this.title = title;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The title is empty for a new list and the current title when renaming, as beginTitleEdit
        // passed it.
        listFragment.editLayout.setContent(title, listFragment.getString(R.string.edit_hint_list_name), listFragment.typeface);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
