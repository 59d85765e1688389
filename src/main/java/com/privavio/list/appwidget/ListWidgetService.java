/*
 * Hands the widget host a new ListRemoteViewsFactory for each request, built from the application
 * context and the request intent, which carries the widget id.
 */
package com.privavio.list.appwidget;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class ListWidgetService extends RemoteViewsService {
	
	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
	    return new ListRemoteViewsFactory(this.getApplicationContext(), intent);
	}
}
