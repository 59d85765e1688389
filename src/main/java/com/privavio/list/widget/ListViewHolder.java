/*
 * Holds a row's views; ListAdapter.newView finds them once and bindView reuses them through the
 * view's tag.
 */
package com.privavio.list.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ListViewHolder {

	final ListAdapter adapter;
	public View itemLayout;
	public TextView label;
	public ImageView icon;

	ListViewHolder(ListAdapter adapter) {
		this.adapter = adapter;
	}
}
