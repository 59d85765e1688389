/*
 * When the text-edit dialog is shown, loads the slide-up animation with the fragment's activity
 * and runs it on the EditTextLayout. SlideInAnimationListener fills in the text and opens the
 * keyboard only when the animation ends, so the content appears after the slide.
 */
package com.privavio.list.widget;

import android.content.DialogInterface;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.privavio.list.appgratis.R;

// Slide in the EditTextLayout once the Dialog is fully displayed
class EditTextSlideInListener implements DialogInterface.OnShowListener {

	final EditTextLayout layout;
	final TextEditDialogFragment dialog;

	EditTextSlideInListener(TextEditDialogFragment dialog, EditTextLayout layout) {
		this.dialog = dialog;
		this.layout = layout;
	}

	@Override
	public void onShow(DialogInterface dialogInterface) {
		Animation slideIn = AnimationUtils.loadAnimation(dialog.getActivity(), R.anim.slide_in_up);
		slideIn.setAnimationListener(new SlideInAnimationListener(this));
		layout.startAnimation(slideIn);
	}
}
