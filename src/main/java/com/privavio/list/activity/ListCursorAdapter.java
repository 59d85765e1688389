/*
 * Binds a cursor of lists to drag-sortable rows that show an icon, a title and an "unchecked /
 * total" task count. newView inflates a row and stores a ListViewHolder as its tag; bindView reads
 * the count, icon_index, checked and title columns and styles the row. Lists whose checked column
 * is 1 get a gray icon, gray text and a strike-through line; the others get their icon colour and
 * normal text.
 */
package com.privavio.list.activity;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobeta.android.dslv.SimpleDragSortCursorAdapter;
import com.privavio.list.appgratis.R;
import com.privavio.list.util.ListConstants;

class ListCursorAdapter extends SimpleDragSortCursorAdapter {

	final ListsFragment fragment;

	/**
	 * Resolved from resources once, in the constructor.
	 */
	int normalTextColor;
	int darkGrayTextColor;
	int lightGrayTextColor;
	int checkedTextColor;

	public ListCursorAdapter(ListsFragment fragment, Context context,
			int layout, Cursor c, String[] from, int[] to, int flags) {
		super(context, layout, c, from, to, flags);
		this.fragment = fragment;

		normalTextColor = fragment.getResources().getColor(
				R.color.normal_text_color);
		darkGrayTextColor = fragment.getResources().getColor(
				R.color.dark_gray_text_color);
		lightGrayTextColor = fragment.getResources().getColor(
				R.color.light_gray_text_color);
		checkedTextColor = fragment.getResources().getColor(
				R.color.light_gray_text_color);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		LayoutInflater inflater = fragment.getActivity().getLayoutInflater();
		View itemView = inflater
				.inflate(R.layout.list_item_lists, parent, false);

		ListViewHolder viewHolder = new ListViewHolder();
		viewHolder.icon = (ImageView) itemView.findViewById(R.id.ic_folder);
		viewHolder.title = (TextView) itemView.findViewById(R.id.text);
		viewHolder.taskCount = (TextView) itemView
				.findViewById(R.id.task_count);
		viewHolder.uncheckedTaskCount = (TextView) itemView
				.findViewById(R.id.unchecked_task_count);
		itemView.setTag(viewHolder);

		return itemView;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {

		// This is the holder that newView stored, so every bound row must have been created by
		// newView.
		ListViewHolder viewHolder = (ListViewHolder) view.getTag();

		// ensure correct content typeface is applied
		viewHolder.title.setTypeface(fragment.typeface);
		viewHolder.taskCount.setTypeface(fragment.typeface);
		viewHolder.uncheckedTaskCount.setTypeface(fragment.typeface);

		int position = cursor.getPosition();

		// A new listener on each bind captures the current cursor position, so a recycled row
		// never forwards an old position.
		viewHolder.icon.setOnClickListener(new ItemIconClickListener(this,
				position));

		long id = cursor.getLong(cursor.getColumnIndex("_id"));
		int taskCount = cursor.getInt(cursor.getColumnIndex("task_count"));
		int checkedTaskCount = cursor.getInt(cursor
				.getColumnIndex("checked_task_count"));
		// iconColorIndex indexes ListConstants.LIST_ICONS; the colours wrap as in the icon grid.
		int iconColorIndex = cursor.getInt(cursor
				.getColumnIndex("icon_index"));
		int checkedFlag = cursor.getInt(cursor.getColumnIndex("checked"));

		viewHolder.title.setText(cursor.getString(cursor.getColumnIndex("title")));
		// icon_index must lie within ListConstants.LIST_ICONS; unlike the colour lookup below,
		// this index is not wrapped.
		viewHolder.icon.setImageResource(ListConstants.LIST_ICONS[iconColorIndex]);
		// Shows remaining tasks, then the total: 7 tasks with 3 checked display as "4" and " / 7".
		viewHolder.uncheckedTaskCount.setText((taskCount - checkedTaskCount) + "");
		viewHolder.taskCount.setText(" / " + taskCount);

		// Both branches set the strike-through flag and the colour explicitly, because a recycled
		// row keeps whatever the previous list set.
		if (checkedFlag == 1) {
			// mutate() keeps the gray filter on this row's background only, not on other rows that
			// share the drawable.
			viewHolder.icon.getBackground().mutate().setColorFilter(
					fragment.resolveColor(R.color.light_gray_text_color),
					PorterDuff.Mode.MULTIPLY);
			viewHolder.title.setPaintFlags(viewHolder.title.getPaintFlags()
					| Paint.STRIKE_THRU_TEXT_FLAG);
			viewHolder.title.setTextColor(checkedTextColor);

			viewHolder.taskCount.setPaintFlags(viewHolder.title.getPaintFlags()
					| Paint.STRIKE_THRU_TEXT_FLAG);
			viewHolder.taskCount.setTextColor(checkedTextColor);

			viewHolder.uncheckedTaskCount.setPaintFlags(viewHolder.title
					.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			viewHolder.uncheckedTaskCount.setTextColor(checkedTextColor);

		} else {
			viewHolder.icon.getBackground().mutate()
					.setColorFilter(fragment.listIconColors[iconColorIndex % fragment.listIconColors.length], PorterDuff.Mode.MULTIPLY);
			// AND NOT clears the strike-through flag that the checked branch added with OR.
			viewHolder.title.setPaintFlags(viewHolder.title.getPaintFlags()
					& ~Paint.STRIKE_THRU_TEXT_FLAG);
			viewHolder.title.setTextColor(normalTextColor);

			viewHolder.taskCount.setPaintFlags(viewHolder.title.getPaintFlags()
					& ~Paint.STRIKE_THRU_TEXT_FLAG);
			viewHolder.taskCount.setTextColor(lightGrayTextColor);

			viewHolder.uncheckedTaskCount.setPaintFlags(viewHolder.title
					.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
			viewHolder.uncheckedTaskCount.setTextColor(darkGrayTextColor);

		}
	}

}
