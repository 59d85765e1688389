package com.privavio.list.activity;

import android.animation.LayoutTransition;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.TextView;

import com.privavio.list.appgratis.R;
import com.privavio.list.util.PreferencesHelper;

/**
 * Provides a walkthrough of the app's basic features.
 */
public class WelcomeGuideFragment extends Fragment {

    ViewGroup messageContainer;
    View welcomeView1;
    View welcomeView2;
    View welcomeView3;
    View welcomeView4;
    View welcomeView5;
    View welcomeView6;
    View welcomeView7;
    Handler animHandler;
    String[] guideMessages;

    boolean isAnimating = false;
    /**
     * Set true when the guide stops or leaves. Nothing here resets it to false.
     */
    boolean stopped = false;
    int accentColor = Color.parseColor("#9929B6F6");
    Thread animThread;

    // Views
    private Button nextButton;
    private ViewGroup buttonsLayout;

    // Annotation animations.
    final long fadeDuration = 500;
    /**
     * All durations are in milliseconds. pauseDuration equals holdDuration, 2000 ms.
     */
    final long holdDuration = 2000;
    private final long slideDuration = 1500;
    final long pauseDuration = holdDuration;

    public WelcomeGuideFragment() {

        // Bound to the main looper, so messages posted from the animation thread are handled on
        // the UI thread.
        animHandler = new AnimationHandler(this, Looper.getMainLooper());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_welcome_guide, container, false);
        // Messages are loaded before the thread starts at the end of this method, so they are
        // ready when it runs.
        this.guideMessages = getResources().getStringArray(R.array.guide_messages_for_gestures);

        buttonsLayout = (ViewGroup)rootView.findViewById(R.id.buttons_layout);
        nextButton = (Button)rootView.findViewById(R.id.btn_next);
        nextButton.setOnClickListener(new ClearClickListener(this));

        // Frame container for the annotation rows.
        messageContainer = (ViewGroup)rootView.findViewById(R.id.container);

        // getLayoutTransition returns null unless the layout declares one.
        LayoutTransition lt = messageContainer.getLayoutTransition();

        // CHANGING is off by default. Enabling it animates rows that shift when siblings are added
        // or removed.
        lt.enableTransitionType(LayoutTransition.CHANGING);

        Activity activity = getActivity();
        // Assumes the host activity's theme provides an action bar; getActionBar returns null
        // otherwise.
        ActionBar actionBar = activity.getActionBar();
        actionBar.setTitle(getString(R.string.guide_title));

        // Start the animation thread.
        startAnimationThread();

        return rootView;
    }

    /**
     * After onStop, drops the steps still queued and plays the guide again from its start.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (stopped) {
            stopped = false;
            animHandler.removeCallbacksAndMessages(null);
            startAnimationThread();
        }
    }

    @Override
    public void onStop() {

        super.onStop();

        // Marked stopped before the rows are cleared and the thread is interrupted.
        stopped = true;

        if (messageContainer != null) {
            messageContainer.removeAllViews();
        }

        if (animThread != null && animThread.isAlive()) {
            Log.d("onStop", "**** mAnimThread.interrupt() ****");
            // If the thread is sleeping, the interrupt makes that sleep throw
            // InterruptedException.
            animThread.interrupt();
        }
    }

    /**
     * Opens the lists screen and finishes the hosting activity.
     */
    final void openListsAndFinish() {

        // Marked stopped before the preference write and the screen switch.
        stopped = true;

        // Persist the processed state.
        Context context = getActivity().getApplicationContext();
        PreferencesHelper.getInstance(context).markFirstLaunchDone();

        // Start and finish.
        Intent intent = new Intent(getActivity(), MainActivity.class);
        startActivity(intent);
        // Finishing takes the guide off the back stack, so Back does not return to it.
        getActivity().finish();
    }

    /**
     * Starts the thread which runs the annotation animations.
     */
    private void startAnimationThread() {

        // Each call creates a new thread. The field keeps the latest one so onStop can interrupt
        // it.
        animThread = new Thread(new AnimationSequenceRunnable(this));
        animThread.start();
    }

    /**
     * Adds a new text row to the container and returns it.
     */
    View initMessage(String message) {

        // Inflated against the container for its layout params but not attached; the row is added
        // explicitly below.
        ViewGroup layout = (ViewGroup)LayoutInflater
                .from(getActivity())
                .inflate(R.layout.list_item_welcome_guide, messageContainer, false);

        TextView txtView = (TextView)layout.findViewById(R.id.text1);
        txtView.setText(message);

        // Index 0 puts the newest message at the top.
        messageContainer.addView(layout, 0);

        return layout;
    }

    /**
     * Fades a welcome text row into view.
     */
    void fadeInView(View view) {

        TextView txtView = (TextView)view.findViewById(R.id.text1);
        // Starts at 20% opacity, not zero, so the row never fully disappears. It runs for
        // slideDuration, 1500 ms.
        AlphaAnimation alphaAnim = new AlphaAnimation(0.20f, 1.0f);
        alphaAnim.setDuration(slideDuration);
        alphaAnim.setAnimationListener(new RowHighlightListenerA(this, view, txtView));
        view.startAnimation(alphaAnim);
    }

    /**
     * Pulses a row to highlight the highlightable element within.
     */
    final void pulseView(View view) {

        TextView txtView = (TextView)view.findViewById(R.id.text1);
        AlphaAnimation alphaAnim = new AlphaAnimation(0.20f, 1.0f);
        // Repeat count 1 plays the fade twice at 750 ms each, 1500 ms in total. Each repeat
        // restarts from 20% opacity.
        alphaAnim.setDuration(slideDuration / 2);
        alphaAnim.setRepeatCount(1);
        alphaAnim.setAnimationListener(new RowHighlightListenerB(this, view, txtView));
        view.startAnimation(alphaAnim);
    }

    /**
     * Slides a row to the right by most of the screen width.
     */
    final void slideInFromRight(View view) {

        final TextView txtView = (TextView)view.findViewById(R.id.text1);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // The row moves 80% of the screen width, e.g. 864 px on a 1080 px screen.
        int deltaX = (int)(displaymetrics.widthPixels * 0.80f);
        // No fillAfter is set, so the row snaps back to its place when the animation ends.
        TranslateAnimation slideIn = new TranslateAnimation(0, deltaX, 0, 0);
        slideIn.setDuration(slideDuration);
        slideIn.setAnimationListener(new RowHighlightListenerC(this, view, txtView));
        view.startAnimation(slideIn);
    }

    /**
     * Performs the slide-out-to-left animation.
     */
    final void slideOutToLeft(View view) {

        final TextView txtView = (TextView)view.findViewById(R.id.text1);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // The row moves a full screen width to the left, e.g. -1080 px on a 1080 px screen.
        int deltaX = 0 - displaymetrics.widthPixels ;
        TranslateAnimation slideOut = new TranslateAnimation(0, deltaX, 0, 0);
        slideOut.setDuration(slideDuration);
        slideOut.setAnimationListener(new RowHighlightTextListener(this, view));
        view.startAnimation(slideOut);
    }

    /**
     * Will switch interchange the show position of two rows by moving them up or down.
     *
     * @param v1 - the first row to be moved
     * @param v2 - the row to be moved in the oposite direction of v1
     */
    final void swapViews(final View v1, final View v2) {

        final TextView txtView1 = (TextView)v1.findViewById(R.id.text1);
        final TextView txtView2 = (TextView)v2.findViewById(R.id.text1);

        // Perform the animations.
        int deltaY = v1.getHeight();
        TranslateAnimation anim1 = new TranslateAnimation(0, 0, 0, deltaY);
        TranslateAnimation anim2 = new TranslateAnimation(0, 0, 0, 0 - deltaY);

        anim1.setDuration(slideDuration);
        // fillAfter only keeps the drawn position. The layout position and touch area stay where
        // they were.
        anim1.setFillAfter(true);
        anim2.setDuration(slideDuration);
        anim2.setFillAfter(true);

        anim1.setAnimationListener(new DualTextHighlightListener(this, v1, txtView1, txtView2));
        anim2.setAnimationListener(new RowHighlightListenerD(this, v2, txtView2));

        // Start the 2-row swap.
        v1.startAnimation(anim1);
        // Both animations start back to back, so they run together.
        v2.startAnimation(anim2);
    }

    /**
     * Slides the first row up by its own height.
     *
     * @param v1 - the row to be moved
     * @param v2 - the row whose text is handed to the animation listener
     */
    final void slideOutUp(View v1, View v2) {

        final TextView txtView1 = (TextView)v1.findViewById(R.id.text1);
        final TextView txtView2 = (TextView)v2.findViewById(R.id.text1);

        // Perform the animation.
        int deltaY = v1.getHeight();
        // fillAfter keeps the row drawn one height higher after the slide.
        TranslateAnimation anim1 = new TranslateAnimation(0, 0, 0, 0 - deltaY);

        anim1.setDuration(slideDuration);
        anim1.setFillAfter(true);
        anim1.setAnimationListener(new ClearTextHighlightListener(this, v1, txtView1, txtView2));

        v1.startAnimation(anim1);
    }

    /**
     * Sets the background of the buttons layout to the accent color.
     */
    final void setAccentBackground() {

        int accent = getResources().getColor(R.color.accent_text_color);
        buttonsLayout.setBackgroundColor(accent);
    }
}
