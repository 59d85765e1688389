/*
 * Shows the user's lists in a drag-sort list whose rows are a MatrixCursor copied from
 * TaskDatabase. It hosts the actions on those lists: reorder, check, merge, archive with undo,
 * rename or create through an in-place editor, pick an icon, and hide checked lists. Small
 * listener and Runnable classes keep a reference to the fragment and call back into its
 * package-private fields and methods. Changes reach the screen through reloadLists, which posts a
 * rebuild of the cursor, while saveDisplayOrder writes the adapter's current row order back to the
 * database.
 */
package com.privavio.list.activity;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Build;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;
import com.mobeta.android.dslv.DragSortListView.CheckListener;
import com.mobeta.android.dslv.DragSortListView.DropListener;
import com.mobeta.android.dslv.DragSortListView.ItemTapListener;
import com.mobeta.android.dslv.DragSortListView.RemoveListener;
import com.mobeta.android.dslv.SimpleDragSortCursorAdapter;
import com.privavio.list.database.TaskDatabase;
import com.privavio.list.appgratis.R;
import com.privavio.list.widget.EditTextLayout;
import com.privavio.list.widget.TextEditDialogFragment;
import com.privavio.list.widget.UndoBar;

public class ListsFragment extends BaseListFragment {

    DragSortListView listView;
    DragSortController dragController;
    SimpleDragSortCursorAdapter listAdapter;
    TaskDatabase listRepository;
    ImageButton addButton;
    TextView emptyView;

    /**
     * The row last tapped or edited; ListDropListener keeps it on the same list when rows move.
     */
    int selectedPosition = 0;
    /**
     * Id of the last archived list, kept so the undo bar can unarchive it; it is -1 before any
     * removal.
     */
    long removedListId = -1L;
    /**
     * The list being renamed, or the id that createList returned after an add.
     */
    long editedListId = -1L;
    /**
     * Set from the arguments when the fragment was launched from a notification, and -1 otherwise.
     */
    long launchListId = -1L;

    // 0 - add a new list, 1 - rename an existing list
    int editMode = 0;
    /**
     * True while the title editor is shown; the tap handlers check it, and drag is disabled for
     * that time.
     */
    boolean editing = false;
    /**
     * Mirrors the stored preference; onResume reads it, toggleHideChecked flips it, and it is
     * passed to buildListCursor.
     */
    boolean hideChecked = false;

    UndoBar undoBar;
    EditTextLayout editLayout;

    /**
     * Kept for toggleHideChecked, which renames the menu item directly and so needs
     * onCreateOptionsMenu to have run first.
     */
    Menu menu;
    Handler handler = new Handler();
    /**
     * Loaded in onActivityCreated; IconGridAdapter indexes it modulo its length.
     */
    int[] listIconColors;

    /**
     * The listeners are created with the fragment but attached only after onCreateView and
     * onActivityCreated have built the views.
     */
    DropListener dropListener = new ListDropListener(this);
    RemoveListener removeListener = new ListRemoveListener(this);
    CheckListener checkListener = new ListCheckListener(this);
    ItemTapListener tapListener = new ListItemTapListener(this);
    View.OnClickListener addClickListener = new AddButtonClickListener(this);
    com.privavio.list.widget.UndoListener undoListener = new UndoBarListener(this);

    @Override
    public void onListItemClick(ListView list, View v, int position, long id) {
        // Only a click on the folder icon opens the icon picker; clicks on other views are ignored
        // here.
        if (v.getId() == R.id.ic_folder) {
            showIconPicker(position);
        }
    }

    protected int listItemLayout() {
        return R.layout.list_item_lists;
    }

    public void setupAdapter() {
        // from and to pair up by index: title goes to text, checked_task_count to
        // unchecked_task_count, and task_count to task_count.
        String[] from = new String[]{"title", "checked_task_count", "task_count"};
        int[] to = new int[]{R.id.text, R.id.unchecked_task_count, R.id.task_count};
        // The adapter starts with no cursor; reloadLists supplies one.
        listAdapter = new ListCursorAdapter(this, getActivity(), listItemLayout(), null, from, to, 0);	// 0 - no flags
        setListAdapter(listAdapter);
    }

    public DragSortController createDragController(DragSortListView list) {
        DragSortController controller = new DragSortController(list);
        // Rows are dragged by the whole item layout and removed through the click_remove view;
        // sort and remove both start enabled and are switched off during title edits.
        controller.setDragHandleId(R.id.item_layout);
        controller.setClickRemoveId(R.id.click_remove);
        controller.setRemoveEnabled(true);
        controller.setSortEnabled(true);
        controller.setDragInitMode(2);
        controller.setRemoveMode(1);
        return controller;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View root = inflater.inflate(R.layout.fragment_lists, container, false);
        listView = (DragSortListView) root.findViewById(android.R.id.list);
        emptyView = (TextView) root.findViewById(android.R.id.empty);
        dragController = createDragController(listView);
        dragController.setBackgroundColor(resolveColor(R.color.list_item_floating_view_bg_color));
        // The same controller draws the floating drag view and receives the list's touches, which
        // it turns into drags and removes.
        listView.setFloatViewManager(dragController);
        listView.setOnTouchListener(dragController);
        listView.setDragEnabled(true);

        addButton = (ImageButton) root.findViewById(R.id.btn_add);
        addButton.setOnClickListener(addClickListener);

        undoBar = new UndoBar(root.findViewById(R.id.undobar), undoListener);
        editLayout = (EditTextLayout) root.findViewById(R.id.edit_layout);
        editLayout.hideDoneButton();
        editLayout.setOnEditorActionListener(new EditActionListener(this));
        root.setFocusableInTouchMode(true);
        root.requestFocus();
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The colors and the database need the attached activity, so they are loaded here rather
        // than at construction.
        listIconColors = getResources().getIntArray(R.array.list_icon_colors);
        listRepository = TaskDatabase.getInstance(getActivity());
        setupAdapter();
        listView.setDropListener(dropListener);
        listView.setRemoveListener(removeListener);
        listView.setCheckListener(checkListener);
        listView.setItemTapListener(tapListener);
        listView.setMergeListener(new ListMergeListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Preferences are read again on each resume, so changes made elsewhere show up on return.
        hideChecked = preferences.isHideChecked();
        setActionBarTitle(preferences.getListTitle());
        emptyView.setTextColor(actionBarColor);
        emptyView.setTypeface(typeface);
        tintCircleButton(addButton);
        Bundle args = getArguments();
        // Only a notification launch sets launchListId from the arguments, with 0 when list_id is
        // missing.
        if (args != null && args.getBoolean("launch_from_notification", false)) {
            launchListId = args.getLong("list_id", 0L);
            args.getLong("task_id", 0L);
        } else {
            launchListId = -1L;
        }
        // Every resume reloads the lists to pick up changes made while paused.
        reloadLists();
    }

    @Override
    public void onPause() {
        Bundle args = getArguments();
        if (args != null) {
            // Clears the notification flag so a later resume is not treated as a fresh
            // notification launch.
            args.putBoolean("launch_from_notification", false);
        }
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (undoBar != null) {
            // The undo bar's state is saved here and restored in onViewStateRestored, so it
            // carries across recreation.
            undoBar.onSaveState(outState);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (undoBar != null) {
            undoBar.onRestoreState(savedInstanceState);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared before inflating so repeated calls do not add the actions twice.
        menu.clear();
        inflater.inflate(R.menu.lists_actions, menu);
        super.onCreateOptionsMenu(menu, inflater);
        this.menu = menu;
        // The menu item names the action it will perform: "show" while checked lists are hidden,
        // "hide" while they are shown.
        if (hideChecked) {
            menu.findItem(R.id.action_hide_checked_list).setTitle(getString(R.string.menu_show_checked_list));
        } else {
            menu.findItem(R.id.action_hide_checked_list).setTitle(getString(R.string.menu_hide_checked_list));
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Handled items return true; all others return the superclass result.
        boolean superReturn = true;
        switch (item.getItemId()) {
            case R.id.action_edit_action_title:
                showTitlePicker();
                break;
            case R.id.action_hide_checked_list:
                toggleHideChecked();
                break;
            case R.id.action_help: {
                openHelp();
                break;
            }
            case R.id.action_settings:
                openSettings();
                break;
            default:
                superReturn = super.onOptionsItemSelected(item);
        }

        return superReturn;
    }

    private void disableDrag() {
        dragController.setRemoveEnabled(false);
        dragController.setSortEnabled(false);
    }

    private void enableDrag() {
        dragController.setRemoveEnabled(true);
        dragController.setSortEnabled(true);
    }

    /**
     * Posts the work rather than rebuilding at once, so the cursor swap runs after the current
     * event; each call posts its own rebuild.
     */
    final void reloadLists() {
        Handler handler = new Handler();
        handler.post(new CursorReloadRunnable(this));
    }

    void openListAt(int position) {
        // The item at a position is the adapter's cursor moved to that row, so _id is that list's
        // id.
        MatrixCursor cursor = (MatrixCursor) listView.getItemAtPosition(position);
        openTasks(cursor.getLong(cursor.getColumnIndex("_id")));
    }

    private void openTasks(long listId) {
        Bundle arguments = new Bundle();
        // The tasks screen receives the list id under task_group_id.
        arguments.putLong("task_group_id", listId);
        Intent intent = new Intent(getActivity(), TasksActivity.class);
        intent.putExtras(arguments);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    final void startNewList() {
        // A new list starts with an empty title; editedListId is set only once the list is
        // created.
        beginTitleEdit(0, "");
    }

    void editTitleAt(int position) {
        MatrixCursor cursor = (MatrixCursor) listView.getItemAtPosition(position);
        // Remembered for submitTitle, which renames this id in mode 1.
        editedListId = cursor.getLong(cursor.getColumnIndex("_id"));
        beginTitleEdit(1, cursor.getString(cursor.getColumnIndex("title")));
    }

    void submitTitle(String title) {
        // Empty text is ignored and the editor stays open; a mode other than 0 or 1 saves nothing
        // but still closes the editor.
        if (!TextUtils.isEmpty(title)) {
            if (editMode == 1) {
                updateTitle(editedListId, title);
            } else if (editMode == 0) {
                editedListId = createList(title);
            }
            finishEdit();
        }
    }

    private void beginTitleEdit(int mode, String title) {
        // editing is set and drag is disabled before the swap, so no tap or drag acts on the rows
        // while the editor appears.
        editing = true;
        editMode = mode;
        disableDrag();
        swapViewsWithReveal(addButton, editLayout, new TitleEditAnimationListener(this, title));
        // Below Lollipop the text is also set here at once; TitleEditAnimationListener sets it
        // when the animation ends.
        if (Build.VERSION.SDK_INT < VERSION_CODES.LOLLIPOP) {
            editLayout.setContent(title, getString(R.string.edit_hint_list_name), typeface);
        }
    }

    final void finishEdit() {
        editing = false;
        // Drag is turned back on before the swap; the reload happens when the animation ends, or
        // directly here below Lollipop.
        enableDrag();
        swapViewsWithReveal(editLayout, addButton, new EditEndAnimationListener(this));
        if (Build.VERSION.SDK_INT < VERSION_CODES.LOLLIPOP) {
            reloadLists();
        }
    }

    private void showTitlePicker() {
        String value = preferences.getListTitle();
        TextEditDialogFragment dialog = new TextEditDialogFragment();
        // Saving goes through TitlePickerListener, which stores the preference and refreshes the
        // action bar.
        dialog.configure(typeface, value, new TitlePickerListener(this), false);
        dialog.show(getActivity().getFragmentManager(), "titlePicker");
    }

    private void toggleHideChecked() {
        // The flipped value is stored before the reload, so both the rebuilt cursor and the next
        // resume use it.
        hideChecked = !hideChecked;
        preferences.setHideChecked(hideChecked);
        menu.findItem(R.id.action_hide_checked_list).setTitle(hideChecked ? getString(R.string.menu_show_checked_list) : getString(R.string.menu_hide_checked_list));
        reloadLists();
    }

    private void showIconPicker(int position) {
        MatrixCursor cursor = (MatrixCursor) listView.getItemAtPosition(position);
        // The id is captured now so the dialog's click applies to this list even if the rows
        // reload while the dialog is open.
        final long groupId = cursor.getLong(cursor.getColumnIndex("_id"));
        final Dialog dialog = new Dialog(getActivity()); //context refers to activity
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_list_icon_picker);
        GridView gridView = (GridView) dialog.findViewById(R.id.grid_view);
        IconGridAdapter adapter = new IconGridAdapter(this,getActivity());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new IconGridClickListener(this, groupId, dialog));
        dialog.show();
    }

    private void openHelp() {
        startActivity(new Intent(getActivity(), HelpActivity.class));
        getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    private void openSettings() {
        startActivity(new Intent(getActivity(), SettingActivity.class));
        getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    void mergeItems(int from, int to) {
        logDebug("mergeItemsTo from = " + from + " to = " + to);
        // A position outside 0 to count-1 on either side makes this a no-op.
        if ((from < 0 || to < 0) || (from >= listView.getCount() || to >= listView.getCount())) {
            return;
        }
        Cursor source = (Cursor) listView.getAdapter().getItem(from);
        long sourceId = source.getLong(source.getColumnIndex("_id"));
        Cursor dest = (Cursor) listView.getAdapter().getItem(to);
        long destId = dest.getLong(dest.getColumnIndex("_id"));
        // The order matters: tasks move to the destination first, then the source list is marked
        // deleted, then the destination group is recalculated with its new tasks.
        listRepository.moveTasks(sourceId, destId);
        listRepository.setGroupDeleted(sourceId, true);
        listRepository.recalculateGroup(destId);
    }

    MatrixCursor buildListCursor(boolean hideChecked) {
        // The column order fixes the indexes: _id is column 0, which toggleChecked reads by index.
        String[] columnNames = {"_id",
                "display_order",
                "title",
                "icon_index",
                "task_count",
                "checked_task_count",
                "checked"};
        MatrixCursor taskCursor = new MatrixCursor(columnNames);
        // Rows are copied into memory and the database cursor is closed before the MatrixCursor is
        // returned.
        Cursor cursor = listRepository.queryGroups(hideChecked);
        while (cursor.moveToNext()) {
            long id = cursor.getLong(cursor.getColumnIndex("_id"));
            int order = cursor.getInt(cursor.getColumnIndex("display_order"));
            String title = cursor.getString(cursor.getColumnIndex("title"));
            int icon = cursor.getInt(cursor.getColumnIndex("icon_index"));
            int count = cursor.getInt(cursor.getColumnIndex("task_count"));
            int checkedCount = cursor.getInt(cursor.getColumnIndex("checked_task_count"));
            int checked = cursor.getInt(cursor.getColumnIndex("checked"));
            taskCursor.newRow().add(id).add(order).add(title).add(icon).add(count).add(checkedCount).add(checked);
        }
        cursor.close();
        return taskCursor;
    }

    int archiveAt(int position) {
        MatrixCursor cursor = (MatrixCursor) listView.getItemAtPosition(position);
        removedListId = cursor.getLong(cursor.getColumnIndex("_id"));
        // Only the latest id is kept, so undo restores the list archived most recently.
        return listRepository.setGroupArchived(removedListId, true); //removedListId save state for undo
    }

    final void restoreRemovedList() {
        listRepository.setGroupArchived(removedListId, false);
        reloadLists();
    }

    void removeGroup(long groupId) {
        logDebug("removeGroup. groupId = " + groupId);
        // If any active task remains in the list, nothing is removed.
        Cursor tasks = listRepository.queryActiveTasks(groupId);
        int count = tasks.getCount();
        tasks.close();
        if (count > 0) {
            logDebug("removeGroup. cancel removing for groupId = " + groupId);
        } else {
            // Alarms are removed for each task of the list; an exception ends the loop and is
            // printed, and the cursor is still closed before the group update.
            tasks = listRepository.queryAllTasks(groupId);
            try {
                while (tasks.moveToNext()) {
                    long taskId = tasks.getLong(tasks.getColumnIndex("_id"));
                    alarmHelper.removeTask(taskId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                tasks.close();
            }
            listRepository.setGroupDeleted(groupId, false);
        }
    }

    int toggleChecked(int position) {
        MatrixCursor cursor = (MatrixCursor) listView.getItemAtPosition(position);
        ContentValues values = new ContentValues();
        // Flips 0 to 1 and any nonzero value to 0.
        int isChecked = cursor.getInt(cursor.getColumnIndex("checked")) == 0 ? 1 : 0;
        values.put("checked", isChecked);
        // Index 0 is _id, following buildListCursor's column order.
        long listId = cursor.getLong(0);
        return listRepository.updateGroup(values, listId);
    }

    final void saveDisplayOrder() {
        for (int index = 0; index < listView.getCount(); ++index) {
            MatrixCursor cursor = (MatrixCursor) listView.getItemAtPosition(index);
            ContentValues values = new ContentValues();
            // The top row gets the highest value: with 3 rows, the orders are 3, 2 and 1.
            values.put("display_order", listView.getCount() - index);
            long listId = cursor.getLong(cursor.getColumnIndex("_id"));
            listRepository.updateGroup(values, listId);
        }
    }

    private long createList(String title) {
        // A new list gets count + 1, so with 4 lists it gets 5.
        int count = listRepository.countGroups();
        ContentValues values = new ContentValues();
        values.put("display_order", count + 1);
        values.put("title", title);
        // Returns the id from insertGroup, which submitTitle stores as editedListId.
        return listRepository.insertGroup(null, values);
    }

    private int updateTitle(long listId, String title) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        return listRepository.updateGroup(values, listId);
    }

    int updateIcon(long listId, int icon) {
        ContentValues values = new ContentValues();
        values.put("icon_index", icon);
        // icon is the grid position from IconGridClickListener, an index into
        // ListConstants.LIST_ICONS.
        return listRepository.updateGroup(values, listId);
    }
}
