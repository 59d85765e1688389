/*
 * Checks DateHelper's recurrence stepping and weekend test, and TaskDatabase's list counts and
 * task order. The date cases round-trip through DateHelper's default string format with seconds,
 * so each reads as an input string and the expected output string. The count test inserts tasks
 * across two lists, then checks, hides and unhides tasks, reading task_count and
 * checked_task_count after each step.
 */
package com.privavio.list.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;

import com.privavio.list.Singletons;
import com.privavio.list.database.TaskDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The date rules and the list counts the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	/**
	 * Parses, applies one step of the given frequency and formats back, so the time of day must
	 * survive the step.
	 */
	private static String next(String date, int frequency) {
		return DateHelper.formatDefault(DateHelper.addRecurrence(DateHelper.parseDefault(date), frequency));
	}

	private static boolean weekend(String date) {
		return DateHelper.isWeekend(DateHelper.parseDefault(date));
	}

	@Test
	public void recurrenceStepsAndWeekends() {
		// Frequency 1 adds a day, and 2 moves to the next weekday, so Friday, Saturday and Sunday
		// all go to Monday. Frequency 3 adds a week, and 4 adds a month, clamped to the last day
		// of a shorter month. Frequency 0 leaves the date unchanged.
		assertEquals("2024-02-01 10:30:00", next("2024-01-31 10:30:00", 1));
		assertEquals("2024-02-01 10:30:00", next("2024-01-31 10:30:00", 2));
		assertEquals("2024-02-05 10:30:00", next("2024-02-02 10:30:00", 2));
		assertEquals("2024-02-05 10:30:00", next("2024-02-03 10:30:00", 2));
		assertEquals("2024-02-05 10:30:00", next("2024-02-04 10:30:00", 2));
		assertEquals("2024-02-07 10:30:00", next("2024-01-31 10:30:00", 3));
		assertEquals("2024-02-29 10:30:00", next("2024-01-31 10:30:00", 4));
		assertEquals("2024-01-31 10:30:00", next("2024-01-31 10:30:00", 0));

		// The weekend covers all of Saturday and Sunday to the last second, and neither the last
		// second of Friday nor the first of Monday.
		assertTrue(weekend("2024-02-03 00:00:00"));
		assertTrue(weekend("2024-02-04 23:59:59"));
		assertFalse(weekend("2024-02-02 23:59:59"));
		assertFalse(weekend("2024-02-05 00:00:00"));
	}

	private static int[] counts(TaskDatabase db, long listId) {
		Cursor c = db.queryGroup(listId);
		c.moveToFirst();
		// Index 0 holds task_count and index 1 checked_task_count.
		int[] counts = {c.getInt(c.getColumnIndexOrThrow("task_count")), c.getInt(c.getColumnIndexOrThrow("checked_task_count"))};
		c.close();
		return counts;
	}

	@Test
	public void countsSkipHiddenTasksAndNewTasksGoOnTop() throws Exception {
		// Reset here because this class has no @Before, and only this test uses the database.
		Singletons.reset();
		TaskDatabase db = TaskDatabase.getInstance(RuntimeEnvironment.getApplication());
		ContentValues title = new ContentValues();
		title.put("title", "L");
		long list = db.insertGroup(null, title);
		long other = db.insertGroup(null, title);
		long a = db.insertTask(list, "a");
		// Tasks in another list are interleaved to show that order and counts are per list.
		db.insertTask(other, "x");
		db.insertTask(other, "y");
		long b = db.insertTask(list, "b");
		long c = db.insertTask(list, "c");
		Cursor tasks = db.queryTasks(list);
		StringBuilder order = new StringBuilder();
		while (tasks.moveToNext()) {
			order.append(tasks.getString(tasks.getColumnIndexOrThrow("title")));
		}
		tasks.close();
		// Newest first: "c", then "b", then "a".
		assertEquals("cba", order.toString());
		assertEquals(3, counts(db, list)[0]);

		ContentValues checked = new ContentValues();
		checked.put("checked", 1);
		db.updateTask(checked, a);
		db.updateTask(checked, b);
		// Hiding checked task "b" drops it from both counts: total 3 to 2, checked 2 to 1, with
		// only "a" left checked.
		db.hideTask(b, list);
		assertEquals(2, counts(db, list)[0]);
		assertEquals(1, counts(db, list)[1]);
		// Unhiding brings "b" back into both counts, while the other list still counts its own two
		// tasks.
		db.unhideTask(b, list);
		assertEquals(3, counts(db, list)[0]);
		assertEquals(2, counts(db, list)[1]);
		assertEquals(2, counts(db, other)[0]);
	}
}
