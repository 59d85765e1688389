/*
 * Exercises the home-screen app widget under Robolectric against a real TaskDatabase. Helpers
 * insert lists and dated tasks. The first test creates a widget through ShadowAppWidgetManager and
 * reads its header date. It then builds the RemoteViewsFactory from ListWidgetService and inflates
 * each RemoteViews row to compare title, relative date, date colour, icon and icon tint. The
 * second test hands a row-click intent straight to ListAppWidgetProvider.onReceive and inspects
 * the activity it starts. Each test begins with Singletons.reset() before fetching the database.
 */
package com.privavio.list.appwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViewsService.RemoteViewsFactory;
import android.widget.TextView;

import com.privavio.list.Singletons;
import com.privavio.list.activity.MainActivity;
import com.privavio.list.appgratis.R;
import com.privavio.list.database.TaskDatabase;
import com.privavio.list.util.DateHelper;
import com.privavio.list.util.ListConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.Date;

/** Job 41: the home-screen widget. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
	private Context ctx;
	private TaskDatabase db;

	@Before
	public void setUp() throws Exception {
		// Reset before TaskDatabase.getInstance, so that the database handle fetched next is
		// obtained after the reset rather than kept from an earlier test.
		Singletons.reset();
		ctx = RuntimeEnvironment.getApplication();
		db = TaskDatabase.getInstance(ctx);
	}

	/**
	 * Inserts a list with null as the first insertGroup argument, a title and an icon index. The
	 * icon index is later used in both R.array.list_icon_colors and ListConstants.LIST_ICONS, so
	 * it must be valid for both. Returns the new list id.
	 */
	private long list(String title, int icon) {
		ContentValues values = new ContentValues();
		values.put("title", title);
		values.put("icon_index", icon);
		return db.insertGroup(null, values);
	}

	/**
	 * insertTask takes only the list and title, so the due date is set in a second call; returns
	 * the task id.
	 */
	private long task(long listId, String title, long due) {
		long id = db.insertTask(listId, title);
		db.updateTaskDueDate(id, new Date(due));
		return id;
	}

	/**
	 * Applies the factory's RemoteViews for a position with a throwaway FrameLayout as parent, so
	 * the row's real TextViews and ImageView can be queried.
	 */
	private View row(RemoteViewsFactory factory, int position) {
		return factory.getViewAt(position).apply(ctx, new FrameLayout(ctx));
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * The expected date text is built with the same DateUtils.getRelativeDateTimeString call and
	 * day resolution the row is checked against. The icon must be the drawable created from
	 * LIST_ICONS[icon], tinted with colors[icon] in SRC_ATOP mode.
	 */
	private void assertRow(View row, String title, long due, int icon, int dateColor) {
		int[] colors = ctx.getResources().getIntArray(R.array.list_icon_colors);
		assertEquals(title, text(row, R.id.widget_text_title));
		assertEquals(DateUtils.getRelativeDateTimeString(ctx, due, DateUtils.DAY_IN_MILLIS,
				DateUtils.DAY_IN_MILLIS, DateUtils.FORMAT_NO_NOON).toString(), text(row, R.id.widget_text_date));
		assertEquals(ctx.getColor(dateColor), ((TextView) row.findViewById(R.id.widget_text_date)).getCurrentTextColor());
		ImageView image = row.findViewById(R.id.image);
		assertEquals((int) ListConstants.LIST_ICONS[icon], shadowOf(image.getDrawable()).getCreatedFromResId());
		assertEquals(new PorterDuffColorFilter(colors[icon], PorterDuff.Mode.SRC_ATOP), image.getColorFilter());
	}

	@Test
	public void widgetShowsTheDueTasksAndUpdates() {
		// Truncated to whole seconds, because the stored date strings (see RulesTest) carry no
		// milliseconds; expected and read-back times then stay equal.
		long now = System.currentTimeMillis() / 1000 * 1000;
		long work = list("Work", 3);
		long home = list("Home", 5);
		long later = now + 3 * DateUtils.DAY_IN_MILLIS;
		long overdue = now - DateUtils.DAY_IN_MILLIS;
		task(work, "Report", later);
		task(home, "Dishes", overdue);
		// Neither this undated task nor the checked "Done" below may appear in the widget, which
		// is why getCount is 2 and not 4.
		db.insertTask(home, "No date");
		long done = task(home, "Done", overdue);
		ContentValues checked = new ContentValues();
		checked.put("checked", 1);
		db.updateTask(checked, done);

		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(ctx));
		// createWidget runs the provider for a new widget id with this layout; its header must
		// then show today's date in the "EEEE, MMM d" pattern.
		int widgetId = widgets.createWidget(ListAppWidgetProvider.class, R.layout.appwidget_layout);
		View widget = widgets.getViewFor(widgetId);
		assertEquals(DateHelper.formatNow("EEEE, MMM d"), text(widget, R.id.widget_date));

		Intent intent = new Intent(ctx, ListWidgetService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		// The factory is bound to this widget id, and onCreate is called as a widget host would
		// before asking for the count or rows.
		RemoteViewsFactory factory = Robolectric.setupService(ListWidgetService.class).onGetViewFactory(intent);
		factory.onCreate();
		assertEquals(2, factory.getCount());
		// Rows come in due-date order: the overdue "Dishes" (Home, icon 5) first, in the accent
		// colour, then "Report" three days ahead, in light gray.
		assertRow(row(factory, 0), "Dishes", overdue, 5, R.color.accent_text_color);
		assertRow(row(factory, 1), "Report", later, 3, R.color.light_gray_text_color);

		// Two hours ago, so already past yet later than "Dishes" (one day ago); it lands at
		// position 1 and takes the accent colour.
		long call = now - 2 * DateUtils.HOUR_IN_MILLIS;
		task(list("Errands", 7), "Call", call);
		((TextView) widget.findViewById(R.id.widget_date)).setText("");
		ctx.sendBroadcast(new Intent(ctx, ListAppWidgetProvider.class).setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {widgetId}));
		// The broadcast is only delivered once the main looper runs, so it is idled before the
		// header is read again.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(DateHelper.formatNow("EEEE, MMM d"), text(widget, R.id.widget_date));
		// The factory keeps its loaded rows until onDataSetChanged reloads them and picks up the
		// new "Errands" task.
		factory.onDataSetChanged();
		assertEquals(3, factory.getCount());
		assertRow(row(factory, 1), "Call", call, 7, R.color.accent_text_color);
	}

	@Test
	public void tappingATaskOpensTheApp() {
		// This is the fill-in intent a row click delivers. The provider must turn it into a
		// MainActivity launch that carries the same list and task ids and the launch_from_widget
		// flag. That launch must also have FLAG_ACTIVITY_NEW_TASK, which starting an activity from
		// a non-activity context requires.
		Intent click = new Intent(ctx, ListAppWidgetProvider.class).setAction("com.privavio.task.appwidget.ITEM_CLICK")
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7).putExtra("list_id", 2L).putExtra("task_id", 9L);
		new ListAppWidgetProvider().onReceive(ctx, click);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(new ComponentName(ctx, MainActivity.class), started.getComponent());
		assertTrue(started.getBooleanExtra("launch_from_widget", false));
		assertEquals(2L, started.getLongExtra("list_id", -1));
		assertEquals(9L, started.getLongExtra("task_id", -1));
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}
}
