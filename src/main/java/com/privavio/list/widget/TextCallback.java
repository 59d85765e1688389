/*
 * Receives a single text value through onText.
 */
package com.privavio.list.widget;

public interface TextCallback {

	void onText(String text);
}
