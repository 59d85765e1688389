/*
 * Receives the _id of the list picked in ListPickerFragment.
 */
package com.privavio.list.widget;

public interface ListCallback {

	void onListSelected(long id);
}
