package com.privavio.list.activity;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.drawable.ColorDrawable;

import com.privavio.list.util.PreferencesHelper;

/**
 * Base of the app's screens: colours the action bar, with the current theme colour each time the
 * screen shows.
 */
public class BaseActivity extends Activity {

	@Override
	protected void onResume() {
		super.onResume();
		// BaseListFragment.applyActionBarColor only colours the bar before Lollipop, so the
		// screen applies the theme colour itself.
		refreshBackground();
	}

	public void setBackground(int color) {
		getActionBar().setBackgroundDrawable(new ColorDrawable(color));
	}

	/**
	 * Hosts the screen's fragment, which gets the intent's extras as its arguments.
	 */
	void showFragment(Fragment fragment) {
		fragment.setArguments(getIntent().getExtras());
		getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
	}

	public void refreshBackground() {
		setBackground(PreferencesHelper.getInstance(getApplicationContext()).getCurrentThemeColor());
	}
}
