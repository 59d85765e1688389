/*
 * Animation listener that highlights one row's item_layout during HelpFragment's pulse;
 * onAnimationEnd fires only once, after the repeat, so the highlight lasts through both plays
 * before turning white.
 */
package com.privavio.list.activity;

import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;

import com.privavio.list.appgratis.R;

class PulseListener implements Animation.AnimationListener {
	final HelpFragment owner;
	final View itemView;
	
	PulseListener(HelpFragment owner, View itemView) {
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
