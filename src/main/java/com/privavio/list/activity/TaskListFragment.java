/*
 * Shows one group's tasks in a drag-sortable list and turns taps, drags, shakes and menu actions
 * into TaskDatabase updates. The list is backed by in-memory copies of the store's query rows. The
 * group id comes from saved state, then fragment arguments, then the store's default group.
 * setGroupId builds the adapter and attaches the list listeners, and each onResume calls
 * refreshList to rebuild the title and rows. One inline editor serves both adding and renaming,
 * switched by inputMode and editingTaskId, while select mode swaps the menu, disables dragging and
 * acts on the list's checked positions. Below Android 5.0 the code sets content, visibility or
 * refreshes immediately alongside each reveal animation.
 */
package com.privavio.list.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;
import com.mobeta.android.dslv.SimpleDragSortCursorAdapter;
import com.privavio.list.appgratis.R;
import com.privavio.list.database.TaskDatabase;
import com.privavio.list.util.DateHelper;
import com.privavio.list.util.ListConstants;
import com.privavio.list.util.ShakeDetector;
import com.privavio.list.util.ShakeListener;
import com.privavio.list.widget.EditTextActionListener;
import com.privavio.list.widget.EditTextLayout;
import com.privavio.list.widget.ListPickerFragment;
import com.privavio.list.widget.UndoBar;
import com.privavio.list.widget.UndoListener;

import java.util.ArrayList;
import java.util.Date;

public class TaskListFragment extends BaseListFragment {

	/**
	 * A value of -1 means no group is chosen yet; onActivityCreated replaces any negative value
	 * with the store's default group id.
	 */
	long groupId = -1;
	/**
	 * Id of the task most recently hidden by hideTaskAt, which unhideLastTask reuses; -1 until the
	 * first hide.
	 */
	long lastTaskId = -1;
	/**
	 * 0 adds a new task and 1 renames editingTaskId; submitTitle acts on no other value.
	 */
	int inputMode = 0;
	/**
	 * Set to true by showEditor and to false by hideEditor.
	 */
	boolean isEditing = false;
	/**
	 * While true, the home action leaves select mode instead of finishing the activity.
	 */
	boolean selectMode = false;
	/**
	 * Kept from onCreateOptionsMenu so the select-mode methods can toggle item visibility; those
	 * methods need it to be set first.
	 */
	Menu menu;

	ImageButton addButton;
	EditTextLayout editLayout;
	DragSortListView listView;
	TextView emptyView;
	SimpleDragSortCursorAdapter adapter;
	TaskDatabase taskStore;
	DragSortController dragController;
	Dialog dialog;
	ShakeDetector shakeDetector;
	String groupTitle;
	/**
	 * shareTasks indexes this array directly with a task's recurring_frequency.
	 */
	String[] recurringIntervalTexts;
	UndoBar undoBar;

	/**
	 * Row layout handed to the adapter; subclasses can return a different one because the method
	 * is protected.
	 */
	protected int listItemLayout(){
		return R.layout.list_item_task;
	}

	/**
	 * Binds the title, additional_desc and due_date columns to the row's three text views. The
	 * adapter starts with a null cursor and only gets rows when refreshList runs.
	 */
	public void initAdapter(){
		String[] from = new String[] { "title",
										"additional_desc",
										"due_date" };
		int[] to = new int[] { R.id.text, R.id.text_note, R.id.text2 };
		adapter = new TaskListAdapter2(this,getActivity(), listItemLayout(), null, from, to, 0);
		setListAdapter(adapter);
	}

	/**
	 * Drags start from the row's item_layout and removal from its click_remove view. Both remove
	 * and sort start enabled, and disableDrag and enableDrag toggle them later.
	 */
	public DragSortController createDragController(DragSortListView listView){
		DragSortController controller = new DragSortController(listView);
		controller.setDragHandleId(R.id.item_layout);
		controller.setClickRemoveId(R.id.click_remove);
		controller.setRemoveEnabled(true);
		controller.setSortEnabled(true);
		controller.setDragInitMode(2);
		controller.setRemoveMode(1);
		return controller;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Restores the saved group id, but onActivityCreated still overwrites it whenever fragment
		// arguments are present.
		if(savedInstanceState != null) {
			groupId = savedInstanceState.getLong("task_group_id");
		}
		setHasOptionsMenu(true);
		View view = inflater.inflate(R.layout.fragment_task,container,false);
		listView = (DragSortListView)view.findViewById(android.R.id.list);
		emptyView = (TextView)view.findViewById(android.R.id.empty);
		dragController = createDragController(listView);
		dragController.setBackgroundColor(resolveColor(R.color.list_item_floating_view_bg_color));
		listView.setFloatViewManager(dragController);
		listView.setOnTouchListener(dragController);
		listView.setDragEnabled(true);
		addButton = (ImageButton)view.findViewById(R.id.btn_add);
		addButton.setOnClickListener(addClickListener);
		undoBar = new UndoBar(view.findViewById(R.id.undobar), undoListener);
		editLayout = (EditTextLayout)view.findViewById(R.id.edit_layout);
		editLayout.hideDoneButton();
		editLayout.setOnEditorActionListener(editorActionListener);

		// Focusing the root view lets keyListener receive key events from the fragment's view.
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		view.setOnKeyListener(keyListener);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
		// taskStore has to exist before getDefaultGroupId is called, and setGroupId needs the list
		// view that onCreateView created.
		taskStore = TaskDatabase.getInstance(getActivity());
		recurringIntervalTexts = getResources().getStringArray(R.array.recurring_interval_texts);
		// The detector exists only when the shake preference is on, which is why onResume and
		// onPause check it for null.
		if(preferences.isShakeOn()){
			shakeDetector = new ShakeDetector(getActivity(),shakeListener);
		}
		Bundle arguments = getArguments();
		if(arguments != null){
			groupId = arguments.getLong("task_group_id");
		}
		if(groupId < 0){
			//if groupId has not been set, use the default group id
			groupId = taskStore.getDefaultGroupId();
		}
		setGroupId(groupId);
	}

	@Override
	public void onResume(){
		super.onResume();
		if(shakeDetector != null){
			shakeDetector.start();
		}
		tintCircleButton(addButton);
		emptyView.setTextColor(actionBarColor);
		emptyView.setTypeface(typeface);
		// Reloads the title and rows on every resume, so changes saved while another activity was
		// in front appear.
		refreshList();
	}

	@Override
	public void onPause() {
		super.onPause();
		if(shakeDetector != null){
			// Pairs with the start in onResume, so shakes are only detected while the fragment is
			// resumed.
			shakeDetector.stop();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(undoBar != null){
			undoBar.onSaveState(outState);
		}
		// Saved so that onCreateView can restore the same group after recreation.
		outState.putLong("task_group_id", groupId);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		if(undoBar != null){
			undoBar.onRestoreState(savedInstanceState);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.clear();  //clear actions menu
		inflater.inflate(R.menu.tasks_actions,menu);
		super.onCreateOptionsMenu(menu, inflater);
		this.menu = menu;
		// The default menu shows only select mode and export; move, check and delete appear only
		// in select mode.
		menu.findItem(R.id.action_select_mode).setVisible(true);
		menu.findItem(R.id.action_export).setVisible(true);
		menu.findItem(R.id.action_move).setVisible(false);
		menu.findItem(R.id.action_check).setVisible(false);
		menu.findItem(R.id.action_delete).setVisible(false);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
			// In select mode, Up leaves select mode rather than closing the activity.
			case android.R.id.home:
				if(selectMode){
					exitSelectMode();
				}else{
					finishActivity();
				}
				break;
			case R.id.action_delete:
				confirmDelete();
				break;
			case R.id.action_select_mode:
				enterSelectMode();
				break;
			case R.id.action_export:
				shareTasks();
				break;
			case R.id.action_move:
				showMoveDialog();
				break;
			case R.id.action_check:
				confirmMarkDone();
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}

	private void finishActivity(){
		getActivity().finish();
	}

	private void disableDrag(){
		dragController.setRemoveEnabled(false);
		dragController.setSortEnabled(false);
	}

	private void enableDrag(){
		dragController.setRemoveEnabled(true);
		dragController.setSortEnabled(true);
	}

	/**
	 * Opens EditTaskActivity in edit mode 1, passing the current group as list_id and the row's
	 * _id as task_id.
	 */
	final void openTaskEditor(int position){
		MatrixCursor cursor = (MatrixCursor)listView.getItemAtPosition(position);
		Bundle bundle = new Bundle();
		bundle.putLong("list_id",groupId);
		bundle.putLong("task_id",cursor.getLong(cursor.getColumnIndex("_id")));
		bundle.putInt(ListConstants.editMode,1);
		Intent intent = new Intent(getActivity(),EditTaskActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	/**
	 * Rebuilds the adapter on every call and reattaches the four list listeners; the adapter shows
	 * nothing until refreshList supplies a cursor.
	 */
	private void setGroupId(long groupId){
		this.groupId = groupId;
		initAdapter();
		listView.setDropListener(dropListener);
		listView.setRemoveListener(removeListener);
		listView.setCheckListener(checkListener);
		listView.setItemTapListener(tapListener);
	}

	/**
	 * The title is rebuilt first, so the action bar and the share subject carry current counts;
	 * the adapter then gets a freshly copied task cursor.
	 */
	final void refreshList(){
		groupTitle = buildGroupTitle(groupId);
		setActionBarTitle(groupTitle);
		MatrixCursor cursor = queryTasks();
		adapter.changeCursor(cursor);
	}

	/**
	 * Reads only the first summary row and shows unchecked over total tasks: 5 tasks with 2
	 * checked gives "Groceries (3/5) ". When the group query returns no row, the result is an
	 * empty string.
	 */
	private String buildGroupTitle(long groupId){
		MatrixCursor cursor = queryGroupSummaries(groupId);
		String title = "";
		if(cursor.moveToNext()){
			int totalCount = cursor.getInt(cursor.getColumnIndex("task_count"));
			int checkedCount = cursor.getInt(cursor.getColumnIndex("checked_task_count"));
			title = cursor.getString(cursor.getColumnIndex("title")) + " (" + (totalCount - checkedCount) + "/" + totalCount + ") ";
		}
		return title;
	}

	/**
	 * Opens the editor in mode 1, prefilled with the row's current title.
	 */
	final void beginRename(int position){
		MatrixCursor cursor = (MatrixCursor)listView.getItemAtPosition(position);
		// Read by submitTitle when the editor was opened in rename mode.
		editingTaskId = cursor.getLong(cursor.getColumnIndex("_id"));
		String title = cursor.getString(cursor.getColumnIndex("title"));
		showEditor(1,title);
	}

	/**
	 * Mode 0 opens an empty editor for a new task.
	 */
	final void beginAdd(){
		showEditor(0,"");
	}

	/**
	 * A rename targets the id stored by beginRename, and an add goes into this fragment's groupId.
	 * The editor is hidden in every case, even when inputMode holds neither value.
	 */
	final void submitTitle(String title){
		if(inputMode == 1){
			renameTask(editingTaskId, title);
		}else if(inputMode == 0){
			addTask(title);
		}
		hideEditor();
	}

	/**
	 * Dragging is turned off while editing, so rows cannot be sorted or removed under the open
	 * editor. The reveal then swaps the add button for the edit layout.
	 */
	private void showEditor(int mode,String content){
		isEditing = true;
		inputMode = mode;
		disableDrag();
		swapViewsWithReveal(addButton,editLayout,new EditNameAnimationListener(this,content));
		//set the edit content immediately when the system version is below android 5.0
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
			String hint = getString(R.string.edit_hint_task_name);
			editLayout.setContent(content,hint, typeface);
		}
	}

	/**
	 * Reverses showEditor by re-enabling drag and swapping the edit layout back to the add button.
	 */
	final void hideEditor(){
		isEditing = false;
		enableDrag();
		swapViewsWithReveal(editLayout,addButton,new ClearAnimationListener(this));
		//refresh list immediately when the system version is below android 5.0
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
			refreshList();
		}
	}

	/**
	 * Clears any earlier selection, hides the add button and editor, and switches the menu to
	 * move, check and delete. notifyDataSetChanged redraws the rows with the new state.
	 */
	private void enterSelectMode(){
		selectMode = true;
		// Change the multiple choice title
		showMultipleChoiceTitle();
		disableDrag();
		((TaskListAdapter2)adapter).clearSelection();
		menu.findItem(R.id.action_select_mode).setVisible(false);
		menu.findItem(R.id.action_export).setVisible(false);
		menu.findItem(R.id.action_move).setVisible(true);
		menu.findItem(R.id.action_check).setVisible(true);
		menu.findItem(R.id.action_delete).setVisible(true);
		hideViewWithReveal(addButton,null);
		hideViewWithReveal(editLayout,null);
		//set visibility immediately when the system version is below android 5.0
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
			addButton.setVisibility(View.INVISIBLE);
			editLayout.setVisibility(View.INVISIBLE);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Reverses enterSelectMode. Only the add button is revealed again; the edit layout stays
	 * hidden.
	 */
	final void exitSelectMode(){
		selectMode = false;
		restoreActionBarColor();
		enableDrag();
		menu.findItem(R.id.action_select_mode).setVisible(true);
		menu.findItem(R.id.action_export).setVisible(true);
		menu.findItem(R.id.action_move).setVisible(false);
		menu.findItem(R.id.action_check).setVisible(false);
		menu.findItem(R.id.action_delete).setVisible(false);
		revealView(addButton,new RefreshAnimationListener(this));
		//refresh and set visibility immediately when the system version is below android 5.0
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
			addButton.setVisibility(View.VISIBLE);
			refreshList();
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * A new dialog is built only when none is showing, so repeated shakes do not stack dialogs.
	 */
	final void showClearCheckedDialog(){
		if(dialog == null || !dialog.isShowing()) {
			dialog = new AlertDialog.Builder(getActivity())
					.setMessage(R.string.dialog_content_remove_all_checked_task)
					.setTitle(R.string.dialog_title_notice)
					.setPositiveButton(R.string.button_ok, new RemoveConfirmListener(this))
					.setNegativeButton(R.string.button_cancel, new DismissClickListener(this))
					.create();
			dialog.show();
		}
	}

	/**
	 * The row position is handed to DeleteItemListener for the OK button, and a DismissListener is
	 * attached to the dialog.
	 */
	private void showStopRecurringDialog(int position,Date dueDate,int frequency){
		final Dialog dialog = new AlertDialog.Builder(getActivity())
				.setMessage(R.string.dialog_content_stop_recurring)
				.setTitle(R.string.dialog_title_confirm)
				.setPositiveButton(R.string.button_ok, new DeleteItemListener(this,position))
				.setNegativeButton(R.string.button_cancel, new CancelClickListener(this))
				.create();
		dialog.setOnDismissListener(new DismissListener(this));
		dialog.show();
	}

	/**
	 * Needs at least one checked row; otherwise it only shows a toast.
	 */
	private void confirmMarkDone(){
		if(listView.getCheckedItemCount() < 1){
			showToast(getString(R.string.toast_select_one_task_at_least));
		}else{
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage(getString(R.string.dialog_confirm_mark_as_done))
					.setTitle(R.string.dialog_title_notice)
					.setPositiveButton(R.string.button_ok, new ClearAllListener(this))
					.setNegativeButton(R.string.button_cancel, new CloseDialogListener(this));
			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}

	/**
	 * Same guard as confirmMarkDone: with no checked rows, only a toast is shown.
	 */
	private void confirmDelete(){
		if(listView.getCheckedItemCount() < 1){
			showToast(getString(R.string.toast_select_one_task_at_least));
		}else{
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage(getString(R.string.dialog_confirm_delete_tasks))
					.setTitle(R.string.dialog_title_notice)
					.setPositiveButton(R.string.button_ok, new ClearCompletedListener(this))
					.setNegativeButton(R.string.button_cancel, new DismissOnlyListener(this));
			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}

    /**
     * The picker lists every group except the current one and is given the checked count, with
     * ItemIdListener as its callback.
     */
    private void showMoveDialog(){
        int checkedCount = listView.getCheckedItemCount();
        if(checkedCount < 1){
            showToast(getString(R.string.toast_select_one_task_at_least));
        }else{
            Cursor cursor = taskStore.queryOtherGroups(groupId);
            ListPickerFragment dialog = new ListPickerFragment();
            dialog.setup(actionBarColor,typeface,cursor,checkedCount,new ItemIdListener(this));
            dialog.show(getActivity().getFragmentManager(), "listPicker");
        }
    }

    /**
     * Walks the sparse array of checked positions, skipping entries stored as false, and sums
     * moveTask's return values. For example, 3 checked rows each moved give a count of 3 for the
     * plural toast.
     */
    final void moveCheckedTasks(long toGroupId){
		int count = 0;
		SparseBooleanArray checkedItems = listView.getCheckedItemPositions();
		if(checkedItems != null){
			for(int i=0;i<checkedItems.size();i++){
				if(checkedItems.valueAt(i)){
					Cursor cursor = (Cursor)listView.getAdapter().getItem(checkedItems.keyAt(i));
					long id = cursor.getLong(cursor.getColumnIndex("_id"));
					count += moveTask(id, toGroupId);
				}
			}
		}
		//recalculate both the source and the destination group.
		taskStore.recalculateGroup(groupId);
		taskStore.recalculateGroup(toGroupId);
		showToast(getResources().getQuantityString(R.plurals.toast_tasks_moved, count, count));
    }

    /**
     * checkTask skips rows that are already checked. The group is recalculated once after the
     * loop, and only when the array is not null.
     */
    final void checkCheckedTasks(){
		SparseBooleanArray checkedItems = listView.getCheckedItemPositions();
		if(checkedItems != null){
			for(int i=0;i<checkedItems.size();i++){
				if(checkedItems.valueAt(i)) {
					checkTask(checkedItems.keyAt(i));
				}
			}
			taskStore.recalculateGroup(groupId);
		}
    }

	/**
	 * Positions resolve against the adapter's in-memory cursor, which is not re-queried inside the
	 * loop. Each position therefore still maps to its original row while earlier rows are deleted
	 * from the database.
	 */
	final void deleteCheckedTasks(){
		SparseBooleanArray checkedItems = listView.getCheckedItemPositions();
		if(checkedItems != null){
			for(int i=0;i<checkedItems.size();i++){
				if(checkedItems.valueAt(i)) {
					deleteTaskAt(checkedItems.keyAt(i));
				}
			}
			taskStore.recalculateGroup(groupId);
		}
	}

	/**
	 * Checking an unchecked recurring task asks whether to stop recurring instead of toggling.
	 * Otherwise the check is toggled and the row is moved: a newly checked row goes to the last
	 * position and an unchecked row to the top. For example, checking row 2 of 6 drops it at
	 * position 5.
	 */
	final void handleCheckToggle(int position){
		MatrixCursor cursor = (MatrixCursor)listView.getItemAtPosition(position);
		int lastChecked = cursor.getInt(cursor.getColumnIndex("checked"));
		int recurringFrequency = cursor.getInt(cursor.getColumnIndex("recurring_frequency"));
		String due_date = cursor.getString(cursor.getColumnIndex("due_date"));
		if(lastChecked == 0 && recurringFrequency > 0){
			//handle stop recurring
			Date date = DateHelper.parseDefault(due_date);
			showStopRecurringDialog(position,date,recurringFrequency);
		}else {
			toggleTaskCheck(position);
			if (lastChecked == 0) {
				adapter.drop(position, listView.getCount() - 1);
			} else {
				adapter.drop(position, 0);
			}
			// The refresh is posted to the current thread's queue, so it runs after the adapter's
			// drop has finished.
			new Handler().post(new RefreshRunnable(this));
		}
	}

	/**
	 * Builds plain text: the group title, then one numbered line per task with optional checked
	 * and priority flags and the title. The description goes on its own line, and the due date is
	 * formatted as EEE MMM d h:mm a, followed by the recurring interval text. For example, task 1
	 * titled Milk with no flags, description or date yields "1.Milk".
	 */
	private void shareTasks(){
		MatrixCursor cursor = queryTasks();
		String additionalDesc,dueDate,title,content = "\r\n " + groupTitle + "\r\n \r\n";
		for(int i=0;i<cursor.getCount();i++){
			MatrixCursor item = (MatrixCursor)listView.getItemAtPosition(i);
			title = item.getString(item.getColumnIndex("title"));
			int checked = item.getInt(item.getColumnIndex("checked"));
			int priority = item.getInt(item.getColumnIndex("priority"));
			dueDate = item.getString(item.getColumnIndex("due_date"));
			additionalDesc = item.getString(item.getColumnIndex("additional_desc"));
			content += (i + 1) + "." + (checked == 1?getString(R.string.export_flag_checked):"") +
					(priority == 1?getString(R.string.export_flag_priority_high):"") + title;
			if(!TextUtils.isEmpty(additionalDesc)){
				content += "\r\n" + additionalDesc;
			}
			int recurringFrequency = item.getInt(item.getColumnIndex("recurring_frequency"));
			if(!TextUtils.isEmpty(dueDate)){
				content += "(" + DateHelper.formatDueDate(dueDate,"EEE MMM d h:mm a") + ")";
				if(recurringFrequency > 0){
					content += " - " + recurringIntervalTexts[recurringFrequency];
				}
			}
			content += "\r\n";
		}
		// Shared through a chooser; the subject is the app name, a colon and the group title.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + ":" + groupTitle);
		intent.putExtra(Intent.EXTRA_TEXT, content);
		startActivity(Intent.createChooser(intent, getString(R.string.title_share)));
	}

	/**
	 * Each listener is built during field initialization and holds this fragment; onCreateView and
	 * setGroupId attach them to their views.
	 */
	ShakeListener shakeListener = new ClearCheckedListener(this);

	DragSortListView.DropListener dropListener = new DropListenerImpl(this);

	DragSortListView.RemoveListener removeListener = new RemoveListenerImpl(this);

	DragSortListView.CheckListener checkListener = new CheckListenerImpl(this);

	DragSortListView.ItemTapListener tapListener = new TapListenerImpl(this);

	View.OnClickListener addClickListener = new AddClickListener(this);

	EditTextActionListener editorActionListener = new ListEventListener(this);

	UndoListener undoListener = new StateRestoredListener(this);

	View.OnKeyListener keyListener = new KeyBackListener(this);

	/**
	 * Set by beginRename and read by submitTitle when inputMode is 1.
	 */
	long editingTaskId;

	ArrayList pendingItems = new ArrayList();

	private long addTask(String title){
		return taskStore.insertTask(groupId, title);
	}

	private int renameTask(long taskId,String title){
		return taskStore.updateTaskTitle(taskId, title);
	}

	/**
	 * moveCheckedTasks sums this return value into its moved count.
	 */
	private int moveTask(long taskId,long toGroupId){
		return taskStore.moveTaskToGroup(taskId, toGroupId);
	}

	/**
	 * Hides the task at position and records its id so unhideLastTask can unhide the same
	 * task.
	 */
	final int hideTaskAt(int position){
		MatrixCursor cursor = (MatrixCursor)listView.getItemAtPosition(position);
		lastTaskId = cursor.getLong(cursor.getColumnIndex("_id"));
		return taskStore.hideTask(lastTaskId, groupId);
	}

	/**
	 * Before any hideTaskAt call, lastTaskId is still -1 and that value is passed to the store.
	 */
	final int unhideLastTask(){
		// Unhides the task id that hideTaskAt stored last.
		return taskStore.unhideTask(lastTaskId, groupId);
	}

	//cancels the reminder and removes the task, unless linked items exist
	final int removeTask(long taskId){
		logDebug("removeTask. taskId = " + taskId);
		// The linked-items cursor is closed right after counting. A positive count returns 0
		// without cancelling the reminder or deleting anything.
		Cursor linkedItems = taskStore.queryLinkedItems(taskId);
		int linkedCount = linkedItems.getCount();
		linkedItems.close();
		if(linkedCount > 0){
			logDebug("removeGroup. cancel removing for taskId = " + taskId);
			return 0;
		}else{
			alarmHelper.cancelReminder(taskId);
			return taskStore.deleteTask(taskId);
		}
	}

	final int removeCheckedTasks(){
		// Returns the store's count for this group's checked tasks and recalculates the group
		// afterwards.
		int count = taskStore.removeCheckedTasks(groupId);
		taskStore.recalculateGroup(groupId);	//reCalculate group
		return count;
	}

	/**
	 * Cancels the reminder and deletes the task without the linked-items check that removeTask
	 * makes.
	 */
	private void deleteTaskAt(int position){
		MatrixCursor cursor = (MatrixCursor)listView.getItemAtPosition(position);
		long taskId = cursor.getLong(cursor.getColumnIndex("_id"));
		alarmHelper.cancelReminder(taskId);
		taskStore.deleteTask(taskId);
	}

	/**
	 * Copies every row of the group query into a MatrixCursor with fixed columns, so callers can
	 * still read it after the database cursor is closed in finally. An exception stops the copy
	 * and returns the rows copied so far.
	 */
	private MatrixCursor queryGroupSummaries(long groupId){
		String[] columns =  { "_id",
				"display_order",
				"title",
				"task_count",
				"checked_task_count",
				"checked" };
		MatrixCursor mCursor = new MatrixCursor(columns);
		Cursor cursor = taskStore.queryGroup(groupId);
		try {
			while (cursor.moveToNext()) {
				mCursor.newRow().add(cursor.getLong(cursor.getColumnIndex("_id")))
						.add(cursor.getInt(cursor.getColumnIndex("display_order")))
						.add(cursor.getString(cursor.getColumnIndex("title")))
						.add(cursor.getInt(cursor.getColumnIndex("task_count")))
						.add(cursor.getInt(cursor.getColumnIndex("checked_task_count")))
						.add(cursor.getInt(cursor.getColumnIndex("checked")));
			}
		}catch (Exception ex){
			ex.printStackTrace();
		}finally {
			cursor.close();
		}
		return mCursor;
	}

	/**
	 * Same copy pattern as queryGroupSummaries, with _id first. checkTask and toggleTaskCheck rely
	 * on that order when they read the id with getLong(0).
	 */
	final MatrixCursor queryTasks(){
		String[] columns = { "_id",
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
							 "recurring_frequency" };
		MatrixCursor mCursor = new MatrixCursor(columns);
		Cursor cursor = taskStore.queryTasks(groupId);
		try {
			while (cursor.moveToNext()) {
				mCursor.newRow().add(cursor.getLong(cursor.getColumnIndex("_id")))
						.add(cursor.getInt(cursor.getColumnIndex("display_order")))
						.add(cursor.getString(cursor.getColumnIndex("title")))
						.add(cursor.getString(cursor.getColumnIndex("additional_desc")))
						.add(cursor.getInt(cursor.getColumnIndex("checked")))
						.add(cursor.getInt(cursor.getColumnIndex("priority")))
						.add(cursor.getString(cursor.getColumnIndex("due_date")))
						.add(cursor.getInt(cursor.getColumnIndex("reminder_enabled")))
						.add(cursor.getInt(cursor.getColumnIndex("reminder_offset_min")))
						.add(cursor.getInt(cursor.getColumnIndex("recurring_enabled")))
						.add(cursor.getInt(cursor.getColumnIndex("recurring_interval")))
						.add(cursor.getInt(cursor.getColumnIndex("recurring_frequency")));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			cursor.close();
		}
		return mCursor;
	}

	/**
	 * Only ever sets checked; a row that is already checked returns 0 without writing. The
	 * reminder is cancelled only when reminder_enabled is 1.
	 */
	private int checkTask(int position){
		MatrixCursor cursor = (MatrixCursor)listView.getItemAtPosition(position);
		long taskId = cursor.getLong(cursor.getColumnIndex("_id"));
		int checked = cursor.getInt(cursor.getColumnIndex("checked"));
		int reminderEnabled = cursor.getInt(cursor.getColumnIndex("reminder_enabled"));
		if(checked == 1){
			return 0;
		}else {
			ContentValues values = new ContentValues();
			values.put("checked", 1);
			int count = taskStore.updateTask(values, cursor.getLong(0));
			if (reminderEnabled == 1) {
				alarmHelper.cancelReminder(taskId);
			}
			return count;
		}
	}

	/**
	 * Flips checked between 0 and 1 and recalculates the group. When reminders are enabled,
	 * checking cancels the reminder and unchecking reschedules it from due_date and
	 * reminder_offset_min.
	 */
	private int toggleTaskCheck(int position){
		MatrixCursor cursor = (MatrixCursor)listView.getItemAtPosition(position);
		long taskId = cursor.getLong(cursor.getColumnIndex("_id"));
		int checked = cursor.getInt(cursor.getColumnIndex("checked"));
		checked = checked == 0 ? 1 : 0;
		int reminderEnabled = cursor.getInt(cursor.getColumnIndex("reminder_enabled"));
		ContentValues values = new ContentValues();
		values.put("checked", checked);
		int count = taskStore.updateTask(values, cursor.getLong(0));
		// recalculate the task group
		taskStore.recalculateGroup(groupId);
		String dueDate = cursor.getString(cursor.getColumnIndex("due_date"));
		if(checked == 1) {
			if (reminderEnabled == 1) {
				alarmHelper.cancelReminder(taskId);
			}
		}else{
			if(reminderEnabled == 1){
				int reminderOffset = cursor.getInt(cursor.getColumnIndex("reminder_offset_min"));
				alarmHelper.scheduleReminder(taskId, DateHelper.parseDefault(dueDate), reminderOffset);
			}
		}
		return count;
	}

	/**
	 * Marks the task checked and zeroes all three recurring fields. It then recalculates the
	 * group, cancels the reminder whatever reminder_enabled holds, and sends a widget update.
	 */
	final int stopRecurring(int position){
		MatrixCursor cursor = (MatrixCursor)listView.getItemAtPosition(position);
		long taskId = cursor.getLong(cursor.getColumnIndex("_id"));
		ContentValues values = new ContentValues();
		values.put("checked", 1);
		values.put("recurring_enabled",0);
		values.put("recurring_interval",0);
		values.put("recurring_frequency",0);
		int count = taskStore.updateTask(values,taskId);
		taskStore.recalculateGroup(groupId); // reCalculate the task group
		alarmHelper.cancelReminder(taskId);
		sendWidgetUpdate();
		return count;
	}

	/**
	 * Writes display_order in descending order, so the top row gets the item count and the bottom
	 * row gets 1. For example, 4 rows get 4, 3, 2, 1, with one updateTask call per row.
	 */
	final void updateDisplayOrder(){
		for(int position=0;position<listView.getCount();position++){
			MatrixCursor cursor = (MatrixCursor)listView.getItemAtPosition(position);
			ContentValues values = new ContentValues();
			values.put("display_order", listView.getCount() - position);
			taskStore.updateTask(values, cursor.getLong(cursor.getColumnIndex("_id")));
		}
	}

	/**
	 * (priority + 1) % 2 maps 0 to 1 and 1 to 0; any other stored value goes by parity, so 2
	 * becomes 1. The list is not refreshed here.
	 */
	final void togglePriority(int position){
		MatrixCursor cursor = (MatrixCursor)listView.getItemAtPosition(position);
		long taskId = cursor.getLong(cursor.getColumnIndex("_id"));
		int priority = cursor.getInt(cursor.getColumnIndex("priority"));
		priority = (priority + 1) % 2;
		ContentValues values = new ContentValues();
		values.put("priority",priority);
		taskStore.updateTask(values,taskId);
	}

	/**
	 * Row-level listeners for the check box and priority control; each holds this fragment.
	 */
	CompoundButton.OnCheckedChangeListener checkedChangeListener = new CheckedChangeListener(this);

	View.OnClickListener priorityClickListener = new ItemClickListener(this);

}
