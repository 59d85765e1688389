/*
 * Handles the list picker's OK button. With no row chosen it shows a toast and leaves the dialog
 * open; otherwise it passes the chosen _id to the callback and dismisses. With no callback set,
 * the click does nothing.
 */
package com.privavio.list.widget;

import android.view.View;
import android.widget.Toast;

import com.privavio.list.appgratis.R;

class MoveClickListener implements View.OnClickListener {

	final ShowDialogListener showListener;

	MoveClickListener(ShowDialogListener showListener) {
		this.showListener = showListener;
	}

	@Override
	public void onClick(View view) {
		if (showListener.fragment.selectedId < 0) {
			Toast.makeText(showListener.fragment.getActivity(),
					showListener.fragment.getString(R.string.toast_select_list_to_move), Toast.LENGTH_SHORT).show();
		} else {
			// Pass the selected list ID to the callback
			if (showListener.fragment.callback != null) {
				showListener.fragment.callback.onListSelected(showListener.fragment.selectedId);
				showListener.fragment.dismiss();
			}
		}
	}
}
