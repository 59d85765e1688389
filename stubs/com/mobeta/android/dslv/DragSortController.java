/*
 * Stand-in for DragSortController of the drag-sort list library (com.mobeta.android.dslv),
 * written for this project. It replaces the library's controller, which no package registry serves
 * in the form this app calls, and has only the members the app uses, worked out from its callers.
 *
 * The screens install it as the DragSortListView's touch listener. It reads the gestures from the
 * MotionEvents it is given and calls the list's listeners (a null listener: no call):
 *
 * - Tap: DOWN and UP on a row without leaving the touch slop (ViewConfiguration's scaled touch
 *   slop). ItemTapListener.onSingleTap(position) runs ViewConfiguration.getDoubleTapTimeout()
 *   (300 ms) after the UP, unless another DOWN on the same row comes first; then that second tap's
 *   UP calls ItemTapListener.onDoubleTap(position) at once (a double tap). A DOWN on another row
 *   confirms the waiting single tap at once.
 * - Drag: with drag-sort on (setSortEnabled(true) here and setDragEnabled(true) on the list) and
 *   drag start mode 2, a finger resting on the row's drag handle (view id setDragHandleId(id); the
 *   whole row if the row has no such view) for ViewConfiguration.getLongPressTimeout() (400 ms)
 *   without leaving the touch slop picks the row up: it takes the setBackgroundColor(color)
 *   background and follows the finger. Releasing calls DropListener.drop(from, to), `to` being
 *   the row under the finger (above the first row: the first; below the last row or on a divider:
 *   the row above).
 * - Merge: while dragging with a MergeListener set, the finger being inside the central half of
 *   another row (from a quarter to three quarters of its height; no waiting time) calls
 *   MergeListener.onMergeModeChanged(true, thatRow) and highlights that row's handle view
 *   (item_layout) with the setBackgroundColor(color) background; leaving that zone calls
 *   onMergeModeChanged(false, thatRow) and restores it. Releasing inside it calls
 *   onMergeModeChanged(false, thatRow) and then MergeListener.merge(from, thatRow) in place of the
 *   drop.
 * - Fling: with remove on (setRemoveEnabled(true)) and removal mode 1, an UP after a move that
 *   went at least a quarter of the list's width (and at least twice the touch slop) sideways, more
 *   than twice as far sideways as up or down, at no less than the minimum fling velocity (sideways
 *   distance over the time since the DOWN): to the left RemoveListener.remove(position), to the
 *   right CheckListener.check(position).
 * - Other moves past the touch slop that are mostly vertical scroll the list.
 *
 * With drag-sort and remove both off (settings, help) onTouch returns false, so the ListView
 * handles the touches itself and its OnItemClickListener works. Touches that began on a child
 * view that took them (a clickable icon, say) are left to the list as well.
 */
package com.mobeta.android.dslv;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;

public class DragSortController implements View.OnTouchListener {

    private static final int DRAG_ON_LONG_PRESS = 2;
    private static final int REMOVE_ON_FLING = 1;
    private static final int NONE = AdapterView.INVALID_POSITION;

    private final DragSortListView list;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private final int minFlingVelocity;

    // Settings made by the screens.
    private int handleId;
    private boolean removeEnabled;
    private boolean sortEnabled;
    private int dragStartMode = DRAG_ON_LONG_PRESS;
    private int removeMode = REMOVE_ON_FLING;
    private int floatColor = Color.LTGRAY;

    // The current gesture.
    private boolean tracking;   // this controller saw its DOWN
    private float downX;
    private float downY;
    private float lastY;
    private long downTime;
    private int downPosition = NONE;
    private boolean moved;      // left the touch slop
    private boolean scrolling;  // moved mostly vertically, without a drag
    private boolean secondTap;  // DOWN on the row of a tap that waits for its confirmation
    private View swipedRow;     // follows a sideways move
    private PendingTap pendingTap;

    // The current drag.
    private boolean dragging;
    private int dragFrom = NONE;
    private View dragRow;
    private Drawable dragRowBackground;
    private int mergeTarget = NONE;
    private View mergeView;
    private Drawable mergeViewBackground;

    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            startDrag();
        }
    };

    public DragSortController(DragSortListView list) {
        this.list = list;
        ViewConfiguration config = ViewConfiguration.get(list.getContext());
        touchSlop = config.getScaledTouchSlop();
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
    }

    /** Id of the drag handle view in a row. */
    public void setDragHandleId(int id) {
        handleId = id;
    }

    /** Id of a click-to-remove view in a row. Not used: this app removes rows by fling (setRemoveMode(1)). */
    public void setClickRemoveId(int id) {
    }

    /** Remove (fling left) and check (fling right) on or off. */
    public void setRemoveEnabled(boolean enabled) {
        removeEnabled = enabled;
    }

    /** Drag-sort on or off. */
    public void setSortEnabled(boolean enabled) {
        sortEnabled = enabled;
        if (!enabled) {
            cancelDrag();
        }
    }

    /** How a drag starts; only 2 (long press) starts one. */
    public void setDragInitMode(int mode) {
        dragStartMode = mode;
    }

    /** How a row is removed; only 1 (fling) removes. */
    public void setRemoveMode(int mode) {
        removeMode = mode;
    }

    /** Background colour of the dragged row (and of a merge target's handle view). */
    public void setBackgroundColor(int color) {
        floatColor = color;
    }

    private boolean sortOn() {
        return sortEnabled && list.dragEnabled;
    }

    private boolean flingOn() {
        return removeEnabled && removeMode == REMOVE_ON_FLING;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        int action = ev.getActionMasked();
        if (!sortOn() && !removeEnabled) {
            endGesture();
            return false;
        }
        if (action != MotionEvent.ACTION_DOWN && !tracking) {
            return false;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                onMove(ev.getX(), ev.getY());
                break;
            case MotionEvent.ACTION_UP:
                onUp(ev);
                break;
            case MotionEvent.ACTION_CANCEL:
                endGesture();
                break;
            default:
                break;
        }
        return true;
    }

    private void onDown(MotionEvent ev) {
        endGesture();
        tracking = true;
        downX = ev.getX();
        downY = ev.getY();
        lastY = downY;
        downTime = ev.getEventTime();
        downPosition = positionAt(downY, false);
        moved = false;
        scrolling = false;
        secondTap = false;
        if (pendingTap != null) {
            PendingTap previous = pendingTap;
            handler.removeCallbacks(previous);
            pendingTap = null;
            if (previous.position == downPosition) {
                secondTap = true;
            } else {
                previous.run();
            }
        }
        if (sortOn() && dragStartMode == DRAG_ON_LONG_PRESS && downPosition != NONE
                && onHandle(downPosition, downX, downY)) {
            handler.postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
        }
    }

    private void onMove(float x, float y) {
        if (dragging) {
            dragTo(y);
            return;
        }
        float dx = x - downX;
        float dy = y - downY;
        if (!moved && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
            moved = true;
            handler.removeCallbacks(longPress);
            scrolling = Math.abs(dy) > Math.abs(dx);
            if (!scrolling && flingOn()) {
                swipedRow = rowView(downPosition);
            }
        }
        if (scrolling) {
            list.scrollListBy(Math.round(lastY - y));
        } else if (swipedRow != null) {
            swipedRow.setTranslationX(dx);
        }
        lastY = y;
    }

    private void onUp(MotionEvent ev) {
        handler.removeCallbacks(longPress);
        float x = ev.getX();
        float y = ev.getY();
        int position = downPosition;
        if (dragging) {
            dragTo(y);
            int from = dragFrom;
            int merge = mergeTarget;
            int to = positionAt(y, true);
            endGesture(); // restores the rows and reports onMergeModeChanged(false, merge)
            if (merge != NONE) {
                DragSortListView.MergeListener listener = list.mergeListener;
                if (listener != null) {
                    listener.merge(from, merge);
                }
            } else if (to != NONE && list.dropListener != null) {
                list.dropListener.drop(from, to);
            }
            return;
        }
        float dx = x - downX;
        float dy = y - downY;
        boolean tap = !moved && Math.abs(dx) <= touchSlop && Math.abs(dy) <= touchSlop;
        boolean fling = !tap && isFling(dx, dy, ev.getEventTime() - downTime);
        boolean doubleTap = secondTap;
        endGesture();
        if (position == NONE) {
            return;
        }
        if (tap && doubleTap) {
            if (list.itemTapListener != null) {
                list.itemTapListener.onDoubleTap(position);
            }
        } else if (tap) {
            pendingTap = new PendingTap(position);
            handler.postDelayed(pendingTap, ViewConfiguration.getDoubleTapTimeout());
        } else if (fling && dx < 0) {
            if (list.removeListener != null) {
                list.removeListener.remove(position);
            }
        } else if (fling) {
            if (list.checkListener != null) {
                list.checkListener.check(position);
            }
        }
    }

    private boolean isFling(float dx, float dy, long duration) {
        if (!flingOn()) {
            return false;
        }
        float minDistance = Math.max(2f * touchSlop, list.getWidth() / 4f);
        float velocity = Math.abs(dx) * 1000f / Math.max(1L, duration);
        return Math.abs(dx) >= minDistance && Math.abs(dx) > 2f * Math.abs(dy)
                && velocity >= minFlingVelocity;
    }

    /** Ends the current gesture without calling listeners (a waiting single tap stays). */
    private void endGesture() {
        handler.removeCallbacks(longPress);
        cancelDrag();
        if (swipedRow != null) {
            swipedRow.setTranslationX(0f);
            swipedRow = null;
        }
        tracking = false;
    }

    private void startDrag() {
        View row = rowView(downPosition);
        if (!tracking || row == null || !sortOn()) {
            return;
        }
        dragging = true;
        dragFrom = downPosition;
        secondTap = false;
        dragRow = row;
        dragRowBackground = row.getBackground();
        // A new drawable, since setBackgroundColor would recolour a ColorDrawable kept for later.
        row.setBackground(new ColorDrawable(floatColor));
        list.requestDisallowInterceptTouchEvent(true);
    }

    private void dragTo(float y) {
        dragRow.setTranslationY(y - downY);
        int target = positionAt(y, false);
        boolean overMiddle = list.mergeListener != null && target != NONE && target != dragFrom
                && inMiddle(rowView(target), y);
        setMergeTarget(overMiddle ? target : NONE);
    }

    private static boolean inMiddle(View row, float y) {
        float quarter = row.getHeight() / 4f;
        return y >= row.getTop() + quarter && y < row.getBottom() - quarter;
    }

    private void setMergeTarget(int target) {
        if (target == mergeTarget) {
            return;
        }
        int previous = mergeTarget;
        if (mergeView != null) {
            mergeView.setBackground(mergeViewBackground);
            mergeView = null;
            mergeViewBackground = null;
        }
        mergeTarget = target;
        DragSortListView.MergeListener listener = list.mergeListener;
        if (previous != NONE && listener != null) {
            listener.onMergeModeChanged(false, previous);
        }
        if (target != NONE) {
            View row = rowView(target);
            View part = handleId != 0 ? row.findViewById(handleId) : null;
            mergeView = part != null ? part : row;
            mergeViewBackground = mergeView.getBackground();
            mergeView.setBackground(new ColorDrawable(floatColor));
            if (listener != null) {
                listener.onMergeModeChanged(true, target);
            }
        }
    }

    /** Puts a dragged row back (ending any merge) without a drop. */
    void cancelDrag() {
        handler.removeCallbacks(longPress);
        if (!dragging) {
            return;
        }
        setMergeTarget(NONE);
        dragRow.setTranslationY(0f);
        dragRow.setBackground(dragRowBackground);
        dragRow = null;
        dragRowBackground = null;
        dragging = false;
        dragFrom = NONE;
    }

    /**
     * The list position (headers not counted) of the row whose laid-out bounds hold y, or NONE.
     * With nearest, the row above when y is on a divider or below the last row, and the first row
     * when y is above it. Laid-out bounds, unlike pointToPosition, ignore the translation of the
     * dragged row, which would otherwise hide the row under it.
     */
    private int positionAt(float y, boolean nearest) {
        int index = NONE;
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (y >= child.getTop() && (nearest || y < child.getBottom())) {
                index = i;
            }
        }
        if (index == NONE && nearest && list.getChildCount() > 0) {
            index = 0;
        }
        if (index == NONE) {
            return NONE;
        }
        int position = list.getFirstVisiblePosition() + index - list.getHeaderViewsCount();
        int items = list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
        if (nearest) {
            return items > 0 ? Math.max(0, Math.min(items - 1, position)) : NONE;
        }
        return position >= 0 && position < items ? position : NONE;
    }

    private View rowView(int position) {
        int index = position + list.getHeaderViewsCount() - list.getFirstVisiblePosition();
        return index >= 0 && index < list.getChildCount() ? list.getChildAt(index) : null;
    }

    /** Whether the list point (x, y) lies on the drag handle of the row at position. */
    private boolean onHandle(int position, float x, float y) {
        View row = rowView(position);
        if (row == null) {
            return false;
        }
        View handle = handleId != 0 ? row.findViewById(handleId) : null;
        if (handle == null || handle == row) {
            return true;
        }
        if (!handle.isShown()) {
            return false;
        }
        Rect bounds = new Rect(0, 0, handle.getWidth(), handle.getHeight());
        ((ViewGroup) row).offsetDescendantRectToMyCoords(handle, bounds);
        return bounds.contains(Math.round(x) - row.getLeft(), Math.round(y) - row.getTop());
    }

    /** A single tap that waits to see whether a second tap follows. */
    private final class PendingTap implements Runnable {
        final int position;

        PendingTap(int position) {
            this.position = position;
        }

        @Override
        public void run() {
            if (pendingTap == this) {
                pendingTap = null;
            }
            if (list.itemTapListener != null) {
                list.itemTapListener.onSingleTap(position);
            }
        }
    }
}
