/*
 * Forwards any click on the view it is attached to to the fragment's openListsAndFinish, whichever
 * view was clicked.
 */
package com.privavio.list.activity;

import android.view.View;

class ClearClickListener implements View.OnClickListener {

	final WelcomeGuideFragment fragment;

	ClearClickListener(WelcomeGuideFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.openListsAndFinish();
	}
}
