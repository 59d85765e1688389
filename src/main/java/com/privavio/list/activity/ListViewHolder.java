/*
 * Holds the icon and three text views of one list row, set in newView and read in bindView.
 */
package com.privavio.list.activity;

import android.widget.ImageView;
import android.widget.TextView;

class ListViewHolder {
	public ImageView icon;
	public TextView title;
	public TextView taskCount;
	public TextView uncheckedTaskCount;
}
