/*
 * Edits a single task. onResume copies the task row into an in-memory MatrixCursor, fills the
 * header views (title, note, priority) and a three-row detail list, and every tap opens a dialog.
 * Each dialog callback writes to TaskDatabase, reloads the cursor through queryTaskCursor,
 * refreshes the affected views and flashes a saved icon. The detail rows are gated in order: a
 * reminder needs a due date, recurrence needs an enabled reminder, and a checked task must be
 * unchecked before its due date can change. Timing changes go through rescheduleAlarm, and up
 * navigation and delete end the host activity with the task id as its result.
 */
package com.privavio.list.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;
import com.privavio.list.appgratis.R;
import com.privavio.list.database.TaskDatabase;
import com.privavio.list.util.DateHelper;
import com.privavio.list.util.ListConstants;
import com.privavio.list.widget.AlarmOffsetPickerFragment;
import com.privavio.list.widget.DateCallback;
import com.privavio.list.widget.DatePickerFragment;
import com.privavio.list.widget.RecurrencePickerFragment;
import com.privavio.list.widget.TextCallback;
import com.privavio.list.widget.TextEditDialogFragment;
import com.privavio.list.widget.TimePickerFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class TaskEditFragment extends BaseListFragment {

    TaskDatabase taskDb;

    /**
     * Read once from the "task_id" argument in onActivityCreated; every query and write on this
     * screen targets it.
     */
    long taskId;

    /**
     * Copied from the cursor by refreshTaskViews, so it holds a real value only after the first
     * refresh; shareTask, deleteTask and uncheckTask depend on it.
     */
    long listId;

    /**
     * Mirrors the "checked" column as of the last refreshTaskViews; pickDueDate uses it to decide
     * whether to ask for unchecking first.
     */
    boolean checked = false;

    /**
     * Snapshot of the one task row, replaced after every write; DetailAdapter also reads it.
     * Callers move it onto its row with moveToNext before any column is read.
     */
    MatrixCursor taskCursor;

    View taskNameLayout;

    TextView textName;

    TextView textNote;

    ImageButton priorityButton;

    ImageView savedImage;

    /**
     * Held as a field so its item-click callback can dismiss it after saving.
     */
    AlarmOffsetPickerFragment alarmPicker;

    RecurrencePickerFragment recurrencePicker;

    /**
     * Indexed directly by the recurring_frequency value, so stored frequencies must lie within the
     * array's bounds.
     */
    String[] recurringIntervalItems;

    /**
     * Indexed by ListConstants.reminderOffsetToIndex of the stored offset in minutes, not by the
     * minutes themselves.
     */
    String[] alarmOffsetItems;

    /**
     * Carries the chosen date from the date picker into pickTime, which adds hour and minute
     * before saving; pickDueDate may replace the object itself.
     */
    Calendar dueCalendar = Calendar.getInstance();

    /**
     * Backing list of row labels for detailAdapter; refreshDetailList rebuilds it in place so the
     * same adapter sees the change.
     */
    ArrayList detailItems = new ArrayList();

    DetailAdapter detailAdapter;

    DragSortListView listView;

    DragSortController dragController;

    /**
     * Rows can be reordered by dragging the item_layout handle, while swipe-to-remove stays off.
     */
    public DragSortController createDragController(DragSortListView dslv) {
        DragSortController controller = new DragSortController(dslv);
        controller.setDragHandleId(R.id.item_layout);
        controller.setRemoveEnabled(false);
        controller.setSortEnabled(true);
        controller.setDragInitMode(2);
        return controller;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only finds views and attaches listeners here; the task data is loaded later in onResume.
        View view = inflater.inflate(R.layout.fragment_edit_task, container, false);

        setHasOptionsMenu(true);

        taskNameLayout = view.findViewById(R.id.task_name_layout);

        textName = (TextView) view.findViewById(R.id.text_name);

        textNote = (TextView) view.findViewById(R.id.text_note);
        textNote.setOnClickListener(clickListener);

        priorityButton = (ImageButton) view.findViewById(R.id.img_btn_priority);

        priorityButton.setOnClickListener(clickListener);

        savedImage = (ImageView) view.findViewById(R.id.img_saved);

        listView = (DragSortListView) view.findViewById(android.R.id.list);
        dragController = createDragController(listView);
        listView.setFloatViewManager(dragController);
        listView.setOnTouchListener(dragController);
        listView.setDragEnabled(true);


        listView.setItemTapListener(itemTapListener);
        return view;
    }

    /**
     * Single taps map the row position to an editor; the order matches the rows built in
     * refreshDetailList. Double taps do nothing.
     */
    DragSortListView.ItemTapListener itemTapListener = new DragSortListView.ItemTapListener() {
        @Override
        public void onDoubleTap(int i) {

        }

        @Override
        public void onSingleTap(int i) {
            switch (i) {
                case 0:
                    pickDueDate();
                    break;
                case 1:
                    pickReminder();
                    break;
                case 2:
                    pickRecurrence();
                    break;
                case 3:
                    editNote();
                    break;
            }
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Database, label arrays and taskId are set up here, ahead of onResume, which needs all of
        // them.
        taskDb = TaskDatabase.getInstance(getActivity());
        recurringIntervalItems = getResources().getStringArray(R.array.recurring_interval_items);
        alarmOffsetItems = getResources().getStringArray(R.array.alarm_offset_items);
        taskId = getArguments().getLong("task_id");
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
        setActionBarTitle("");
        taskNameLayout.setBackgroundColor(actionBarColor);
        // The task is reloaded on every resume, so edits made elsewhere show up when the screen
        // returns to the foreground.
        taskCursor = queryTaskCursor(taskId);
        // If the row is missing, only an error is logged; the refresh calls below then read from a
        // cursor with no current row.
        if (!taskCursor.moveToNext()) {
            logError("no item found for task id (" + taskId + ")");
        }

        // The adapter must exist before refreshDetailList runs, because that method ends by
        // calling notifyDataSetChanged on it.
        detailAdapter = new DetailAdapter(this, getActivity(),
                R.layout.list_item_edit_task, R.id.text, detailItems);
        setListAdapter(detailAdapter);
        refreshTaskViews();
        refreshDetailList();
    }

    @Override
    public void onPause() {
        getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
        super.onPause();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.task_item_actions, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finishWithResult();
                break;
            case R.id.action_share:
                shareTask();
                break;
            case R.id.action_delete:
                deleteTask();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * Finishes the host activity after setting RESULT_OK with "result" true and "task_id".
     */
    private void finishWithResult() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("result", true);
        resultIntent.putExtra("task_id", taskId);
        getActivity().setResult(Activity.RESULT_OK, resultIntent);
        getActivity().finish();
    }

    /**
     * Copies checked and listId from the cursor into fields as a side effect, besides filling the
     * header views.
     */
    final void refreshTaskViews() {
        final String title = taskCursor.getString(taskCursor.getColumnIndex("title"));
        final int priority = taskCursor.getInt(taskCursor.getColumnIndex("priority"));
        String note = taskCursor.getString(taskCursor.getColumnIndex("additional_desc"));
        checked = taskCursor.getInt(taskCursor.getColumnIndex("checked")) == 1;
        listId = taskCursor.getLong(taskCursor.getColumnIndex("list_id"));

        textName.setText(title);
        textName.setTypeface(typeface);
        // A fresh listener is attached on every refresh; it opens the title editor.
        textName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTitle();
            }
        });

        // Strike-through is added with OR and removed with AND NOT, so other paint flags on the
        // view are kept.
        if (checked) {
            textName.setPaintFlags(textName.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            textName.setPaintFlags(textName.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // A null or empty note shows the hint string instead, so the note area is never blank.
        final String noteText = TextUtils.isEmpty(note) ?
                getString(R.string.edit_hint_task_additional_description) : note;
        textNote.setText(noteText);
        textNote.setTypeface(typeface);

        // Any priority above zero counts as important here.
        if (priority > 0) {
            priorityButton.setImageResource(R.drawable.ic_action_important);
        } else {
            priorityButton.setImageResource(R.drawable.ic_action_not_important);
        }
    }

    /**
     * Resets all three labels to their defaults, then replaces each one that has a value. For
     * example, a nonempty due_date becomes text in the "MMM d h:mm a" pattern, and with
     * reminder_enabled 1 the stored offset is turned into an index and that entry of
     * alarmOffsetItems is shown.
     */
    final void refreshDetailList() {
        detailItems.clear();
        detailItems.add(getString(R.string.edit_task_list_duedate));
        detailItems.add(getString(R.string.edit_task_list_reminder));
        detailItems.add(getString(R.string.edit_task_list_recurrence));

        final String dueDate = taskCursor.getString(taskCursor.getColumnIndex("due_date"));
        final int reminderEnabled = taskCursor.getInt(taskCursor.getColumnIndex("reminder_enabled"));
        final int reminderOffset = taskCursor.getInt(taskCursor.getColumnIndex("reminder_offset_min"));
        final int recurringFrequency = taskCursor.getInt(taskCursor.getColumnIndex("recurring_frequency"));
        final int recurringEnabled = taskCursor.getInt(taskCursor.getColumnIndex("recurring_enabled"));

        if (!TextUtils.isEmpty(dueDate)) {
            detailItems.set(0, DateHelper.formatDueDate(dueDate, "MMM d h:mm a"));
        }
        if (reminderEnabled == 1) {
            detailItems.set(1, alarmOffsetItems
                    [ListConstants.reminderOffsetToIndex(reminderOffset)]);
        }
        // The recurrence label depends on recurring_enabled, while DetailAdapter lights the row
        // from recurring_frequency alone.
        if (recurringEnabled == 1) {
            detailItems.set(2, recurringIntervalItems[recurringFrequency]);
        }
        detailAdapter.notifyDataSetChanged();
    }

    /**
     * The callback saves the title, reloads the task and refreshes only the header, since the
     * detail rows do not show the title.
     */
    final void editTitle() {
        final String title = taskCursor.getString(taskCursor.getColumnIndex("title"));
        TextEditDialogFragment taskEditFrag = new TextEditDialogFragment();
        taskEditFrag.configure(typeface, title, new TextCallback() {
            @Override
            public void onText(String text) {
                updateTitle(taskId, text);
                taskCursor = queryTaskCursor(taskId);
                if (!taskCursor.moveToNext()) {
                    logError("no item found for task id (" + taskId + ")");
                }
                refreshTaskViews();
                flashSavedIcon();
            }
        }, false);

        taskEditFrag.show(getActivity().getFragmentManager(), "taskTitleEditPicker");
    }

    /**
     * Shows the saved icon and hides it 1000 ms later through a Handler on the calling thread; it
     * is called from UI callbacks, so both steps run on the main thread.
     */
    final void flashSavedIcon() {
        revealView(savedImage, null);
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                hideViewWithReveal(savedImage, null);
            }
        }, 1000);

    }

    /**
     * Same flow as editTitle, but for additional_desc; the note is written through updateNote,
     * which uses the taskId field.
     */
    final void editNote() {
        final String note = taskCursor.getString(taskCursor.getColumnIndex("additional_desc"));
        TextEditDialogFragment noteEditFrag = new TextEditDialogFragment();
        noteEditFrag.configure(typeface, note, new TextCallback() {
            @Override
            public void onText(String text) {
                updateNote(text);
                taskCursor = queryTaskCursor(taskId);
                if (!taskCursor.moveToNext()) {
                    logError("no item found for task id (" + taskId + ")");
                }
                refreshTaskViews();
                flashSavedIcon();
            }
        }, true);

        noteEditFrag.show(getActivity().getFragmentManager(), "noteEditPicker");
    }

    /**
     * Confirming clears the checked flag, recalculates the list's group counts and refreshes the
     * header. The date picker is not opened from here, so the user taps the due date row again.
     */
    private void showUncheckDialog() {
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.dialog_content_uncheck_to_set_duedate)
                .setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        uncheckTask();
                        taskCursor = queryTaskCursor(taskId);
                        if (!taskCursor.moveToNext()) {
                            logError("no item found for task id (" + taskId + ")");
                        }
                        refreshTaskViews();
                        flashSavedIcon();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Checked tasks go to the uncheck dialog instead of the picker. Otherwise the stored due date
     * is parsed into dueCalendar, or a new Calendar set to now is used when there is none, and
     * hasDate tells the picker which case applies.
     */
    final void pickDueDate() {

        if (checked) {
            showUncheckDialog();

        } else {
            String dueString = taskCursor.getString(taskCursor.getColumnIndex("due_date"));
            boolean hasDate = false;
            if (!TextUtils.isEmpty(dueString)) {
                hasDate = true;
                dueCalendar.setTime(DateHelper.parseDefault(dueString));
            } else {
                dueCalendar = Calendar.getInstance();
            }

            DatePickerFragment datePicker = new DatePickerFragment();
            datePicker.setDate(dueCalendar, hasDate);
            datePicker.setListener(new DateCallback() {
                @Override
                public void onRemoveDate() {
                    clearReminder(taskId);
                    flashSavedIcon();
                    taskCursor = queryTaskCursor(taskId);
                    if (!taskCursor.moveToNext()) {
                        logError("no item found for task id (" + taskId + ")");
                    }
                    refreshDetailList();
                }

                @Override
                public void onDateSet(int year, int month, int day) {
                    dueCalendar.set(Calendar.YEAR, year);
                    dueCalendar.set(Calendar.MONTH, month);
                    dueCalendar.set(Calendar.DAY_OF_MONTH, day);
                    pickTime();
                }
            });
            datePicker.show(getActivity().getFragmentManager(), "datePicker");
        }
    }

    /**
     * Finishes the due date flow: the picker starts from dueCalendar's current time, and the
     * combined date and time is saved and the alarm rescheduled.
     */
    final void pickTime() {
        final TimePickerFragment timeFragment = new TimePickerFragment();
        timeFragment.setTime(dueCalendar, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // The callback acts only while the picker view is shown, so the due date is saved
                // only in that case.
                if (view.isShown()) {
                    dueCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    dueCalendar.set(Calendar.MINUTE, minute);
                    updateDueDate(taskId, dueCalendar.getTime());
                    flashSavedIcon();
                    taskCursor = queryTaskCursor(taskId);
                    if (!taskCursor.moveToNext()) {
                        logError("no item found for task id (" + taskId + ")");
                    }
                    refreshDetailList();

                }
            }
        });
        timeFragment.show(getActivity().getFragmentManager(), "timePicker");
    }

    /**
     * A due date is required first, because the reminder fires at an offset from it. The selected
     * list position indexes ListConstants.REMINDER_OFFSETS, so the picker's item order must match
     * that array.
     */
    final void pickReminder() {
        final String dueString = taskCursor.getString(taskCursor.getColumnIndex("due_date"));
        if (TextUtils.isEmpty(dueString)) {
            showToast(getString(R.string.toast_set_due_date_first));
        } else {
            // This local taskId, read from the _id column, shadows the field; the save uses it,
            // while the reload after saving uses the field through TaskEditFragment.this.
            final long taskId = taskCursor.getLong(taskCursor.getColumnIndex("_id"));
            final int reminderOffset = taskCursor.getInt(taskCursor.getColumnIndex("reminder_offset_min"));
            final int alarmIndex = ListConstants.reminderOffsetToIndex(reminderOffset);
            alarmPicker = new AlarmOffsetPickerFragment();
            alarmPicker.setSelectedItem(alarmIndex,
                    new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView parent, View view, int position, long id) {
                            updateReminderOffset(taskId, ListConstants.REMINDER_OFFSETS[position]);
                            flashSavedIcon();
                            taskCursor = queryTaskCursor(TaskEditFragment.this.taskId);
                            if (!taskCursor.moveToNext()) {
                                logError("no item found for task id (" + TaskEditFragment.this.taskId + ")");
                            }
                            refreshDetailList();
                            alarmPicker.dismiss();
                        }
                    });
            alarmPicker.show(getActivity().getFragmentManager(), "alarmPicker");
        }

    }

    /**
     * Recurrence is allowed only once a reminder is enabled. The picked list position is stored as
     * recurring_frequency as is, and refreshDetailList and shareTask later use it to index
     * recurringIntervalItems.
     */
    final void pickRecurrence() {
        final int reminderEnabled = taskCursor.getInt(taskCursor.getColumnIndex("reminder_enabled"));
        if (reminderEnabled == 0) {
            showToast(getString(R.string.toast_set_reminder_first));
        } else {
            final long taskId = taskCursor.getLong(taskCursor.getColumnIndex("_id"));
            final int recurrenceIndex = taskCursor.getInt(taskCursor.getColumnIndex("recurring_frequency"));
            recurrencePicker = new RecurrencePickerFragment();
            recurrencePicker.setSelectedItem(recurrenceIndex,
                    new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView parent, View view, int position, long id) {
                            updateRecurrence(taskId, position);
                            flashSavedIcon();
                            taskCursor = queryTaskCursor(TaskEditFragment.this.taskId);
                            if (!taskCursor.moveToNext()) {
                                logError("no item found for task id (" + TaskEditFragment.this.taskId + ")");
                            }
                            refreshDetailList();
                            recurrencePicker.dismiss();
                        }
                    });
            recurrencePicker.show(getActivity().getFragmentManager(), "recurrencePicker");
        }
    }

    /**
     * Builds a plain-text summary with CRLF line breaks and hands it to a share chooser. For a
     * list titled "Home" and a task "Pay rent", the text starts with "< Home >", then a line with
     * any checked or high-priority flags followed by the title. The note, due date and recurrence
     * lines follow only when present.
     */
    private void shareTask() {
        // The list title comes from a separate group query keyed by listId; if no group row is
        // found, only an error is logged.
        final MatrixCursor groupCursor = queryGroupCursor(listId);
        if (!groupCursor.moveToNext()) {
            logError("no item found for group id (" + listId + ")");
        }
        String titleString = "\r\n < " + groupCursor.getString(groupCursor.getColumnIndex(
                "title")) + " >\r\n";

        final String title = taskCursor.getString(taskCursor.getColumnIndex("title"));
        final int checked = taskCursor.getInt(taskCursor.getColumnIndex("checked"));
        final int priority = taskCursor.getInt(taskCursor.getColumnIndex("priority"));
        final String dueDate = taskCursor.getString(taskCursor.getColumnIndex("due_date"));
        final String additionalDesc = taskCursor.getString(taskCursor.getColumnIndex(
                "additional_desc"));

        // Here the priority flag is added only when priority equals exactly 1, unlike
        // refreshTaskViews, which treats any positive value as important.
        titleString += "\r\n" + (checked == 1 ? getString(R.string.export_flag_checked) : "") +
                (priority == 1 ? getString(R.string.export_flag_priority_high) : "") + title;

        if (!TextUtils.isEmpty(additionalDesc)) {
            titleString += "\r\n" + additionalDesc;
        }
        final int recurringFrequency = taskCursor.getInt(
                taskCursor.getColumnIndex("recurring_frequency"));

        // The recurrence line is added only inside the due date branch, so a task without a due
        // date never shows its frequency.
        if (!TextUtils.isEmpty(dueDate)) {
            titleString += "\r\n "
                    + DateHelper.formatDueDate(dueDate, "EEE MMM d h:mm a") + " ";
            if (recurringFrequency > 0) {
                titleString += " \r\n " + recurringIntervalItems[recurringFrequency];
            }
        }
        titleString += "\r\n";

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");

        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + ":" + title);
        sendIntent.putExtra(Intent.EXTRA_TEXT, titleString);

        startActivity(Intent.createChooser(sendIntent, getString(R.string.title_share)));

    }

    /**
     * Priority toggling writes and sets the icon itself, then reloads the cursor so later reads
     * and refreshTaskViews see the new value.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.text_note:
                    editNote();
                    break;
                case R.id.img_btn_priority:
                    togglePriority();
                    taskCursor = queryTaskCursor(taskId);
                    if (!taskCursor.moveToNext()) {
                        logError("no item found for task id (" + taskId + ")");
                    }
                    refreshTaskViews();
                    break;
            }
        }
    };

    private int updateTitle(long taskId, String newTitle) {
        return taskDb.updateTaskTitle(taskId, newTitle);
    }

    /**
     * Clears the due date in the database, cancels the reminder and updates the widget, returning
     * the database call's result.
     */
    private int clearReminder(long taskId) {
        int rc = taskDb.clearTaskDueDate(taskId);
        alarmHelper.cancelReminder(taskId);
        sendWidgetUpdate();
        return rc;
    }

    /**
     * The row is saved before rescheduleAlarm runs, because that method reads the task back from
     * the database.
     */
    private int updateDueDate(long taskId, Date newDueDate) {
        final int rc = taskDb.updateTaskDueDate(taskId, newDueDate);
        rescheduleAlarm(taskId);
        return rc;
    }

    private int updateReminderOffset(long taskId, int newOffset) {
        final int rc = taskDb.updateTaskReminderOffset(taskId, newOffset);
        rescheduleAlarm(taskId);
        return rc;
    }

    private int updateRecurrence(long taskId, int newRecurrence) {
        final int rc = taskDb.updateTaskRecurrence(taskId, newRecurrence);
        rescheduleAlarm(taskId);
        return rc;
    }

    // toggles the priority between 0 and 1
    final void togglePriority() {
        int priority = taskCursor.getInt(taskCursor.getColumnIndex("priority"));

        ContentValues pv = new ContentValues();
        pv.put("priority", (++priority) % 2);
        taskDb.updateTask(pv, taskId);

        if (priority % 2 > 0) {
            priorityButton.setImageResource(R.drawable.ic_action_important);
        } else {
            priorityButton.setImageResource(R.drawable.ic_action_not_important);
        }
    }

    /**
     * Reads the task straight from the database rather than taskCursor, because the update helpers
     * call it before the cursor is reloaded. Any existing reminder is always cancelled first, so
     * at most one stays scheduled. A new one is set only when the offset index is above 0 and the
     * task is unchecked; for example, index 2 gives a lead time of REMINDER_OFFSETS[2] before the
     * parsed due date.
     */
    private void rescheduleAlarm(long taskId) {
        Cursor cursor = taskDb.queryTask(taskId);
        if (!cursor.moveToNext()) {
            logWarning("invalid task id");
        } else {
            final int offset = ListConstants.reminderOffsetToIndex(
                    cursor.getInt(cursor.getColumnIndex("reminder_offset_min")));
            final int checked = cursor.getInt(cursor.getColumnIndex("checked"));
            final String dueDate = cursor.getString(cursor.getColumnIndex("due_date"));

            alarmHelper.cancelReminder(taskId);

            // only unchecked tasks with a reminder offset get a new reminder
            if (offset > 0 && checked == 0) {
                final int delta = ListConstants.REMINDER_OFFSETS[offset];
                alarmHelper.scheduleReminder(taskId, DateHelper.parseDefault(dueDate), delta);
            }
            sendWidgetUpdate();
        }
        // The database cursor is closed on both paths, including when no row is found.
        cursor.close();
    }

    private void deleteTask() {
        // remove reminder
        alarmHelper.cancelReminder(taskId);
        // remove task
        taskDb.deleteTask(taskId);
        // update group count
        taskDb.recalculateGroup(listId);
        showToast(getString(R.string.toast_removed));
        // Ends the screen the same way as up navigation, returning the now-deleted task id.
        finishWithResult();
    }

    /**
     * Writes checked 0 and recalculates the group counts, since the list's checked total changes;
     * callers reload and refresh the views afterwards.
     */
    final void uncheckTask() {
        ContentValues cv = new ContentValues();
        cv.put("checked", 0);
        taskDb.updateTask(cv, taskId);
        taskDb.recalculateGroup(listId);
    }

    final void updateNote(String note) {
        taskDb.updateTaskNote(taskId, note);
    }

    /**
     * Copies the database rows into a MatrixCursor so the database cursor can be closed at once.
     * An exception during copying is only printed, and the rows copied so far are returned. The
     * result is positioned before its first row, so callers must call moveToNext.
     */
    private MatrixCursor queryTaskCursor(long taskId) {
        final String[] TASK_COLUMNS = new String[]{
                "_id",
                "list_id",
                "display_order",
                "title",
                "additional_desc",
                "checked",
                "priority",
                "due_date",
                "reminder_enabled",
                "reminder_offset_min",
                "recurring_enabled",
                "recurring_interval",
                "recurring_frequency",};
        MatrixCursor cursor = new MatrixCursor(TASK_COLUMNS);

        Cursor rs = taskDb.queryTask(taskId);
        try {
            while (rs.moveToNext()) {
                cursor.newRow()
                        .add(rs.getLong(rs.getColumnIndex("_id")))
                        .add(rs.getLong(rs.getColumnIndex("list_id")))
                        .add(rs.getInt(rs.getColumnIndex("display_order")))
                        .add(rs.getString(rs.getColumnIndex("title")))
                        .add(rs.getString(rs.getColumnIndex("additional_desc")))
                        .add(rs.getInt(rs.getColumnIndex("checked")))
                        .add(rs.getInt(rs.getColumnIndex("priority")))
                        .add(rs.getString(rs.getColumnIndex("due_date")))
                        .add(rs.getInt(rs.getColumnIndex("reminder_enabled")))
                        .add(rs.getInt(rs.getColumnIndex("reminder_offset_min")))
                        .add(rs.getInt(rs.getColumnIndex("recurring_enabled")))
                        .add(rs.getInt(rs.getColumnIndex("recurring_interval")))
                        .add(rs.getInt(rs.getColumnIndex("recurring_frequency")));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            rs.close();
        }
        return cursor;
    }

    /**
     * Same copy-and-close pattern as queryTaskCursor, for the list's group row; shareTask uses
     * only its title.
     */
    private MatrixCursor queryGroupCursor(long selectedListId) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "display_order", "title", "task_count",
                "checked_task_count", "checked"});
        Cursor rs = taskDb.queryGroup(selectedListId);
        try {
            while (rs.moveToNext()) {
                cursor.newRow()
                        .add(rs.getLong(rs.getColumnIndex("_id")))
                        .add(rs.getInt(rs.getColumnIndex("display_order")))
                        .add(rs.getString(rs.getColumnIndex("title")))
                        .add(rs.getInt(rs.getColumnIndex("task_count")))
                        .add(rs.getInt(rs.getColumnIndex("checked_task_count")))
                        .add(rs.getInt(rs.getColumnIndex("checked")));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            rs.close();
        }
        return cursor;
    }
}
