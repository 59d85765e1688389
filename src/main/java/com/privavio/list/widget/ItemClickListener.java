/*
 * Records the tapped row's _id as the list picker's selection and refreshes the adapter so the
 * highlight moves; the callback itself runs only when OK is pressed.
 */
package com.privavio.list.widget;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {

	final ListPickerFragment fragment;

	ItemClickListener(ListPickerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Nothing is recorded when the fragment has no callback.
		if (fragment.callback != null) {
			if (fragment.cursor.moveToPosition(position)) {
				fragment.selectedId = fragment.cursor.getLong(fragment.cursor.getColumnIndex("_id"));
				fragment.adapter.notifyDataSetChanged();
			}
		}
	}
}
