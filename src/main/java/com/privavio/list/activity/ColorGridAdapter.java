/*
 * Backs the colour-picker grid with one swatch per theme colour, read from preferences once when
 * the adapter is built. Each cell reuses its view holder and tints its swatch with the colour at
 * that position; ColorPickerItemClickListener maps the same position back to a theme index.
 */
package com.privavio.list.activity;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.privavio.list.appgratis.R;

class ColorGridAdapter extends BaseAdapter {

	final SettingsFragment settingsFragment;
	
	private Context context;
	private int[] colors;

	public ColorGridAdapter(SettingsFragment f, Context ctx) {
		super();
		settingsFragment = f;
		context = ctx;
		// Read once here, so settingsFragment.preferences must already be set, which means
		// onActivityCreated has run.
		colors = settingsFragment.preferences.getColorThemes();
	}

	@Override
	public int getCount() {
		return colors.length;
	}

	/**
	 * getItem and getItemId carry no data; callers work from the position alone.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup container) {
		ColorGridViewHolder viewHolder;

		if (view == null) {
			LayoutInflater inflater = settingsFragment.getActivity().getLayoutInflater();
			view = inflater.inflate(R.layout.list_item_color_gridview, container, false);

			viewHolder = new ColorGridViewHolder(this);
			viewHolder.swatch = (ImageView) view.findViewById(R.id.image);

			view.setTag(viewHolder);
		} else {
			viewHolder = (ColorGridViewHolder) view.getTag();
		}
		
		// mutate() gives this swatch its own drawable state, so tinting one cell does not tint the
		// others that share the resource.
		viewHolder.swatch.getDrawable().mutate().setColorFilter(colors[position], PorterDuff.Mode.MULTIPLY);

		return view;
	}

}
