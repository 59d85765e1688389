/*
 * Lets ArrayAdapter inflate and fill each row, then sets that row's R.id.text to the
 * HelpFragment's typeface field. The field is read on every getView call, so rows drawn after the
 * fragment changes it pick up the new face.
 */
package com.privavio.list.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.privavio.list.appgratis.R;

import java.util.List;

/**
 * The help rows, drawn in the fragment's current typeface.
 */
class TaskListAdapter extends ArrayAdapter {

	final HelpFragment fragment;

	public TaskListAdapter(HelpFragment fragment, Context context, int resource,
			int textViewResourceId, List objects) {
		super(context, resource, textViewResourceId, objects);
		this.fragment = fragment;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		TextView text = (TextView) view.findViewById(R.id.text);
		text.setTypeface(fragment.typeface);
		return view;
	}
}
