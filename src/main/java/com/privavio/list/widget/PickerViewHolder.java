/*
 * Holds a picker row's label view so recycled rows skip lookups.
 */
package com.privavio.list.widget;

import android.widget.TextView;

class PickerViewHolder{
	
	public TextView label;
	final DialogPickerAdapter adapter;
	PickerViewHolder(DialogPickerAdapter adapter){
		this.adapter = adapter;
	}
}
