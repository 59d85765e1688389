/*
 * Receives a DatePickerFragment result: a chosen date, or the date's removal.
 */
package com.privavio.list.widget;

public interface DateCallback {

	void onRemoveDate();

	void onDateSet(int year, int month, int day);
}
