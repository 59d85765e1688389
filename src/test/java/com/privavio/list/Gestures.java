/*
 * Drives a ListView with synthetic MotionEvents dispatched straight to it, advancing Robolectric's
 * main-looper clock between events so that long-press and double-tap timeouts can elapse. middle
 * turns an adapter position into a child through the first visible position, while drag's target
 * is taken directly as a child index. send keeps the latest ACTION_DOWN time in a static field, so
 * events must be sent one gesture at a time, in order.
 */
package com.privavio.list;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import java.time.Duration;

/**
 * Touch gestures on a row of a list, sent as MotionEvents, and the main looper's clock.
 */
public final class Gestures {

	private Gestures() {
	}

	public static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	public static void tap(ListView list, int position) {
		press(list, position);
		// Waiting past the double-tap timeout lets any pending single-tap handling run before the
		// next gesture starts.
		idle(ViewConfiguration.getDoubleTapTimeout() + 50);
	}

	public static void doubleTap(ListView list, int position) {
		press(list, position);
		// The second press follows 100 ms later, well inside the double-tap timeout.
		idle(100);
		press(list, position);
		idle(ViewConfiguration.getDoubleTapTimeout() + 50);
	}

	/** Long press on one row, drag, release near the top edge of the other: a drop. */
	public static void drag(ListView list, int from, int to) {
		View target = list.getChildAt(to);
		longPressAndMove(list, from, target.getTop() + 4);
		// Released 4 px below the target's top edge, so the drop lands at that row's upper edge
		// rather than its middle.
		send(list, MotionEvent.ACTION_UP, x(list), target.getTop() + 4);
		idle(100);
	}

	/** Long press on one row, drag, rest in the middle of the other and release: a merge. */
	public static void merge(ListView list, int from, int to) {
		float y = middle(list, to);
		longPressAndMove(list, from, y);
		send(list, MotionEvent.ACTION_UP, x(list), y);
		idle(100);
	}

	public static void fling(ListView list, int position, boolean left) {
		float y = middle(list, position);
		// A left fling runs from 80% to 20% of the width, a right one the reverse; at width 1080
		// that is 864, 540, 216 for a left fling, 16 ms apart.
		float start = list.getWidth() * (left ? 0.8f : 0.2f);
		float end = list.getWidth() * (left ? 0.2f : 0.8f);
		send(list, MotionEvent.ACTION_DOWN, start, y);
		idle(16);
		send(list, MotionEvent.ACTION_MOVE, (start + end) / 2, y);
		idle(16);
		send(list, MotionEvent.ACTION_UP, end, y);
		idle(100);
	}

	private static void press(ListView list, int position) {
		float y = middle(list, position);
		send(list, MotionEvent.ACTION_DOWN, x(list), y);
		send(list, MotionEvent.ACTION_UP, x(list), y);
	}

	private static void longPressAndMove(ListView list, int from, float toY) {
		float y = middle(list, from);
		send(list, MotionEvent.ACTION_DOWN, x(list), y);
		// Holding still past the long-press timeout starts the drag before any move is sent.
		idle(ViewConfiguration.getLongPressTimeout() + 50);
		// Moves in 10 px steps until within 10 px of the goal, then one last move lands on it
		// exactly; from y 100 to 135 this sends 100, 110, 120, then 135.
		float step = toY > y ? 10 : -10;
		for (; Math.abs(toY - y) > 10; y += step) {
			send(list, MotionEvent.ACTION_MOVE, x(list), y);
		}
		send(list, MotionEvent.ACTION_MOVE, x(list), toY);
	}

	private static float middle(ListView list, int position) {
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		return (row.getTop() + row.getBottom()) / 2f;
	}

	private static float x(ListView list) {
		return list.getWidth() / 2f;
	}

	/**
	 * Every event of one gesture reports the down time of the ACTION_DOWN that began it.
	 */
	private static long downTime;

	private static void send(ListView list, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN) {
			downTime = now;
		}
		MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
		list.dispatchTouchEvent(event);
		event.recycle();
	}
}
