/*
 * Handles a tap in the colour grid. It applies the colour at that position, asks the widgets to
 * update, then plays a scale-and-rotate animation on the tapped swatch. The dialog closes only
 * when that animation ends, through PickerDismissListener reading the dialog field.
 */
package com.privavio.list.activity;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.privavio.list.appgratis.R;

class ColorPickerItemClickListener implements AdapterView.OnItemClickListener {

	final SettingsFragment settingsFragment;
	final AlertDialog dialog;
	
	ColorPickerItemClickListener(SettingsFragment f, AlertDialog d) {
		settingsFragment = f;
		dialog = d;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view,
			final int position, long id) {
		settingsFragment.logDebug("onItemClickonItemClickonItemClickonItemClick");
		settingsFragment.applyColor(position);
		settingsFragment.sendWidgetUpdate();

		Animator genie = AnimatorInflater.loadAnimator(
				settingsFragment.getActivity(), R.anim.scale_and_rotate);
		genie.setTarget(view.findViewById(R.id.image));
		genie.addListener(new PickerDismissListener(this));
		genie.start();
	}
}
