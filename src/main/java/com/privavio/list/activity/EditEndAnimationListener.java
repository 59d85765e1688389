/*
 * Reloads the lists when the animation that swaps the editor back to the add button ends, so a new
 * or renamed title appears.
 */
package com.privavio.list.activity;

import android.animation.Animator;

class EditEndAnimationListener implements Animator.AnimatorListener {

    final ListsFragment listFragment;

    EditEndAnimationListener(ListsFragment listFragment) {
        this.listFragment = listFragment;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // On SDKs below Lollipop, finishEdit also reloads directly.
        listFragment.reloadLists();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
