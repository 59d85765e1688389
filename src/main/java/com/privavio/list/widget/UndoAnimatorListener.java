/*
 * Finishes UndoBar's fade-out: once the animation ends it hides the view and clears the message
 * and token, as an immediate hide does.
 */
package com.privavio.list.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class UndoAnimatorListener extends AnimatorListenerAdapter {

	final UndoBar undoBar;

	UndoAnimatorListener(UndoBar undoBar) {
		this.undoBar = undoBar;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		undoBar.view.setVisibility(View.GONE);
		undoBar.undoMessage = null;
		undoBar.undoToken = null;
	}
}
