/*
 * Forwards each shake event to the owning fragment, which opens its clear-checked-tasks dialog.
 */
package com.privavio.list.activity;

class ClearCheckedListener implements com.privavio.list.util.ShakeListener{

	final TaskListFragment owner;

	ClearCheckedListener(TaskListFragment owner){
		this.owner = owner;
	}

	@Override
	public void onShake() {
		owner.showClearCheckedDialog();
	}
}
