/*
 * Highlights one row while an Animation plays: the accent colour and full text opacity are applied
 * at start, and the background returns to white at end.
 */
package com.privavio.list.activity;

import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

class RowHighlightListenerB implements Animation.AnimationListener {
	
	final WelcomeGuideFragment fragment;
	final View view;
	final TextView textView;
	
	RowHighlightListenerB(WelcomeGuideFragment fragment, View view, TextView textView) {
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
	 * The background goes to plain white whatever it was before; text alpha stays at 1.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		view.setBackgroundColor(Color.WHITE);
	}
}
