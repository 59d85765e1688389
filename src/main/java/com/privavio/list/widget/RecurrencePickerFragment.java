/*
 * Shows a titled dialog listing recurrence interval strings from resources, with a list adapter
 * built over those strings and the list positioned at selectedIndex. setSelectedItem must be
 * called before the dialog is built, since onCreateView hands the stored click listener to the
 * list at that point.
 */
package com.privavio.list.widget;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.privavio.list.appgratis.R;

public class RecurrencePickerFragment extends DialogFragment {

	ArrayAdapter adapter;
	int selectedIndex = 0;
	AdapterView.OnItemClickListener itemClickListener;
	String[] intervalItems;

	public void setSelectedItem(int selectedIndex, AdapterView.OnItemClickListener itemSelection) {
		this.selectedIndex = selectedIndex;
		this.itemClickListener = itemSelection;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {

		intervalItems = getResources().getStringArray(R.array.recurring_interval_items);
		adapter = new DialogPickerAdapter(this, getActivity(), R.layout.list_item_dialog_picker, R.id.text, intervalItems);

		View view = inflater.inflate(R.layout.dialogfragment_recurrence_picker, container, false);
		getDialog().setTitle(getActivity().getResources().getString(R.string.dialog_title_recurrence_picker));

		final ListView listView = (ListView) view.findViewById(R.id.recurrence_list);
		listView.setOnItemClickListener(itemClickListener);
		listView.setAdapter(adapter);
		// Called after setAdapter so the list has rows to position at.
		listView.setSelection(selectedIndex);

		return view;
	}
}
