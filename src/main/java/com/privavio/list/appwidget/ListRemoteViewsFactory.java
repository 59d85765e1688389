/*
 * Builds one RemoteViews row per task for a widget list. onCreate and onDataSetChanged rebuild two
 * caches, a map from list id to icon index and the WidgetTask list, and getViewAt reads both. Each
 * row shows the title, a relative due date coloured by urgency and the list's tinted icon. It also
 * carries list and task ids as fill-in extras for the provider's click template.
 */
package com.privavio.list.appwidget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.widget.RemoteViews;

import com.privavio.list.database.TaskDatabase;
import com.privavio.list.appgratis.R;
import com.privavio.list.util.DateHelper;
import com.privavio.list.util.ListConstants;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Supplies widget rows from the task database. The list icons and the tasks are read in onCreate
 * and again on every data change, so that a list made since has its icon.
 */
class ListRemoteViewsFactory implements android.widget.RemoteViewsService.RemoteViewsFactory {
	
	private List items;
	private Context context;
	private int appWidgetId;
	/**
	 * Keys are list ids held as strings, since _id is read with getString, so lookups must use
	 * String.valueOf of the long id.
	 */
	private ArrayMap listIcons;

	public ListRemoteViewsFactory(Context context, Intent intent) {
        items = new ArrayList<WidgetTask>();
        listIcons = new ArrayMap<String, Integer>();
        this.context = context;
        appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
    }

	@Override
	public void onCreate() {
		loadListIcons();
		loadItems();
	}
	
	public void loadItems() {
		Log.d("TaskRemoteViewsFactory", "populateListItem");

		// Cleared first so that a reload replaces the rows instead of appending to them.
		items.clear();
		TaskDatabase db = TaskDatabase.getInstance(context); 
		db.open();
		
		Cursor cursor = db.getTasks();		
		
		try {
			while (cursor.moveToNext()) {
				items.add(new WidgetTask(cursor.getLong(cursor.getColumnIndex("list_id")),
						cursor.getLong(cursor.getColumnIndex("_id")),
						cursor.getString(cursor.getColumnIndex("title")),
						cursor.getString(cursor.getColumnIndex("due_date"))));
			}
		}
		catch (Exception e) {
			// A failed read keeps the rows already added, and the finally block still closes the
			// cursor.
			e.printStackTrace();
		}
		finally {
			cursor.close();
		}
	}
	
	public void loadListIcons() {
		Log.d("TaskRemoteViewsFactory", "getListIcons");

		listIcons.clear();
		TaskDatabase db = TaskDatabase.getInstance(context);
		db.open();
		
		Cursor cursor = db.queryGroups(false);
		
		try {
			while (cursor.moveToNext()) {
				listIcons.put(cursor.getString(cursor.getColumnIndex("_id")),cursor.getInt(cursor.getColumnIndex("icon_index")));
				Log.d("TaskRemoteViewsFactory", "getListIcons. list id = " + cursor.getLong(cursor.getColumnIndex("_id")) + " icon Index = " + cursor.getInt(cursor.getColumnIndex("icon_index")));
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			cursor.close();
		}
	}
	
	@Override
	public RemoteViews getViewAt(int position) {
		WidgetTask task = (WidgetTask) items.get(position);
		
        RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.appwidget_item);
        
		// Due dates are stored as text and parsed with DateHelper's default format.
		long dueDate = DateHelper.parseDefault(task.dueDate).getTime();

		// future tasks not due today are greyed out
		if((dueDate >= Calendar.getInstance().getTimeInMillis() && !DateUtils.isToday(dueDate))) {
	        row.setInt(R.id.widget_text_date, "setTextColor", context.getResources().getColor(R.color.light_gray_text_color));
		}
		else {
			row.setInt(R.id.widget_text_date, "setTextColor", context.getResources().getColor(R.color.accent_text_color));
		}

        String dateString = DateUtils.getRelativeDateTimeString(context, dueDate,
                DateUtils.DAY_IN_MILLIS, DateUtils.DAY_IN_MILLIS,
                DateUtils.FORMAT_NO_NOON).toString();

		// The same index picks the drawable from LIST_ICONS and the tint from list_icon_colors, so
		// both arrays must cover every stored icon_index.
		int iconIndex = (Integer)listIcons.get(String.valueOf(task.listId));
		int iconId = ListConstants.LIST_ICONS[iconIndex];
		int[] iconColors = context.getResources().getIntArray(R.array.list_icon_colors);

        row.setTextViewText(R.id.widget_text_title, task.title);
        row.setTextViewText(R.id.widget_text_date, dateString);
        row.setImageViewResource(R.id.image, iconId);
        row.setInt(R.id.image, "setColorFilter", iconColors[iconIndex]);

	    Bundle extras = new Bundle();
	    extras.putLong("list_id", task.listId);
	    extras.putLong("task_id", task.taskId);
	
	    Intent fillInIntent = new Intent();
	    fillInIntent.putExtras(extras);
		
	    // These extras are merged into the provider's pending-intent template when the row is
	    // tapped.
	    row.setOnClickFillInIntent(R.id.widget_item_layout, fillInIntent);
        return row;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, matching hasStableIds returning false, since a reload can change
		// which task sits at a given position.
		return position;
	}

	@Override
	public RemoteViews getLoadingView() {
		// Null lets the widget host show its default loading view.
		return null;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public void onDataSetChanged() {
		loadListIcons();
		loadItems();
	}

	@Override
	public void onDestroy() {
	}
}
