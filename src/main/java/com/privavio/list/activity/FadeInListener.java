/*
 * Animation listener that paints the item_layout inside one list row with the owning
 * HelpFragment's highlight colour when its animation starts, and turns it back to white when the
 * animation ends.
 */
package com.privavio.list.activity;

import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;

import com.privavio.list.appgratis.R;

class FadeInListener implements Animation.AnimationListener {
	final HelpFragment owner;
	final View itemView;
	
	FadeInListener(HelpFragment owner, View itemView) {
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
