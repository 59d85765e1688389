/*
 * Caches the child views of one task row; the adapter fills it once in newView and stores it as
 * the row's tag, so bindView reuses the views without searching for them again.
 */
package com.privavio.list.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class TaskViewHolder {

    final TaskListAdapter2 adapter;

    TaskViewHolder(TaskListAdapter2 adapter) {
        this.adapter = adapter;
    }

    public View itemLayout;
    public ImageView priorityImage;
    public TextView titleText;
    public TextView dueText;
    public TextView noteText;
    public ImageView reminderImage;
    public CheckBox checkBox;
}
