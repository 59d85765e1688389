/*
 * Item click listener that HelpFragment attaches to its list, holding a reference to the fragment.
 */
package com.privavio.list.activity;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener2 implements AdapterView.OnItemClickListener {
	final HelpFragment owner;
	
	ItemClickListener2(HelpFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
	}
}
