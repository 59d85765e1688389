/*
 * After the text dialog's slide-in finishes, switches the EditTextLayout to multi-line when the
 * dialog's editable flag is set. It then fills in the dialog's text and typeface, which also
 * focuses the field and opens the keyboard.
 */
package com.privavio.list.widget;

import android.view.animation.Animation;

class SlideInAnimationListener implements Animation.AnimationListener {

	final EditTextSlideInListener showListener;

	SlideInAnimationListener(EditTextSlideInListener showListener) {
		this.showListener = showListener;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (showListener.dialog.editable) {
			showListener.layout.setMultiLine();
		}
		showListener.layout.setContent(showListener.dialog.text, "", showListener.dialog.typeface);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
