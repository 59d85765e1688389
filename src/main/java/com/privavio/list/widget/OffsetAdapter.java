/*
 * Draws alarm offset rows from the fragment's offsetItems, highlighting the row at selectedIndex
 * and showing the first row's text in red.
 */
package com.privavio.list.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.privavio.list.appgratis.R;

class OffsetAdapter extends ArrayAdapter {

	final AlarmOffsetPickerFragment fragment;

	public OffsetAdapter(AlarmOffsetPickerFragment fragment, Context context, int layout, int textViewId, String[] list) {
		super(context, layout, textViewId, list);
		this.fragment = fragment;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		OffsetViewHolder holder;

		// A null view is inflated with a new holder; a recycled view reuses the holder from its
		// tag.
		if (view == null) {
			view = fragment.getActivity().getLayoutInflater().inflate(R.layout.list_item_dialog_picker, parent, false);
			holder = new OffsetViewHolder(this);
			holder.label = (TextView) view.findViewById(R.id.text);
			view.setTag(holder);
		} else {
			holder = (OffsetViewHolder) view.getTag();
		}
		holder.label.setText(fragment.offsetItems[position]);
		// Background and text colour are set in both branches so a recycled row drops the previous
		// row's styling.
		if (fragment.selectedIndex == position) {
			holder.label.setBackgroundColor(fragment.getActivity().getResources().getColor(R.color.list_item_selector_color));
		} else {
			holder.label.setBackgroundColor(fragment.getActivity().getResources().getColor(android.R.color.transparent));
		}

		if (position == 0) {
			holder.label.setTextColor(Color.RED);

		} else {
			holder.label.setTextColor(Color.BLACK);
		}
		return view;
	}
}
