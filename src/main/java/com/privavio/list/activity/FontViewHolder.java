/*
 * Caches the label TextView of one font row, kept as the view tag for reuse.
 */
package com.privavio.list.activity;

import android.widget.TextView;

class FontViewHolder {
	public TextView label;

	final FontAdapter adapter;
	
	FontViewHolder(FontAdapter a) {
		adapter = a;
	}
}
