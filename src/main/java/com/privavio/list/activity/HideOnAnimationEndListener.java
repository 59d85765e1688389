/*
 * Hides a view once the Animator it listens to ends, using INVISIBLE so the view still keeps its
 * space in the layout.
 */
package com.privavio.list.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideOnAnimationEndListener extends AnimatorListenerAdapter {
	
	final BaseListFragment fragment;
	final View view;
	
	HideOnAnimationEndListener(BaseListFragment fragment, View view) {
		this.fragment = fragment;
		this.view = view;
	}
	
	@Override
	public void onAnimationEnd(Animator animation) {
		super.onAnimationEnd(animation);
		view.setVisibility(View.INVISIBLE);
	}
}
