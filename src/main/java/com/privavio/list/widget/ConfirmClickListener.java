/*
 * Handles the done button of EditTextLayout: it hides the keyboard and passes the current text to
 * the layout's listener, without the empty-text check that EditTextLayout.submit makes.
 */
package com.privavio.list.widget;

import android.view.View;

import com.privavio.list.appgratis.R;

class ConfirmClickListener implements View.OnClickListener {

	final EditTextLayout layout;

	ConfirmClickListener(EditTextLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_edit_done:
				layout.hideKeyboard();
				// Return input text to listener
				if (layout.listener != null) {
					layout.listener.onSubmit(layout.editText.getText().toString());
				}
				break;
		}
	}
}
