package com.privavio.list.activity;

import android.os.Bundle;

/**
 * The help screen with its gesture demonstration.
 */
public class HelpActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState == null) {
			showFragment(new HelpFragment());
		}
	}
}
