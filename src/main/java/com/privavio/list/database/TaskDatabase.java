package com.privavio.list.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.privavio.list.util.DateHelper;

import java.util.Date;

/**
 * Singleton SQLite store of the lists and their tasks, in the database file "List.db". Every
 * method opens the database itself when needed, so calling open() first is optional.
 */
public class TaskDatabase {
	private static final String DATABASE_NAME = "List.db";
	private static final int DATABASE_VERSION = 1;

	private static final String CREATE_LISTS = "CREATE TABLE lists ("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "display_order INTEGER NOT NULL DEFAULT 0, "
			+ "title TEXT, "
			+ "icon_index INTEGER NOT NULL DEFAULT 0, "
			+ "task_count INTEGER NOT NULL DEFAULT 0, "
			+ "checked_task_count INTEGER NOT NULL DEFAULT 0, "
			+ "checked INTEGER NOT NULL DEFAULT 0, "
			+ "archived INTEGER NOT NULL DEFAULT 0, "
			+ "deleted INTEGER NOT NULL DEFAULT 0)";

	private static final String CREATE_TASKS = "CREATE TABLE tasks ("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "list_id INTEGER NOT NULL, "
			+ "display_order INTEGER NOT NULL DEFAULT 0, "
			+ "title TEXT, "
			+ "additional_desc TEXT, "
			+ "checked INTEGER NOT NULL DEFAULT 0, "
			+ "priority INTEGER NOT NULL DEFAULT 0, "
			+ "due_date TEXT, "
			+ "reminder_enabled INTEGER NOT NULL DEFAULT 0, "
			+ "reminder_offset_min INTEGER NOT NULL DEFAULT -1, "
			+ "recurring_enabled INTEGER NOT NULL DEFAULT 0, "
			+ "recurring_interval INTEGER NOT NULL DEFAULT 0, "
			+ "recurring_frequency INTEGER NOT NULL DEFAULT 0, "
			+ "hidden INTEGER NOT NULL DEFAULT 0)";

	// Lists shown on screen: neither archived nor deleted.
	private static final String VISIBLE_LISTS = "archived = 0 AND deleted = 0";

	private static TaskDatabase instance;
	private final SQLiteOpenHelper helper;

	private TaskDatabase(Context context) {
		helper = new SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL(CREATE_LISTS);
				db.execSQL(CREATE_TASKS);
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public static synchronized TaskDatabase getInstance(Context context) {
		if (instance == null) {
			// Keeps only the application context, since the instance lives as long as the process.
			instance = new TaskDatabase(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Makes sure the database is open. The helper keeps it open once opened.
	 */
	public void open() {
		db();
	}

	private SQLiteDatabase db() {
		return helper.getWritableDatabase();
	}

	private static String[] args(long... values) {
		String[] args = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			args[i] = String.valueOf(values[i]);
		}
		return args;
	}

	// ----- Lists -----

	/**
	 * The lists neither archived nor deleted, only unchecked ones when hideChecked, top row first.
	 */
	public Cursor queryGroups(boolean hideChecked) {
		String selection = hideChecked ? VISIBLE_LISTS + " AND checked = 0" : VISIBLE_LISTS;
		return db().query("lists", null, selection, null, null, null, "display_order DESC");
	}

	public Cursor queryGroup(long id) {
		return db().query("lists", null, "_id = ?", args(id), null, null, null);
	}

	/**
	 * The lists of queryGroups(false) except the given one, for the move picker.
	 */
	public Cursor queryOtherGroups(long id) {
		return db().query("lists", new String[]{"_id", "title", "icon_index"},
				VISIBLE_LISTS + " AND _id <> ?", args(id), null, null, "display_order DESC");
	}

	public int countGroups() {
		return (int) DatabaseUtils.queryNumEntries(db(), "lists");
	}

	public long insertGroup(String nullColumnHack, ContentValues values) {
		return db().insert("lists", nullColumnHack, values);
	}

	public int updateGroup(ContentValues values, long id) {
		return db().update("lists", values, "_id = ?", args(id));
	}

	public int setGroupArchived(long id, boolean archived) {
		ContentValues values = new ContentValues();
		values.put("archived", archived ? 1 : 0);
		return updateGroup(values, id);
	}

	public int setGroupDeleted(long id, boolean deleted) {
		ContentValues values = new ContentValues();
		values.put("deleted", deleted ? 1 : 0);
		return updateGroup(values, id);
	}

	/**
	 * The first list in queryGroups(false) order, or -1 when there is none.
	 */
	public long getDefaultGroupId() {
		Cursor cursor = db().query("lists", new String[]{"_id"}, VISIBLE_LISTS, null, null, null,
				"display_order DESC", "1");
		try {
			return cursor.moveToFirst() ? cursor.getLong(0) : -1;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Stores the list's task_count and checked_task_count, counting only tasks that are not hidden.
	 */
	public int recalculateGroup(long id) {
		ContentValues values = new ContentValues();
		values.put("task_count", DatabaseUtils.queryNumEntries(db(), "tasks",
				"list_id = ? AND hidden = 0", args(id)));
		values.put("checked_task_count", DatabaseUtils.queryNumEntries(db(), "tasks",
				"list_id = ? AND hidden = 0 AND checked = 1", args(id)));
		return updateGroup(values, id);
	}

	/**
	 * Moves every task of one list to the other, as when merging lists.
	 */
	public int moveTasks(long fromListId, long toListId) {
		ContentValues values = new ContentValues();
		values.put("list_id", toListId);
		return db().update("tasks", values, "list_id = ?", args(fromListId));
	}

	// ----- Tasks -----

	/**
	 * The list's tasks that are not hidden, top row first.
	 */
	public Cursor queryTasks(long listId) {
		return db().query("tasks", null, "list_id = ? AND hidden = 0", args(listId), null, null,
				"display_order DESC");
	}

	public Cursor queryTask(long id) {
		return db().query("tasks", null, "_id = ?", args(id), null, null, null);
	}

	public Cursor queryAllTasks(long listId) {
		return db().query("tasks", null, "list_id = ?", args(listId), null, null, null);
	}

	/**
	 * The list's tasks, or no rows at all while the list is archived.
	 */
	public Cursor queryActiveTasks(long listId) {
		return db().query("tasks", null,
				"list_id = ? AND list_id IN (SELECT _id FROM lists WHERE archived = 0)",
				args(listId), null, null, null);
	}

	/**
	 * The widget's rows: unchecked, visible tasks with a due date in visible lists, soonest first.
	 */
	public Cursor getTasks() {
		return db().query("tasks", new String[]{"list_id", "_id", "title", "due_date"},
				"checked = 0 AND hidden = 0 AND due_date IS NOT NULL"
						+ " AND list_id IN (SELECT _id FROM lists WHERE " + VISIBLE_LISTS + ")",
				null, null, null, "due_date");
	}

	/**
	 * The tasks whose reminders are to be registered: reminder enabled, a due date, unchecked and
	 * not hidden.
	 */
	public Cursor getAllTasks() {
		return db().query("tasks", null,
				"reminder_enabled = 1 AND due_date IS NOT NULL AND checked = 0 AND hidden = 0",
				null, null, null, null);
	}

	/**
	 * Adds an unchecked task above the list's others and recalculates the list. Returns the new id.
	 */
	public long insertTask(long listId, String title) {
		long maxOrder = DatabaseUtils.longForQuery(db(),
				"SELECT COALESCE(MAX(display_order), 0) FROM tasks WHERE list_id = ?", args(listId));
		ContentValues values = new ContentValues();
		values.put("list_id", listId);
		values.put("display_order", maxOrder + 1);
		values.put("title", title);
		// The columns' defaults give an unchecked task with no due date and no reminder (-1).
		long id = db().insert("tasks", null, values);
		recalculateGroup(listId);
		return id;
	}

	public int updateTask(ContentValues values, long id) {
		return db().update("tasks", values, "_id = ?", args(id));
	}

	public int updateTaskTitle(long id, String title) {
		ContentValues values = new ContentValues();
		values.put("title", title);
		return updateTask(values, id);
	}

	public int updateTaskNote(long id, String note) {
		ContentValues values = new ContentValues();
		values.put("additional_desc", note);
		return updateTask(values, id);
	}

	public int moveTaskToGroup(long id, long listId) {
		ContentValues values = new ContentValues();
		values.put("list_id", listId);
		return updateTask(values, id);
	}

	public int updateTaskDueDate(long id, Date dueDate) {
		ContentValues values = new ContentValues();
		values.put("due_date", DateHelper.formatDefault(dueDate));
		return updateTask(values, id);
	}

	/**
	 * Clears the due date, and with it the reminder and the recurrence, which need one.
	 */
	public int clearTaskDueDate(long id) {
		ContentValues values = new ContentValues();
		values.putNull("due_date");
		values.put("reminder_enabled", 0);
		values.put("reminder_offset_min", -1);
		values.put("recurring_enabled", 0);
		values.put("recurring_interval", 0);
		values.put("recurring_frequency", 0);
		return updateTask(values, id);
	}

	/**
	 * Minutes of -1 mean no reminder; 0 or more enable it.
	 */
	public int updateTaskReminderOffset(long id, int minutes) {
		ContentValues values = new ContentValues();
		values.put("reminder_offset_min", minutes);
		values.put("reminder_enabled", minutes >= 0 ? 1 : 0);
		return updateTask(values, id);
	}

	/**
	 * Frequency 0 means none; above 0 enables the recurrence.
	 */
	public int updateTaskRecurrence(long id, int frequency) {
		ContentValues values = new ContentValues();
		values.put("recurring_frequency", frequency);
		values.put("recurring_enabled", frequency > 0 ? 1 : 0);
		return updateTask(values, id);
	}

	/**
	 * Hides a swiped task until its undo runs out, and recalculates its list.
	 */
	public int hideTask(long id, long listId) {
		return setTaskHidden(id, listId, true);
	}

	public int unhideTask(long id, long listId) {
		return setTaskHidden(id, listId, false);
	}

	private int setTaskHidden(long id, long listId, boolean hidden) {
		ContentValues values = new ContentValues();
		values.put("hidden", hidden ? 1 : 0);
		int count = updateTask(values, id);
		recalculateGroup(listId);
		return count;
	}

	/**
	 * The task's row while it is not hidden, so a task an undo brought back is kept.
	 */
	public Cursor queryLinkedItems(long id) {
		return db().query("tasks", null, "_id = ? AND hidden = 0", args(id), null, null, null);
	}

	public int deleteTask(long id) {
		return db().delete("tasks", "_id = ?", args(id));
	}

	/**
	 * Deletes the list's checked tasks and returns how many.
	 */
	public int removeCheckedTasks(long listId) {
		return db().delete("tasks", "list_id = ? AND checked = 1", args(listId));
	}
}
