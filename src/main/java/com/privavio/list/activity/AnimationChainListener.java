/*
 * Chains animations: when the watched animator ends, it asks the owning list fragment to reveal
 * the stored view and passes on the next listener, so that reveal can continue the chain.
 */
package com.privavio.list.activity;

import android.animation.Animator;
import android.view.View;

/**
 * A listener which allows chaining of animations by specifying
 * a callback which starts the next animator.
 */
class AnimationChainListener implements Animator.AnimatorListener {

    final BaseListFragment owner;
    final Animator.AnimatorListener listener;
    final View view;

    AnimationChainListener(BaseListFragment parent, View view, Animator.AnimatorListener listener) {
        this.owner = parent;
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.revealView(view, listener);
    }

    /**
     * Nothing happens on cancel, but Android animators also call onAnimationEnd after a cancel, so
     * a cancelled animation still reveals the view.
     */
    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

}
