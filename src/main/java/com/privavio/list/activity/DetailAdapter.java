/*
 * Builds each row of the task edit screen's detail list. The base ArrayAdapter supplies the row
 * label, and the fragment's current task cursor decides whether the row's icon button is enabled
 * and whether the label is drawn in the normal or the gray text color. Positions 0, 1 and 2 stand
 * for due date, reminder and recurrence.
 */
package com.privavio.list.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.privavio.list.appgratis.R;

import java.util.List;

class DetailAdapter extends ArrayAdapter {

    /**
     * Owning fragment, used for its taskCursor, button tinting and color lookup on every bind.
     */
    final TaskEditFragment fragment;


    public DetailAdapter(TaskEditFragment fragment, Context context, int resource, int textViewResourceId, List objects) {
        super(context, resource, textViewResourceId, objects);
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Starts false so any position without a case below gets a disabled button and gray text.
        boolean enabled = false;
        final View view = super.getView(position, convertView, parent);
        final TextView text = (TextView) view.findViewById(R.id.text);
        final ImageButton button = (ImageButton) view.findViewById(R.id.image);
        fragment.tintCircleButton(button);
        // The cursor is read at every bind, so each row shows whatever cursor the fragment
        // assigned last; it must already be moved onto the task row before the list draws.
        String dueDate = fragment.taskCursor.getString(fragment.taskCursor.getColumnIndex("due_date"));
        final int reminderEnabled = fragment.taskCursor.getInt(fragment.taskCursor.getColumnIndex("reminder_enabled"));
        final int recurringFrequency = fragment.taskCursor.getInt(fragment.taskCursor.getColumnIndex("recurring_frequency"));
        switch (position) {
            case 0:
                enabled = !TextUtils.isEmpty(dueDate);
                button.setImageResource(R.drawable.edit_icon_date);
                break;
            case 1:
                enabled = (reminderEnabled == 1);
                button.setImageResource(R.drawable.edit_icon_alarm);
                break;
            case 2:
                // Only the frequency is checked here, not recurring_enabled, so a nonzero
                // frequency lights the row.
                enabled = (recurringFrequency != 0);
                button.setImageResource(R.drawable.edit_icon_recur);
                break;
            default:
                break;
        }
        button.setEnabled(enabled);
        if (enabled) {
            text.setTextColor(fragment.resolveColor(R.color.normal_text_color));
        } else {
            text.setTextColor(fragment.resolveColor(R.color.dark_gray_text_color));
        }
        return view;
    }
}
