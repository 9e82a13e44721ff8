/*
 * Keeps two shared static calendars: one in GMT and one in the default local time zone.
 */
package com.syterel.msg;

import java.util.Calendar;
import java.util.TimeZone;

class Util {

	private static Calendar gmtCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
	private static Calendar localCalendar = Calendar.getInstance();

}
