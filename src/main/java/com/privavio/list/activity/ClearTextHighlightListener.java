/*
 * Flashes a row while an Animation plays: accent background with a fully opaque title during the
 * run, then a white background and an emptied subtitle afterwards.
 */
package com.privavio.list.activity;

import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

class ClearTextHighlightListener implements Animation.AnimationListener {
	
	final WelcomeGuideFragment fragment;
	final View view;
	final TextView titleView;
	final TextView subtitleView;
	
	ClearTextHighlightListener(WelcomeGuideFragment fragment, View view,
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
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	
	/**
	 * The subtitle is emptied only here, so its text stays in place for the whole highlight.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		subtitleView.setText("");
		titleView.setAlpha(1F);
		view.setBackgroundColor(Color.WHITE);
	}
}
