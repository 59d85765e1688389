/*
 * Animator listener that, once the animation ends, refreshes the fragment's list and then notifies
 * the adapter that its data changed so visible rows are bound again; other events do nothing.
 */
package com.privavio.list.activity;

import android.animation.Animator;

class RefreshAnimationListener implements Animator.AnimatorListener {

    final TaskListFragment fragment;

    RefreshAnimationListener(TaskListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        fragment.refreshList();
        fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

}
