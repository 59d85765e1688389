/*
 * Makes a tap on a row's icon act as a tap on the row itself, by passing the position bound for
 * that row to the fragment list's performItemClick.
 */
package com.privavio.list.activity;

import android.view.View;

class ItemIconClickListener implements View.OnClickListener {

	final ListCursorAdapter listAdapter;
	final int position;
	
	ItemIconClickListener(ListCursorAdapter listAdapter, int position) {
		this.listAdapter = listAdapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		listAdapter.fragment.listView.performItemClick(v, position, v.getId());
		
	}
}
