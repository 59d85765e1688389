/*
 * Renders each row of a recurrence picker's list. Inflated rows are reused through a holder kept
 * in the view's tag. The label text and the selected index come from the owning
 * RecurrencePickerFragment, not from the array passed to the adapter.
 */
package com.privavio.list.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.privavio.list.appgratis.R;

class DialogPickerAdapter extends ArrayAdapter<String>{

	final RecurrencePickerFragment picker;

	public DialogPickerAdapter( RecurrencePickerFragment picker, Context context, int resource, int textViewResourceId,
			String[] objects) {

		super( context, resource, textViewResourceId, objects );
		this.picker = picker;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent ){

		// A row is inflated only when no recycled view is offered, and its holder is stored as the
		// tag so later calls skip findViewById.
		if( convertView == null ){

			convertView = picker.getActivity().getLayoutInflater().inflate( R.layout.list_item_dialog_picker, parent,
					false );
			final PickerViewHolder holder = new PickerViewHolder( this );

			holder.label = (TextView) convertView.findViewById( R.id.text );
			convertView.setTag( holder );
		}

		final PickerViewHolder holder = (PickerViewHolder) convertView.getTag();

		holder.label.setText( picker.intervalItems[position] );

		// Both branches set a background so that a recycled row never keeps the highlight of the
		// position it showed before.
		if( picker.selectedIndex == position ){
			holder.label.setBackgroundColor( picker.getResources().getColor( R.color.list_item_selector_color ) );
		}else{
			holder.label
					.setBackgroundColor( picker.getResources().getColor( android.R.color.transparent ) );
		}

		// the first entry is drawn in red, all others in black
		if( position == 0 ){
			holder.label.setTextColor( Color.RED );
		}else{
			holder.label.setTextColor( Color.BLACK );
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds(){

		return true;
	}

	@Override
	public long getItemId( int position ){

		// Each row's id is its position, so row 3 has id 3.
		return position;
	}
}
