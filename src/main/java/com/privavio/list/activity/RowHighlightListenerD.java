/*
 * Shows a short highlight on one row: accent background and text alpha 1 when the Animation
 * starts, white background once it ends.
 */
package com.privavio.list.activity;

import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

class RowHighlightListenerD implements Animation.AnimationListener {
	
	final WelcomeGuideFragment fragment;
	final View view;
	final TextView textView;
	
	RowHighlightListenerD(WelcomeGuideFragment fragment, View view, TextView textView) {
		this.fragment = fragment;
		this.view = view;
		this.textView = textView;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		view.setBackgroundColor(fragment.accentColor);
		textView.setAlpha(1F);
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	
	/**
	 * Only the row background changes back; the text view's alpha stays at 1.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		view.setBackgroundColor(Color.WHITE);
	}
}
