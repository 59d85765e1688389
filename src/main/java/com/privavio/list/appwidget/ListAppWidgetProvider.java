/*
 * Home-screen widget provider that lays out each widget with a date header, a title that opens
 * MainActivity, and a task list filled through ListWidgetService. Row taps come back here as
 * ITEM_CLICK broadcasts, built from one template per widget plus each row's fill-in extras, and
 * onReceive passes those extras on to MainActivity. Each update ends with a data-changed notice,
 * so the list factory rereads its rows.
 */
package com.privavio.list.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.RemoteViews;

import com.privavio.list.activity.MainActivity;
import com.privavio.list.appgratis.R;
import com.privavio.list.util.DateHelper;

public class ListAppWidgetProvider extends AppWidgetProvider {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("*** TaskAppWidgetProvider ***", "onReceive.action = " + intent.getAction());

        AppWidgetManager mgr = AppWidgetManager.getInstance(context);

        // A row tap's extras are the template's widget id merged with the row's list_id and
        // task_id fill-in.
        if (intent.getAction().equals("com.privavio.task.appwidget.ITEM_CLICK")) {
            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            
            int listIndex = intent.getIntExtra("com.privavio.task.appwidget.EXTRA_ITEM", 0);

            Intent detailIntent = new Intent(context, MainActivity.class);
            detailIntent.putExtras(intent.getExtras());
            detailIntent.putExtra("launch_from_widget", true);
            // NEW_TASK is needed to start an activity from a receiver context; CLEAR_TASK replaces
            // whatever the app's task held.
            detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(detailIntent);
        }

        // Called for every action so AppWidgetProvider still dispatches updates, deletions and the
        // like to onUpdate and its other callbacks.
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Log.d("*** TaskAppWidgetProvider ***", "onUpdate");

        for (int i = 0; i < appWidgetIds.length; i++) {
            RemoteViews views = buildRemoteViews(context, appWidgetIds[i]);

            // Formats today as the weekday name, the short month and the day number.
            views.setTextViewText(R.id.widget_date, DateHelper.formatNow("EEEE, MMM d"));

            Intent titleIntent = new Intent(context, MainActivity.class);
            titleIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            PendingIntent titlePendingIntent = PendingIntent.getActivity(context, 0, titleIntent, 0);
            views.setOnClickPendingIntent(R.id.widget_title_layout, titlePendingIntent);

            // template
            Intent clickIntent = new Intent(context, ListAppWidgetProvider.class);
            clickIntent.setAction("com.privavio.task.appwidget.ITEM_CLICK");
            clickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);

            // FLAG_UPDATE_CURRENT reuses a matching PendingIntent but replaces its extras with
            // these.
            PendingIntent clickPendingIntent = PendingIntent.getBroadcast(context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            views.setPendingIntentTemplate(R.id.widget_list, clickPendingIntent);

            appWidgetManager.updateAppWidget(appWidgetIds[i], views);
            // Makes the list's RemoteViewsFactory run onDataSetChanged, which rereads icons and
            // tasks.
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds[i], R.id.widget_list);
        }

        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    // views
    private RemoteViews buildRemoteViews(Context context, int appWidgetId) {
        RemoteViews v = new RemoteViews(context.getPackageName(), R.layout.appwidget_layout);

        // set RemoteViewsService
        Intent remoteAdapterIntent = new Intent(context, ListWidgetService.class);
        remoteAdapterIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Intent.filterEquals ignores extras, so writing the intent as its own data URI makes each
        // widget id a distinct intent, and each widget gets its own factory.
        remoteAdapterIntent.setData(Uri.parse(remoteAdapterIntent.toUri(Intent.URI_INTENT_SCHEME)));

        v.setRemoteAdapter(R.id.widget_list, remoteAdapterIntent);
        // empty_view is shown when the factory reports no rows.
        v.setEmptyView(R.id.widget_list, R.id.empty_view);

        return v;
    }
}
