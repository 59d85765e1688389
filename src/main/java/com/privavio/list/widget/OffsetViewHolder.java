/*
 * Caches an offset row's label, stored in the row view's tag.
 */
package com.privavio.list.widget;

import android.widget.TextView;

class OffsetViewHolder {

	final OffsetAdapter adapter;
	public TextView label;

	OffsetViewHolder(OffsetAdapter adapter) {
		this.adapter = adapter;
	}
}
