/*
 * Binds list rows from a cursor for the list picker dialog. Each row shows its title in the
 * fragment's typeface, an icon tinted by its index, and a highlight when it is the selected row.
 * newView builds a ListViewHolder once per row view, and bindView reuses it through the view tag.
 */
package com.privavio.list.widget;

import android.content.Context;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.privavio.list.appgratis.R;
import com.privavio.list.util.ListConstants;

class ListAdapter extends ResourceCursorAdapter {

	final ListPickerFragment fragment;

	public ListAdapter(ListPickerFragment fragment, Context context, int layout, Cursor c, int flags) {
		super(context, layout, c, flags);
		this.fragment = fragment;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = fragment.getActivity().getLayoutInflater().inflate(R.layout.list_item_lists_for_dialog, parent, false);
		ListViewHolder holder = new ListViewHolder(this);
		holder.itemLayout = view.findViewById(R.id.item_layout);
		holder.label = (TextView) view.findViewById(R.id.text);
		holder.icon = (ImageView) view.findViewById(R.id.image);
		view.setTag(holder);
		return view;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {

		ListViewHolder holder = (ListViewHolder) view.getTag();
		holder.label.setText(cursor.getString(cursor.getColumnIndex("title")));
		holder.label.setTypeface(fragment.typeface);
		long listId = cursor.getLong(cursor.getColumnIndex("_id"));
		// Reset the icon for recycled views
		holder.icon.setVisibility(View.VISIBLE);
		// Set the correct list icon and color for the move-to-lists
		int listIconIndex = cursor.getInt(cursor.getColumnIndex("icon_index"));
		// icon_index selects both the icon and its colour, so it must be a valid index into both
		// ListConstants.LIST_ICONS and the fragment's iconColors; e.g. index 2 uses the third
		// entry of each.
		holder.icon.setImageResource(ListConstants.LIST_ICONS[listIconIndex]);
		// mutate gives this row its own drawable state, so the colour filter doesn't tint the same
		// icon shown in other rows.
		holder.icon.getDrawable().mutate().setColorFilter(fragment.iconColors[listIconIndex], PorterDuff.Mode.MULTIPLY);
		// Check if an item has been selected
		if (fragment.selectedId == listId) {
			holder.itemLayout.setBackgroundColor(fragment.getActivity().getResources().getColor(R.color.list_item_selector_color));
		} else {
			// Both branches set the colour, because a recycled view may still carry the previous
			// row's highlight.
			holder.itemLayout.setBackgroundColor(fragment.getActivity().getResources().getColor(android.R.color.transparent));
		}
	}
}
