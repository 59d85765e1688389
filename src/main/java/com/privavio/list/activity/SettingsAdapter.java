/*
 * Draws the settings rows: each shows a title from settingsFragment.itemNames plus at most one
 * extra control, chosen by position. Row 0 shows a button tinted with the theme colour, row 1
 * shows the current font name, and rows 2 to 4 show switches for vibrator, ringtone and shake.
 * Switch changes go to SettingsCheckedListener and button taps to SettingsButtonClickListener.
 */
package com.privavio.list.activity;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;

import com.privavio.list.appgratis.R;

class SettingsAdapter extends ArrayAdapter {

	final SettingsFragment settingsFragment;
	
	public SettingsAdapter(SettingsFragment f, Context ctx, int resource,
			int textViewResourceId, Object[] objects) {
		super(ctx, resource, textViewResourceId, objects);
		settingsFragment = f;
	}

	@Override
	public View getView(int position, View view, ViewGroup container) {
		SettingsViewHolder viewHolder;

		if (view == null) {
			LayoutInflater inflater = settingsFragment.getActivity().getLayoutInflater();
			view = inflater.inflate(R.layout.list_item_settings, container, false);

			viewHolder = new SettingsViewHolder(this);
			viewHolder.title = (TextView) view.findViewById(R.id.text);
			viewHolder.subtitle = (TextView) view.findViewById(R.id.text2);
			viewHolder.toggle = (Switch) view.findViewById(R.id.toggle);
			viewHolder.button = (ImageButton) view.findViewById(R.id.image);

			view.setTag(viewHolder);
		} else {
			viewHolder = (SettingsViewHolder) view.getTag();
		}

		viewHolder.title.setText(settingsFragment.itemNames[position]);
		viewHolder.title.setTypeface(settingsFragment.typeface);
		viewHolder.subtitle.setTypeface(settingsFragment.typeface);

		// All optional controls are hidden first, so a recycled row does not keep the control of
		// the row it showed before.
		viewHolder.subtitle.setVisibility(View.GONE);
		viewHolder.toggle.setVisibility(View.GONE);
		viewHolder.button.setVisibility(View.GONE);

		// Listeners are replaced before setChecked below, so any change event that setChecked
		// fires goes to this row's position, not the one the recycled view last showed.
		viewHolder.toggle.setOnCheckedChangeListener(new SettingsCheckedListener(this, position));
		viewHolder.button.setOnClickListener(new SettingsButtonClickListener(this));

		if (position == 0) {
			viewHolder.button.setVisibility(View.VISIBLE);
			// Tinted on every bind, so after applyColor calls notifyDataSetChanged the button
			// shows the new colour.
			viewHolder.button.getBackground().setColorFilter(settingsFragment.actionBarColor, PorterDuff.Mode.MULTIPLY);
		} else if (position == 1) {

			viewHolder.subtitle.setVisibility(View.VISIBLE);
			viewHolder.subtitle.setText(settingsFragment.preferences.getFontName());
		} else if (position == 2) {
			viewHolder.toggle.setVisibility(View.VISIBLE);
			viewHolder.toggle.setChecked(settingsFragment.vibratorOn);
		} else if (position == 3) {
			viewHolder.toggle.setVisibility(View.VISIBLE);
			viewHolder.toggle.setChecked(settingsFragment.ringtoneOn);
		} else if (position == 4) {
			viewHolder.toggle.setVisibility(View.VISIBLE);
			viewHolder.toggle.setChecked(settingsFragment.shakeOn);
		} else {
			viewHolder.subtitle.setText("");
		}

		return view;
	}

}
