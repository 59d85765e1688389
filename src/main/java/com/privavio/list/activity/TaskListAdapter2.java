/*
 * Binds task rows from a database cursor for the drag-sort list. newView inflates each row once,
 * caches its children in a TaskViewHolder and attaches the fragment's shared priority and checkbox
 * listeners; bindView then reads the task columns and styles the row. The priority image and the
 * checkbox both carry the row's cursor position as their tag, and the fragment's listeners read it
 * back. Selection lives in the fragment's pendingItems, so each bind restores the checkbox from
 * it.
 */
package com.privavio.list.activity;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobeta.android.dslv.SimpleDragSortCursorAdapter;
import com.privavio.list.appgratis.R;
import com.privavio.list.util.DateHelper;

/**
 * Custom cursor adapter with support for highlighting of completed items,
 * priority, date/time and recurrence.
 */
class TaskListAdapter2 extends SimpleDragSortCursorAdapter {

    final TaskListFragment fragment;
    /**
     * Empties the fragment's pendingItems; rows show the change only when they are bound again.
     */
    public void clearSelection() {
        fragment.pendingItems.clear();
    }
    int transparentColor;

    public TaskListAdapter2(TaskListFragment parent, Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags);
        fragment = parent;

        this.transparentColor = parent.getResources().getColor(android.R.color.transparent);
    }
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup group) {

        // Passing the parent with attachToRoot false gives the row correct layout params without
        // adding it, since the list view adds rows itself.
        LayoutInflater li = fragment.getActivity().getLayoutInflater();
        View v = li.inflate(R.layout.list_item_task, group, false);

        TaskViewHolder holder = new TaskViewHolder(this);

        holder.itemLayout = v.findViewById(R.id.item_layout);
        holder.priorityImage = (ImageView)v.findViewById(R.id.img_btn_priority);
        holder.titleText = (TextView)v.findViewById(R.id.text);
        holder.dueText = (TextView)v.findViewById(R.id.text2);
        holder.noteText = (TextView)v.findViewById(R.id.text_note);
        holder.reminderImage = (ImageView)v.findViewById(R.id.reminder_img);
        holder.checkBox = (CheckBox)v.findViewById(R.id.checkBox1);
        holder.checkBox.setChecked(false);

        // Listeners are set once per row view rather than on each bind, so recycled rows keep the
        // fragment's shared listeners.
        holder.priorityImage.setOnClickListener(fragment.priorityClickListener);

        v.setTag(R.id.img_btn_priority, holder.priorityImage);

        holder.checkBox.setOnCheckedChangeListener(fragment.checkedChangeListener);

        v.setTag(R.id.checkBox1, holder.checkBox);

        v.setTag(holder);

        return v;
    }
    @Override
    public void bindView(View v, Context context, Cursor cursor) {

        TaskViewHolder holder = (TaskViewHolder)v.getTag();

        // Task name text.
        final String title = cursor.getString(cursor.getColumnIndex("title"));
        holder.titleText.setText(title);

        final String additionalNote = cursor.getString(cursor.getColumnIndex("additional_desc"));
        holder.noteText.setText(additionalNote);

        // The base typeface is set again on every bind, before the priority styling below, so bold
        // from a previous task does not carry over to a recycled title.
        holder.titleText.setTypeface(fragment.typeface);
        holder.noteText.setTypeface(fragment.typeface);

        final boolean isCompleted = cursor.getInt(cursor.getColumnIndex("checked")) == 1;

        // Both branches set every colour, alpha and strike-through so a recycled row never keeps
        // the look of its previous task.
        if (isCompleted) {

            holder.reminderImage.setAlpha(0.5f);
            holder.titleText.setTextColor(fragment.resolveColor(R.color.light_gray_text_color));
            holder.noteText.setTextColor(fragment.resolveColor(R.color.light_gray_text_color));
            holder.dueText.setTextColor(fragment.resolveColor(R.color.light_gray_text_color));
            holder.titleText.setPaintFlags(holder.titleText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.noteText.setPaintFlags(holder.titleText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.dueText.setPaintFlags(holder.dueText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        else {
            holder.reminderImage.setAlpha(1.00f);
            holder.titleText.setTextColor(fragment.resolveColor(R.color.normal_text_color));
            holder.noteText.setTextColor(fragment.resolveColor(R.color.dark_gray_text_color));
            holder.dueText.setTextColor(fragment.resolveColor(R.color.accent_text_color));
            // AND with the inverted flag clears only the strike-through bit and keeps the other
            // paint flags.
            holder.titleText.setPaintFlags(holder.titleText.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG));
            holder.noteText.setPaintFlags(holder.titleText.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG));
            holder.dueText.setPaintFlags(holder.dueText.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG));
        }

        // Priority drawables.
        final int priority = cursor.getInt(cursor.getColumnIndex("priority"));
        // Any priority above zero gives a filled star at full opacity; zero or below gives a plain
        // star at half opacity.
        if (priority > 0) {
            // Star on.
            holder.titleText.setTypeface(holder.titleText.getTypeface(), Typeface.BOLD);
            holder.noteText.setTypeface(holder.titleText.getTypeface(), Typeface.BOLD);
            holder.priorityImage.setImageResource(R.drawable.ic_star_checked);

            holder.priorityImage.setAlpha(1.00f);
        } else {
            // Star off.
            holder.titleText.setTypeface(holder.titleText.getTypeface(), Typeface.NORMAL);
            holder.noteText.setTypeface(holder.titleText.getTypeface(), Typeface.NORMAL);
            holder.priorityImage.setImageResource(R.drawable.ic_star_normal);

            holder.priorityImage.setAlpha(0.50f);
        }

        // ItemClickListener reads this position back from the tag to choose which task's priority
        // to toggle.
        holder.priorityImage.setTag(Integer.valueOf(cursor.getPosition()));
        holder.priorityImage.setVisibility(fragment.selectMode ? View.GONE :View.VISIBLE);

        final int reminderStatus = cursor.getInt(cursor.getColumnIndex("reminder_enabled"));
        holder.reminderImage.setVisibility(reminderStatus == 1 ? View.VISIBLE : View.GONE);

        // Handle due date, recurrence and time text.
        final String dueDate = cursor.getString(cursor.getColumnIndex("due_date"));
        final int recurringType = cursor.getInt(cursor.getColumnIndex("recurring_frequency"));
        // A null or empty due_date hides the due line; otherwise formatDueText builds its text.
        if (!TextUtils.isEmpty(dueDate)) {
            holder.dueText.setText(formatDueText(dueDate, recurringType));
            holder.dueText.setVisibility(View.VISIBLE);

        } else {
            holder.dueText.setVisibility(View.GONE);
        }

        final String defaultNote = cursor.getString(cursor.getColumnIndex("additional_desc"));
        holder.noteText.setVisibility(!TextUtils.isEmpty(defaultNote) ? View.VISIBLE : View.GONE);

        holder.checkBox.setVisibility((fragment.selectMode ? View.VISIBLE : View.GONE));
        holder.checkBox.setTag(Integer.valueOf(cursor.getPosition()));
        // setChecked calls CheckedChangeListener only when the state changes, and since the new
        // state comes from pendingItems, the listener leaves pendingItems as it was.
        final boolean checkState = fragment.pendingItems.contains(holder.checkBox.getTag());
        holder.checkBox.setChecked(checkState);
    }

    /**
     * Builds the due line from the recurrence type: 0 gives abbreviated weekday, month and day; 1
     * and 2 give fixed interval texts; 3 adds the weekday name; 4 adds a pluralised day-of-month
     * text. Any other type leaves only the time.
     */
    private String formatDueText(String dueDate, int recurringType) {

        String dueString = "";

        switch (recurringType) {

            case 0:
                dueString = DateHelper.formatDueDate(dueDate, "E, MMM d");
                break;
            case 1:
                dueString = fragment.recurringIntervalTexts[1];
                break;
            case 2:
                dueString = fragment.recurringIntervalTexts[2];
                break;
            case 3:
                // Handle day-of-week text.
                dueString = fragment.recurringIntervalTexts[3] + " " +
                        DateHelper.formatDueDate(dueDate, "EEEE") + " ";
                break;
            case 4:
                // The day of the month, for example 21, picks the plural form and is also filled
                // into it.
                int day = Integer.parseInt(DateHelper.formatDueDate(dueDate, "d"));
                String daytext = fragment.getResources().getQuantityString(R.plurals.recurring_monthly_daytext, day, day);
                dueString = fragment.recurringIntervalTexts[4] + " " + daytext + " ";

                break;
        }
        // The time is added for every type; after types 3 and 4, which end in a space, this gives
        // two spaces before the time.
        dueString += " " + DateHelper.formatDueDate(dueDate, "h:mm a");

        return dueString;
    }

}
