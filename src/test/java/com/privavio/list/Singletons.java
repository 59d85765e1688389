package com.privavio.list;

import com.privavio.list.database.TaskDatabase;
import com.privavio.list.util.AlarmHelper;
import com.privavio.list.util.PreferencesHelper;

import java.lang.reflect.Field;

/**
 * The app's singletons outlive a Robolectric test, which gets a new application each time:
 * reset() drops them, so that each test starts on its own database and preferences.
 */
public final class Singletons {

	private Singletons() {
	}

	public static void reset() throws Exception {
		for (Class<?> type : new Class<?>[] {TaskDatabase.class, AlarmHelper.class, PreferencesHelper.class}) {
			Field field = type.getDeclaredField("instance");
			field.setAccessible(true);
			field.set(null, null);
		}
	}
}
