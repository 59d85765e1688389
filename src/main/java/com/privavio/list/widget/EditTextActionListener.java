/*
 * Receives EditTextLayout's results: submitted text, or a cancel from Back.
 */
package com.privavio.list.widget;

public interface EditTextActionListener {

	void onCancel();

	void onSubmit(String text);
}
