/*
 * Caches the swatch ImageView of one colour-grid cell, kept as the view tag so recycled cells skip
 * findViewById.
 */
package com.privavio.list.activity;

import android.widget.ImageView;

class ColorGridViewHolder {
	public ImageView swatch;

	final ColorGridAdapter adapter;
	
	ColorGridViewHolder(ColorGridAdapter a) {
		adapter = a;
	}
}
