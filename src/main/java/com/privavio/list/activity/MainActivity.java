package com.privavio.list.activity;

import android.app.Fragment;
import android.os.Bundle;

import com.privavio.list.util.PreferencesHelper;

/**
 * The launcher: shows the welcome guide until the first launch is done, then the lists. The
 * notification and the widget open it too, with their extras handed to the fragment.
 */
public class MainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState == null) {
			Fragment fragment;
			if (PreferencesHelper.getInstance(getApplicationContext()).isFirstLaunch()) {
				fragment = new WelcomeGuideFragment();
			} else {
				fragment = new ListsFragment();
			}
			showFragment(fragment);
		}
	}
}
