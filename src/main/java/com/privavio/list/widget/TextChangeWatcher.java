/*
 * Keeps EditTextLayout's done button in step with the text: always enabled in multi-line mode,
 * otherwise enabled only while the field is non-empty.
 */
package com.privavio.list.widget;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class TextChangeWatcher implements TextWatcher {

	final EditTextLayout layout;

	TextChangeWatcher(EditTextLayout layout) {
		this.layout = layout;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence chars, int start, int before, int count) {
		if (layout.multiLine) {
			// Always enable the Done button
			layout.doneButton.setEnabled(true);
			layout.doneButton.setClickable(true);
		} else {
			// E.g. deleting the last character leaves empty text, so the button is disabled again.
			if (TextUtils.isEmpty(chars.toString())) {
				layout.doneButton.setEnabled(false);
				layout.doneButton.setClickable(false);
			} else {
				layout.doneButton.setEnabled(true);
				layout.doneButton.setClickable(true);
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
