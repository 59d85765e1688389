/*
 * Posted by UndoBar after a delay to fade the bar out.
 */
package com.privavio.list.widget;

class HideUndoRunnable implements Runnable {

	final UndoBar undoBar;

	HideUndoRunnable(UndoBar undoBar) {
		this.undoBar = undoBar;
	}

	@Override
	public void run() {
		undoBar.hide(false);
	}
}
