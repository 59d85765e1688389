/*
 * Shows the help items from a string array resource in a drag-sort list and, on the Start action,
 * starts a background thread running a TimedMessageRunnable. UiHandler, bound to the main looper,
 * reacts to numbered messages by calling the animation methods here on fixed child rows. Each
 * animation method attaches a row listener that highlights the row while it moves. mStopped is
 * shared state: onStop and the Stop action set it and interrupt the thread, and UiHandler ignores
 * every message while it is true. The item list and adapter are rebuilt on each resume and each
 * Start.
 */
package com.privavio.list.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;

import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;
import com.privavio.list.appgratis.R;

import java.util.ArrayList;
import java.util.Arrays;

public class HelpFragment extends BaseListFragment {

	Handler mUiHandler;
	DragSortListView mListView;
	TaskListAdapter mAdapter;
	ArrayList mItems;
	Menu mMenu;
	Thread mAnimThread;

	final long mShortDelayMs = 1500;
	final long mLongDelayMs = 2000;
	final long mShortDurationMs = 1500;
	final long mLongDurationMs = 2000;
	
	/**
	 * Read by every row listener as the background shown while an animation runs.
	 */
	int mHighlightColor = Color.parseColor("#9929B6F6");

	boolean mAnimationPending = false;
	/**
	 * Set by onStop and the Stop action and cleared by Start; UiHandler skips every message while
	 * it is true.
	 */
	boolean mStopped = false;
	
	public boolean mFirstLoad = false;

	public boolean mIsDragging = false;
	/**
	 * Passed to the list in onCreateView; false by default, so rows cannot be dragged.
	 */
	public boolean mDragEnabled = false;

	private DragSortController mController;

    private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener2(this);

	public HelpFragment() {
		// Bound to the main looper, so handleMessage runs on the UI thread even when messages come
		// from mAnimThread.
		mUiHandler = new UiHandler(this, Looper.getMainLooper());
	}

	public void loadHelpItems() {
		String[] helpItems = getResources().getStringArray(R.array.help_item);
		// Arrays.asList is fixed-size; copying into an ArrayList lets UiHandler's step 4 insert a
		// row without an UnsupportedOperationException.
		mItems = new ArrayList(Arrays.asList(helpItems));
		mAdapter = new TaskListAdapter(this, getActivity(), R.layout.list_item_simple, R.id.text, mItems);
		setListAdapter(mAdapter);
	}

	public DragSortController createDragController(DragSortListView listView) {
		DragSortController controller = new DragSortController(listView);
		controller.setRemoveEnabled(false);
		controller.setSortEnabled(false);
		return controller;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		setHasOptionsMenu(true);

		View v = inflater.inflate(R.layout.fragment_help, container, false);

		mListView = (DragSortListView) v.findViewById(android.R.id.list);
		mController = createDragController(mListView);
		// The one controller serves as both float-view manager and touch listener, with removal
		// and sorting turned off.
		mListView.setFloatViewManager(mController);
		mListView.setOnTouchListener(mController);
		mListView.setDragEnabled(mDragEnabled);

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// getListView returns the same android.R.id.list view once the view exists; the click
		// listener is attached here.
		mListView = (DragSortListView) getListView();
		mListView.setOnItemClickListener(itemClickListener);
	}

	@Override
	public void onResume() {
		super.onResume();

		setActionBarTitle(this.getString(R.string.title_usage));
		// Reloading on each resume resets the list to the resource's items.
		loadHelpItems();

	}

	@Override
	public void onStop() {
		super.onStop();

		mStopped = true;

		if (mAnimThread != null && mAnimThread.isAlive()) {
			Log.d("onStop", "**** mAnimThread.interrupt() ****");
			mAnimThread.interrupt();
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clearing first keeps items from earlier inflation from showing twice when the menu is
		// rebuilt.
		menu.clear();

		inflater.inflate(R.menu.help_actions, menu);
		super.onCreateOptionsMenu(menu, inflater);

		// Kept so UiHandler's message 100 can switch Start back on.
		mMenu = menu;
		mMenu.findItem(R.id.action_start).setVisible(true);
		mMenu.findItem(R.id.action_stop).setVisible(false);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = true;
		switch (item.getItemId()) {
		case R.id.action_start:
			startAnimations();
			mMenu.findItem(R.id.action_start).setVisible(false);
			mMenu.findItem(R.id.action_stop).setVisible(true);
			break;
		case R.id.action_stop:
			stopAnimations();
			mMenu.findItem(R.id.action_start).setVisible(true);
			mMenu.findItem(R.id.action_stop).setVisible(false);
			break;
		default:
			flag = super.onOptionsItemSelected(item);
		}
		return flag;
	}

	private void startAnimations() {
		// Each run starts from the resource list, so the row inserted by a previous step 4 is
		// gone.
		loadHelpItems();
		mStopped = false;

		mAnimThread = new Thread(new TimedMessageRunnable(this));

		mAnimThread.start();
	}

	private void stopAnimations() {
		mStopped = true;

		if (mAnimThread != null && mAnimThread.isAlive()) {
			Log.d("onStop", "**** mAnimThread.interrupt() ****");
			mAnimThread.interrupt();
		}
	}

	void fadeInView(View v) {
		AlphaAnimation animationOn = new AlphaAnimation(0.2f, 1.0f);
		animationOn.setDuration(mShortDurationMs);
		
		animationOn.setAnimationListener(new FadeInListener(this, v));

		v.startAnimation(animationOn);
	}

	void pulseView(View v) {
		AlphaAnimation animation = new AlphaAnimation(0.2f, 1.0f);
		// 1500 / 2 = 750 ms, played once more because of the repeat count, so the pulse lasts 1500
		// ms in total.
		animation.setDuration(mShortDurationMs / 2);
		animation.setRepeatCount(1);

		animation.setAnimationListener(new PulseListener(this, v));

		v.startAnimation(animation);
	}

	void slideInRight(View v) {
	    DisplayMetrics dm = new DisplayMetrics();
	    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
	    // On a 1080-pixel-wide display the row moves 864 pixels to the right; without fill-after
	    // it is drawn back in place when the animation ends.
	    int width = (int) (dm.widthPixels * 0.8f);
		TranslateAnimation animation = new TranslateAnimation(
				0, width, 0, 0);

		animation.setDuration(mShortDurationMs); // animation duration
		
		animation.setAnimationListener(new SlideInListener(this, v));

		v.startAnimation(animation); // start animation
	}

	void slideOutLeft(View v) {
	    DisplayMetrics dm = new DisplayMetrics();
	    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
	    // The full display width to the left, e.g. -1080 on a 1080-pixel display, so the row
	    // leaves the screen before it is drawn back in place.
	    int width = 0 - dm.widthPixels;
		TranslateAnimation animation = new TranslateAnimation(0, width, 0, 0);

		animation.setDuration(mShortDurationMs); // animation duration
		animation.setAnimationListener(new SlideOutListener(this, v));
		
		v.startAnimation(animation); // start animation
	}

	void slideViewsApart(View v1, View v2) {
		// define the down and up motion
		int viewHeight = v1.getHeight();
		// Both moves use v1's height, so two rows of equal height swap their drawn positions;
		// fill-after keeps them there after the animation, although their layout positions do not
		// change.
		TranslateAnimation animA = new TranslateAnimation(0, 0, 0, viewHeight);
		TranslateAnimation animB = new TranslateAnimation(0, 0, 0, -viewHeight);
		
		animA.setDuration(mShortDurationMs);
		animA.setFillAfter(true);
		
		animB.setDuration(mShortDurationMs);
		animB.setFillAfter(true);

		animA.setAnimationListener(new FadeInListener(this, v1));
		animB.setAnimationListener(new FadeInListener(this, v2));

		v1.startAnimation(animA); // start animation
		v2.startAnimation(animB);

	}

	void slideViewUp(final View v1, final View v2) {
		int viewHeight = v1.getHeight();
		TranslateAnimation animA = new TranslateAnimation(0, 0, 0, -viewHeight);
		animA.setDuration(mShortDurationMs);
		animA.setFillAfter(true);

		// add listener
		animA.setAnimationListener(new FadeInListener(this, v1));

		v1.startAnimation(animA); // start animation
	}
}
