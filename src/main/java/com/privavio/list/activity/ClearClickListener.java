package com.privavio.list.activity;

import android.view.View;

/**
 * Any click opens the lists and finishes the welcome guide.
 */
class ClearClickListener implements View.OnClickListener {

	final WelcomeGuideFragment activity;

	ClearClickListener(WelcomeGuideFragment activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openListsAndFinish();
	}
}
