package com.privavio.list.activity;

import android.os.Bundle;

/**
 * The task editor, for the task given by the extras task_id, list_id and edit_mode.
 */
public class EditTaskActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState == null) {
			showFragment(new TaskEditFragment());
		}
	}
}
