/*
 * Caches the title, subtitle, switch and button of one settings row; SettingsAdapter shows at most
 * one of the subtitle, switch and button for each position.
 */
package com.privavio.list.activity;

import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;

class SettingsViewHolder {
	public TextView title;
	public TextView subtitle;
	public Switch toggle;
	public ImageButton button;

	final SettingsAdapter adapter;

	SettingsViewHolder(SettingsAdapter a) {
		adapter = a;
	}
}
