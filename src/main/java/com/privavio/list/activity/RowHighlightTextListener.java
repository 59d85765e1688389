/*
 * Highlights a row during an Animation and finds its text view itself: accent background and
 * opaque text at start, white background at end.
 */
package com.privavio.list.activity;

import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.privavio.list.appgratis.R;

class RowHighlightTextListener implements Animation.AnimationListener {
	
	final WelcomeGuideFragment fragment;
	final View view;
	
	RowHighlightTextListener(WelcomeGuideFragment fragment, View view) {
		this.fragment = fragment;
		this.view = view;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		view.setBackgroundColor(fragment.accentColor);
		// The row must contain a TextView with id text1; if none is found the lookup gives null
		// and the setAlpha call throws.
		TextView text1 = (TextView) view.findViewById(R.id.text1);
		text1.setAlpha(1F);
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		view.setBackgroundColor(Color.WHITE);
	}
}
