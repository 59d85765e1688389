/*
 * Shows an AlertDialog listing lists from a caller's cursor. Tapping a row only marks it, through
 * ItemClickListener. The OK button confirms it through MoveClickListener, installed by
 * ShowDialogListener, which passes the row's _id to the ListCallback. setup must be called before
 * the dialog is created, since onCreateDialog reads the cursor and count.
 */
package com.privavio.list.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.privavio.list.appgratis.R;

public class ListPickerFragment extends DialogFragment {

	/**
	 * -1 means nothing is chosen; MoveClickListener treats any negative value this way.
	 */
	long selectedId = -1;
	int themeColor;
	int[] iconColors;
	Typeface typeface;
	Cursor cursor;
	int count = 0;
	ListCallback callback;
	ListAdapter adapter;
	AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);

	public void setup(int color, Typeface font, Cursor list, int listCount, ListCallback listener) {
		// Reset so each setup starts with no row selected.
		selectedId = -1;
		this.themeColor = color;
		this.typeface = font;
		this.cursor = list;
		this.count = listCount;
		this.callback = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		iconColors = getActivity().getResources().getIntArray(R.array.list_icon_colors);

		View view = getActivity().getLayoutInflater().inflate(R.layout.dialogfragment_list_picker, null);

		final ListView listView = (ListView) view.findViewById(R.id.target_lists);

		// count picks the plural form and fills its placeholder, e.g. count 3 uses the form for 3.
		final String title = getResources().getQuantityString(R.plurals.dialog_title_select_target_list, count, count);

		adapter = new ListAdapter(this, getActivity(), R.layout.list_item_lists_for_dialog, cursor, 0);
		listView.requestFocusFromTouch();
		listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		listView.setOnItemClickListener(itemClickListener);
		listView.setAdapter(adapter);
		// Both buttons get null listeners here; the positive button's handler is replaced after
		// show so it can keep the dialog open.
		AlertDialog dialog = new AlertDialog.Builder(getActivity())
				.setTitle(title)
				.setView(view)
				.setPositiveButton(R.string.button_ok, null)
				.setNegativeButton(R.string.button_cancel, null).create();
		dialog.setOnShowListener(new ShowDialogListener(this, dialog));

		return dialog;
	}
}
