/*
 * Highlights a two-line row while an Animation runs: accent background and both text views made
 * fully opaque at start, white background restored at end.
 */
package com.privavio.list.activity;

import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

class DualTextHighlightListener implements Animation.AnimationListener {
	
	final WelcomeGuideFragment fragment;
	final View view;
	final TextView titleView;
	final TextView subtitleView;
	
	DualTextHighlightListener(WelcomeGuideFragment fragment, View view,
			TextView titleView, TextView subtitleView) {
		this.fragment = fragment;
		this.view = view;
		this.titleView = titleView;
		this.subtitleView = subtitleView;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		view.setBackgroundColor(fragment.accentColor);
		titleView.setAlpha(1F);
		subtitleView.setAlpha(1F);
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	
	/**
	 * Only the background is reset; both text views keep the alpha of 1 set at start.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		view.setBackgroundColor(Color.WHITE);
	}
}
