/*
 * Base list fragment that gives subclasses shared action-bar styling, home-screen widget refresh,
 * backup notices and view swapping with a circular reveal. onActivityCreated gets the alarm and
 * preferences helpers and a BackupManager from the application context. onResume reads the theme
 * colour and font into actionBarColor and typeface, and the title, tint and colour methods use
 * those fields. onPause tells the backup service that data changed. This class fills typeface and
 * actionBarColor only in onResume, so the title and tint helpers see null or 0 if they run before
 * the first resume.
 */
package com.privavio.list.activity;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.app.ListFragment;
import android.app.backup.BackupManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.ImageButton;
import android.widget.Toast;

import com.privavio.list.appgratis.R;
import com.privavio.list.appwidget.ListAppWidgetProvider;
import com.privavio.list.util.AlarmHelper;
import com.privavio.list.util.PreferencesHelper;

public class BaseListFragment extends ListFragment {

	/**
	 * Stay null until onActivityCreated runs, so onResume and onPause depend on that callback
	 * having come first.
	 */
	AlarmHelper alarmHelper;
	PreferencesHelper preferences;
	BackupManager backupManager = null;

	/**
	 * Cached from preferences on each resume; a subclass may overwrite them after a settings
	 * change so later title and tint calls use the new values.
	 */
	int actionBarColor;
	Typeface typeface;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		alarmHelper = AlarmHelper.getInstance(getActivity().getApplicationContext());
		preferences = PreferencesHelper.getInstance(getActivity().getApplicationContext());
		backupManager = new BackupManager(getActivity().getApplicationContext());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Read again on every resume so a theme or font chosen elsewhere applies when the user
		// comes back to this fragment.
		actionBarColor = preferences.getCurrentThemeColor();
		typeface = preferences.getCurrentFont();

		applyActionBarColor();

	}

	@Override
	public void onPause() {

		// Runs before the superclass pause, so the backup service hears of changes each time the
		// fragment leaves the foreground.
		notifyBackupChanged();
		super.onPause();
	}

	public void setActionBarTitle(String title) {
		setStyledTitle(title);
	}

	/**
	 * Switches the action bar to the gray multi-select look and turns on the Up arrow;
	 * restoreActionBarColor or showListTitle bring back the theme colour.
	 */
	public void showMultipleChoiceTitle() {
		((BaseActivity) getActivity()).setBackground(resolveColor(R.color.action_bar_gray));
		getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
		setActionBarTitle(getString(R.string.actionbar_title_multiple_choice_task));
	}

	public void restoreActionBarColor() {
		((BaseActivity) getActivity()).setBackground(actionBarColor);
	}

	public void showMergeTitle() {
		((BaseActivity) getActivity()).setBackground(resolveColor(R.color.action_bar_gray));
		setActionBarTitle(getString(R.string.actionbar_title_release_to_merge));
	}

	public void showListTitle() {
		((BaseActivity) getActivity()).setBackground(actionBarColor);
		setActionBarTitle(preferences.getListTitle());
	}

	/**
	 * Below Lollipop the colour is set directly on the action bar; on Lollipop and later this
	 * method does nothing.
	 */
	public void applyActionBarColor() {

		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
			getActivity().getActionBar().setBackgroundDrawable(
					new ColorDrawable(actionBarColor));
		}
    }

	public int resolveColor(int id) {
        return getResources().getColor(id);
    }

	/**
	 * Sends ACTION_APPWIDGET_UPDATE to ListAppWidgetProvider with the ids of every placed instance
	 * of that provider. It is skipped when the fragment is detached or the activity is finishing,
	 * because getActivity() is then null or about to go away.
	 */
	public void sendWidgetUpdate() {
		logDebug("updateAppWidget from fragment.");

		if (getActivity() != null && !getActivity().isFinishing()) {
			Intent intent = new Intent(getActivity(), ListAppWidgetProvider.class);
		    int[] ids = AppWidgetManager.getInstance(getActivity()).getAppWidgetIds(
		    		new ComponentName(getActivity(), ListAppWidgetProvider.class));

		    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
		    intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		    getActivity().sendBroadcast(intent);
		
		}
	}

	public void showToast(String message) {
		Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
	}

	private void notifyBackupChanged() {
		backupManager.dataChanged();
	}
	
	/**
	 * Spans the whole title, 0 to length, with a CustomTypefaceSpan built from the current
	 * typeface; EXCLUSIVE_EXCLUSIVE keeps text inserted at either end outside the span.
	 */
	private void setStyledTitle(String title) {
        SpannableString s = new SpannableString(title);
        s.setSpan(new CustomTypefaceSpan(getActivity(), typeface), 0, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        getActivity().getActionBar().setTitle(s);
	}
	
	/**
	 * Pre-Lollipop only: MULTIPLY turns the white circle into the theme colour, since white times
	 * any colour gives that colour. On later versions the button keeps its own background.
	 */
	public void tintCircleButton(ImageButton button) {
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
			Drawable buttonDrawable = getResources().getDrawable(
					R.drawable.white_circle_32dp);
			buttonDrawable.setColorFilter(actionBarColor, PorterDuff.Mode.MULTIPLY);
			button.setBackground(buttonDrawable);
		}
	}
	
	/**
	 * Before Lollipop the swap is instant. On Lollipop and later only the hide animation starts
	 * here, with an AnimationChainListener built from viewToShow and the caller's listener
	 * attached to it.
	 */
	public void swapViewsWithReveal(final View viewToHide,
			final View viewToShow, Animator.AnimatorListener animatorListener) {

		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
			viewToHide.setVisibility(View.INVISIBLE);
			viewToShow.setVisibility(View.VISIBLE);
		} else {
			Animator.AnimatorListener revealListener = new AnimationChainListener(this,
					viewToShow, animatorListener);

			hideViewWithReveal(viewToHide, revealListener);
		}
	}
	
	/**
	 * Grows a circle from the view centre, from radius 0 to max(width, height): a 200x100 view is
	 * centred at (100, 50) and ends at radius 200, beyond the corners at about 112. The view is
	 * made visible before start so the clip shows from the first frame. An unmeasured view has
	 * width and height 0, so the circle stays at radius 0.
	 */
	@TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
	public void revealView(final View viewToShow, Animator.AnimatorListener animatorListener) {

		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
			viewToShow.setVisibility(View.VISIBLE);
		} else {

			int cX = viewToShow.getWidth() / 2;
			int cY = viewToShow.getHeight() / 2;

			int initialRadius = 0;
			int finalRadius = Math.max(viewToShow.getWidth(),
					viewToShow.getHeight());

			Animator reveal = ViewAnimationUtils.createCircularReveal(
					viewToShow, cX, cY, initialRadius, finalRadius);

			viewToShow.setVisibility(View.VISIBLE);

			if (animatorListener != null) {
				reveal.addListener(animatorListener);
			}

			reveal.start();
		}
	}
	
	/**
	 * Shrinks a circle at the centre from a radius equal to the width down to 0; for a 200x100
	 * view it starts at 200. HideOnAnimationEndListener is added before the caller's listener, so
	 * it is notified first.
	 */
	@TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
	public void hideViewWithReveal(final View viewToHide,
			Animator.AnimatorListener animatorListener) {

		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
			viewToHide.setVisibility(View.INVISIBLE);
		} else {
			int cY = viewToHide.getHeight() / 2;
			int cX = viewToHide.getWidth() / 2;
			int initialRadius = viewToHide.getWidth();
			int finalRadius = 0;

			Animator reveal = ViewAnimationUtils.createCircularReveal(
					viewToHide, cX, cY, initialRadius, finalRadius);
			reveal.addListener(new HideOnAnimationEndListener(this, viewToHide));

			if (animatorListener != null) {
				reveal.addListener(animatorListener);
			}

			reveal.start();
		}
	}

	/**
	 * The tag is the runtime class name, so each subclass logs under its own name.
	 */
	void logDebug(String message) {
		Log.d(getClass().getName(), message);
	}

	void logError(String message) {
		Log.e(getClass().getName(), message);
	}

	void logWarning(String message) {
		Log.w(getClass().getName(), message);
	}
}
