/*
 * Animator listener whose only action is asking the task list fragment to refresh its list when
 * the animation ends.
 */
package com.privavio.list.activity;

import android.animation.Animator;

/**
 * Refreshes the list after animation ends.
 */
class ClearAnimationListener implements Animator.AnimatorListener {

    final TaskListFragment fragment;

    ClearAnimationListener(TaskListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.refreshList();
    }

    /**
     * Nothing happens on cancel, but an Animator that is cancelled still reports its end, so the
     * refresh happens anyway.
     */
    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

}
