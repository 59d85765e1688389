package com.privavio.list.activity;

import android.os.Bundle;

/**
 * The tasks screen of one list, whose id arrives as the extra task_group_id.
 */
public class TasksActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState == null) {
			showFragment(new TaskListFragment());
		}
	}
}
