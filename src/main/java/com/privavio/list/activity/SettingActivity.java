/*
 * Opens SettingsFragment only on a fresh start; after a recreation the fragment manager restores
 * the one already added.
 */
package com.privavio.list.activity;

import android.os.Bundle;

/**
 * The settings screen.
 */
public class SettingActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState == null) {
			showFragment(new SettingsFragment());
		}
	}
}
