/*
 * Fills the font picker, with each row showing a font name drawn in that font. Names come from
 * PreferencesHelper.FONT_NAMES and typefaces from preferences.getFontTypeface, both looked up by
 * the same position, so the two must stay in the same order.
 */
package com.privavio.list.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.privavio.list.appgratis.R;
import com.privavio.list.util.PreferencesHelper;

class FontAdapter extends ArrayAdapter {

	final SettingsFragment settingsFragment;

	public FontAdapter(SettingsFragment f, Context context,
			int resource, int textViewResourceId, String[] objects) {
		super(context, resource, textViewResourceId, objects);
		settingsFragment = f;
	}

	/**
	 * Ids equal positions and are declared stable, so the list can keep its selection by position
	 * across notifyDataSetChanged.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getView(int position, View view, ViewGroup container) {

		FontViewHolder viewHolder;

		if (view == null) {
			LayoutInflater inflater = settingsFragment.getActivity().getLayoutInflater();
			view = inflater.inflate(R.layout.list_item_dialog_picker, container, false);

			viewHolder = new FontViewHolder(this);
			viewHolder.label = (TextView) view.findViewById(R.id.text);

			view.setTag(viewHolder);
		} else {
			viewHolder = (FontViewHolder) view.getTag();
		}
		
		// Set on every bind so a recycled row always gets a transparent background.
		viewHolder.label.setBackgroundColor(settingsFragment.getActivity().getResources().getColor(android.R.color.transparent));
		viewHolder.label.setTypeface(settingsFragment.preferences.getFontTypeface(settingsFragment.getActivity(), position));
		viewHolder.label.setText(PreferencesHelper.FONT_NAMES[position]);

		return view;

	}
}
