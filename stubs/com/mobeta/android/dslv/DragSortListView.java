/*
 * Stand-in for DragSortListView of the drag-sort list library (com.mobeta.android.dslv), written
 * for this project. It replaces the library's list view, which no package registry serves in the
 * form this app calls, and has only the members the app uses, worked out from its callers
 * (ListsFragment, TaskListFragment, TaskEditFragment, SettingsFragment, HelpFragment).
 *
 * The list itself is a plain ListView that holds the app's listeners; the gestures are read from
 * touch events by DragSortController, which the screens install as the list's touch listener.
 */
package com.mobeta.android.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class DragSortListView extends ListView {

    /** A drag ended on another place: move the row at {@code from} to {@code to}. */
    public interface DropListener {
        void drop(int from, int to);
    }

    /** The row was flung to the left. */
    public interface RemoveListener {
        void remove(int position);
    }

    /** The row was flung to the right. */
    public interface CheckListener {
        void check(int position);
    }

    /** A double or a single tap on the row. */
    public interface ItemTapListener {
        void onDoubleTap(int position);

        void onSingleTap(int position);
    }

    /**
     * merge(from, to): a dragged row was released over the middle of row {@code to}.
     * onMergeModeChanged(mergeMode, destination): the dragged row came to rest over the middle of
     * row {@code destination} (true) or left it again (false).
     */
    public interface MergeListener {
        void merge(int from, int to);

        void onMergeModeChanged(boolean mergeMode, int destination);
    }

    // Read by DragSortController; a null listener means that gesture calls nobody.
    DropListener dropListener;
    RemoveListener removeListener;
    CheckListener checkListener;
    ItemTapListener itemTapListener;
    MergeListener mergeListener;
    DragSortController controller;
    boolean dragEnabled = true;

    /** Used when a layout inflates the list (as @android:id/list). */
    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The controller the screens also install as the list's touch listener. */
    public void setFloatViewManager(DragSortController controller) {
        this.controller = controller;
    }

    /** Drags start only while this is on and the controller's drag-sort is on too. */
    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
        if (!enabled && controller != null) {
            controller.cancelDrag();
        }
    }

    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    public void setRemoveListener(RemoveListener listener) {
        removeListener = listener;
    }

    public void setCheckListener(CheckListener listener) {
        checkListener = listener;
    }

    public void setItemTapListener(ItemTapListener listener) {
        itemTapListener = listener;
    }

    public void setMergeListener(MergeListener listener) {
        mergeListener = listener;
    }
}
