/*
 * Shows an undo message with a button on a given view and hides it after five seconds or on
 * request. When undo is tapped, it hands the stored token to UndoListener. The view's animator
 * does the fade-out, and UndoAnimatorListener clears state at the end. The message and token can
 * be saved to and restored from a Bundle.
 */
package com.privavio.list.widget;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.TextView;

import com.privavio.list.appgratis.R;

public class UndoBar {

	private Handler handler = new Handler();
	private Runnable hideRunnable = new HideUndoRunnable(this);
	private ViewPropertyAnimator animator;
	private TextView messageView;
	View view;
	Parcelable undoToken;
	CharSequence undoMessage;
	UndoListener listener;

	public UndoBar(View view, UndoListener listener) {
		this.view = view;
		this.animator = this.view.animate();
		this.listener = listener;
		messageView = (TextView) this.view.findViewById(R.id.undobar_message);
		this.view.findViewById(R.id.undobar_button).setOnClickListener(new UndoClickListener(this));
		// Starts hidden and empty.
		hide(true);
	}

	public void show(boolean immediate, CharSequence message, Parcelable token) {
		undoToken = token;
		undoMessage = message;
		messageView.setText(undoMessage);
		// Removing first restarts the 5000 ms timer, so a second show within that window gets a
		// full five seconds.
		handler.removeCallbacks(hideRunnable);
		handler.postDelayed(hideRunnable, 5000);
		view.setVisibility(View.VISIBLE);
		// The null listener keeps the cancel and a fade-in from running UndoAnimatorListener's
		// hide cleanup when they end.
		animator.setListener(null).cancel();
		if (immediate) {
			view.setAlpha(1);
		} else {
			animator.alpha(1).setDuration(view.getResources().getInteger(android.R.integer.config_shortAnimTime)).setListener(null);
		}
	}

	public void hide(boolean immediate) {
		handler.removeCallbacks(hideRunnable);
		if (immediate) {
			view.setVisibility(View.GONE);
			view.setAlpha(0);
			undoMessage = null;
			undoToken = null;
		} else {
			// Cancelling first stops any running fade-in before the fade-out starts.
			animator.cancel();
			animator.alpha(0).setDuration(view.getResources().getInteger(android.R.integer.config_shortAnimTime)).setListener(new UndoAnimatorListener(this));
		}
	}

	public void onSaveState(Bundle outState) {
		outState.putCharSequence("undo_message", undoMessage);
		outState.putParcelable("undo_token", undoToken);
	}

	public void onRestoreState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			undoMessage = savedInstanceState.getCharSequence("undo_message");
			undoToken = savedInstanceState.getParcelable("undo_token");
			// The bar is shown again without animation when either value survived the restore.
			if (undoToken != null || !TextUtils.isEmpty(undoMessage)) {
				show(true, undoMessage, undoToken);
			}
		}
	}
}
