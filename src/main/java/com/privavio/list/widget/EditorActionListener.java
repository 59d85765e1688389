/*
 * Turns the keyboard's Done action into EditTextLayout.submit and consumes it; other actions
 * return false so the text view handles them as usual.
 */
package com.privavio.list.widget;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EditorActionListener implements TextView.OnEditorActionListener {

	final EditTextLayout layout;

	EditorActionListener(EditTextLayout layout) {
		this.layout = layout;
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			layout.submit();
			return true;
		}
		return false;
	}

}
