/*
 * Receives the token of the action whose undo was tapped.
 */
package com.privavio.list.widget;

import android.os.Parcelable;

public interface UndoListener {

	void onUndo(Parcelable undoToken);
}
