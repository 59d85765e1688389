/*
 * Animation listener that HelpFragment attaches to the rightward slide; it paints the row's
 * item_layout in the fragment's highlight colour at start and turns it white at the end.
 */
package com.privavio.list.activity;

import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;

import com.privavio.list.appgratis.R;

class SlideInListener implements Animation.AnimationListener {
	final HelpFragment owner;
	final View itemView;
	
	SlideInListener(HelpFragment owner, View itemView) {
		this.owner = owner;
		this.itemView = itemView;
	}

	@Override
	public void onAnimationStart(Animation anim) {
		itemView.findViewById(R.id.item_layout).setBackgroundColor(owner.mHighlightColor);
	}

	@Override
	public void onAnimationEnd(Animation anim) {
		itemView.findViewById(R.id.item_layout).setBackgroundColor(Color.WHITE);
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
	}
}
