/*
 * Shows a titled dialog listing alarm offset strings from resources and highlights the row at
 * selectedIndex. OffsetAdapter reads offsetItems and selectedIndex back from this fragment.
 * DialogShowListener scrolls to the selected row once the dialog is visible. Callers call
 * setSelectedItem before the dialog is created, because onCreateView hands the stored click
 * listener to the list.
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

public class AlarmOffsetPickerFragment extends DialogFragment {

	ArrayAdapter adapter;
	int selectedIndex = 0;
	AdapterView.OnItemClickListener itemClickListener;
	String[] offsetItems;

	/**
	 * The listener is read only when the view is built, so it must be set before the dialog is
	 * shown; a later call does not reach an existing list.
	 */
	public void setSelectedItem(int selectedIndex, AdapterView.OnItemClickListener itemSelection) {
		this.selectedIndex = selectedIndex;
		this.itemClickListener = itemSelection;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {

		offsetItems = getResources().getStringArray(R.array.alarm_offset_items);
		adapter = new OffsetAdapter(this, getActivity(), R.layout.list_item_dialog_picker, R.id.text, offsetItems);

		View view = inflater.inflate(R.layout.dialogfragment_alarm_offset_picker, container, false);
		getDialog().setTitle(getActivity().getResources().getString(R.string.dialog_title_alarm_offset));

		final ListView listView = (ListView) view.findViewById(R.id.alarm_offset_list);
		listView.setOnItemClickListener(itemClickListener);
		listView.setSelection(selectedIndex);
		listView.setAdapter(adapter);

		getDialog().setOnShowListener(new DialogShowListener(this, listView));

		return view;
	}
}
