/*
 * Static date helpers built on Calendar and SimpleDateFormat in the default locale. Due dates are
 * stored as text in the pattern yyyy-MM-dd HH:mm:ss, which formatDefault writes and parseDefault
 * reads. addRecurrence maps a frequency code (1 daily, 2 weekdays, 3 weekly, 4 monthly) to the
 * step that gives the next occurrence.
 */
package com.privavio.list.util;

import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateHelper {
	private static final String DATE_FORMAT_DEFAULT = "yyyy-MM-dd HH:mm:ss";

	public static String formatNow(String pattern) {
		Calendar c = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
		return sdf.format(c.getTime());
	}

	public static String formatDefault(Date date) {
		return format(date, DATE_FORMAT_DEFAULT);
	}

	public static Date parseDefault(String dateString) {
		Date date = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_DEFAULT, Locale.getDefault());
			// On text that doesn't match the pattern the error is printed and null is returned
			// instead of an exception.
			date = sdf.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
	
	public static String format(Date date, String format) {
		SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());
		return formatter.format(date);
	}
	
	public static String formatDueDate(String dueDate, String format) {
		Date date = parseDefault(dueDate);
		// Only with the "MMM d h:mm a" pattern is a date falling today shortened, as in "Today
		// 3:20 PM"; other patterns format as given.
		if("MMM d h:mm a".equals(format) && DateUtils.isToday(date.getTime())){ //Today 3:20 PM
			return "Today " + format(date, "h:mm a");
		} else {
			return format(date, format);
		}
	}
	
	public static boolean isWeekend(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY ||
				 c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
	}
	
	public static Date subtractMinutes(Date date, int minutes){  
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Minutes are negated before adding, so a negative offset moves the date later; -1 gives
		// one minute after.
		cal.add(Calendar.MINUTE, minutes * -1);
		return cal.getTime(); 
	}
	
	public static Date addRecurrence(Date date, int frequency) {
		switch (frequency) {
		case 1: // daily
			return addOneDay(date);
		case 2: // weekdays
			return nextWeekday(date);
		case 3: // weekly
			return addOneWeek(date);
		case 4: // monthly
			return addOneMonth(date);
		}
		// Any other frequency code returns the date unchanged.
		return date;
	}
	
	private static Date addOneDay(Date date){  
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(Calendar.DAY_OF_MONTH, 1);
		return cal.getTime(); 
	}
	
	private static Date nextWeekday(Date date){
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
		// Friday and Saturday jump to Monday; every other day, Sunday included, moves one day on.
		if (dayOfWeek == Calendar.FRIDAY) { //next monday
			cal.add(Calendar.DAY_OF_MONTH, 3);
		} else if (dayOfWeek == Calendar.SATURDAY) { //next monday
			cal.add(Calendar.DAY_OF_MONTH, 2);
		} else { //just add one day
			cal.add(Calendar.DAY_OF_MONTH, 1);
		}
		return cal.getTime(); 
	}
	
	private static Date addOneWeek(Date date){  
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(Calendar.DAY_OF_MONTH, 7);
		return cal.getTime(); 
	}
	
	private static Date addOneMonth(Date date){  
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Calendar clamps to the month's last day, so January 31 becomes the last day of February.
		cal.add(Calendar.MONTH, 1);
		return cal.getTime(); 
	}
	
}
