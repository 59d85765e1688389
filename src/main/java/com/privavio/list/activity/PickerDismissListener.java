/*
 * Closes the colour picker dialog when the swatch animation ends, so the animation plays out
 * before the dialog goes away; start, repeat and cancel do nothing.
 */
package com.privavio.list.activity;

import android.animation.Animator;

class PickerDismissListener implements Animator.AnimatorListener {
	
	final ColorPickerItemClickListener colorPickerItemListener;
	
	PickerDismissListener(ColorPickerItemClickListener i) {
		colorPickerItemListener = i;
	}
	@Override
	public void onAnimationCancel(Animator animator) {
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		colorPickerItemListener.dialog.dismiss();
	}

	@Override
	public void onAnimationRepeat(Animator animator) {
	}

	@Override
	public void onAnimationStart(Animator animator) {
	}
}
