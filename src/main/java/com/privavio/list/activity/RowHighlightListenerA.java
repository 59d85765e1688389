/*
 * Highlights one row for the length of an Animation: accent background and fully opaque text when
 * it starts, white background after it ends.
 */
package com.privavio.list.activity;

import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

class RowHighlightListenerA implements Animation.AnimationListener {
	
	final WelcomeGuideFragment fragment;
	final View view;
	final TextView textView;
	
	RowHighlightListenerA(WelcomeGuideFragment fragment, View view, TextView textView) {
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
	public void onAnimationRepeat(Animation animation) {}
	
	/**
	 * Only the background is restored; the text keeps alpha 1 after the end.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		view.setBackgroundColor(Color.WHITE);
	}
}
