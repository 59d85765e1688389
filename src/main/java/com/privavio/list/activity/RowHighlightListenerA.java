package com.privavio.list.activity;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * Flashes a row in the accent colour for the length of the animation and makes its text fully
 * opaque at the start.
 */
class RowHighlightListenerA implements Animation.AnimationListener {
	
	final WelcomeGuideFragment activity;
	final View view;
	final TextView textView;
	
	RowHighlightListenerA(WelcomeGuideFragment activity, View view, TextView textView) {
		this.activity = activity;
		this.view = view;
		this.textView = textView;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		view.setBackgroundColor(activity.accentColor);
		textView.setAlpha(1F);
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// Resets to opaque white, not to the row's earlier background.
		view.setBackgroundColor(0xFFFFFFFF);
	}
}
