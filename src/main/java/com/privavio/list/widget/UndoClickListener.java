/*
 * Fades the bar out, then passes its token to the listener; the token is still set because the
 * fade clears it only when it ends.
 */
package com.privavio.list.widget;

import android.view.View;

class UndoClickListener implements View.OnClickListener {

	final UndoBar undoBar;

	UndoClickListener(UndoBar undoBar) {
		this.undoBar = undoBar;
	}

	@Override
	public void onClick(View v) {
		undoBar.hide(false);
		undoBar.listener.onUndo(undoBar.undoToken);
	}
}
