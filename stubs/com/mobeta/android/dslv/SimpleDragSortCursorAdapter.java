/*
 * Stand-in for SimpleDragSortCursorAdapter of the drag-sort list library
 * (com.mobeta.android.dslv), written for this project. It replaces the library's cursor adapter,
 * which no package registry serves in the form this app calls, and has only what the app uses:
 * the SimpleCursorAdapter constructor and drop(from, to), which reorders the rows in memory.
 *
 * The order is a map from list position to cursor row. getItem (the cursor, moved to the mapped
 * row), getItemId and getView all go through it, so the screens can read the rows back in their
 * new order (to save display_order). A new cursor (changeCursor or swapCursor) clears the map.
 */
package com.mobeta.android.dslv;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;

public class SimpleDragSortCursorAdapter extends SimpleCursorAdapter {

    /** order[position] is the cursor row shown at that position; null while unmoved. */
    private int[] order;

    public SimpleDragSortCursorAdapter(Context context, int layout, Cursor c, String[] from,
            int[] to, int flags) {
        super(context, layout, c, from, to, flags);
    }

    /**
     * Moves the row at position {@code from} to position {@code to}; the rows in between shift
     * by one. Positions outside the list are ignored.
     */
    public void drop(int from, int to) {
        int count = getCount();
        if (from < 0 || to < 0 || from >= count || to >= count) {
            return;
        }
        if (order == null || order.length != count) {
            order = new int[count];
            for (int i = 0; i < count; i++) {
                order[i] = i;
            }
        }
        int moved = order[from];
        if (from < to) {
            System.arraycopy(order, from + 1, order, from, to - from);
        } else {
            System.arraycopy(order, to, order, to + 1, from - to);
        }
        order[to] = moved;
        notifyDataSetChanged();
    }

    /** The cursor row for a list position; the identity if nothing moved or the count changed. */
    private int row(int position) {
        if (order != null && order.length == getCount() && position >= 0 && position < order.length) {
            return order[position];
        }
        return position;
    }

    @Override
    public Object getItem(int position) {
        return super.getItem(row(position));
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(row(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // CursorAdapter moves the cursor to the mapped row and calls newView / bindView.
        return super.getView(row(position), convertView, parent);
    }

    @Override
    public Cursor swapCursor(Cursor c) {
        order = null;
        return super.swapCursor(c);
    }

    @Override
    public void changeCursor(Cursor c) {
        order = null;
        super.changeCursor(c);
    }
}
