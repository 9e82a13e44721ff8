// Stand-in for the Chilkat email library (com.chilkatsoft): CkDateTime, a point in time such as an
// email's Date header, as returned by CkEmail.GetDt().
package com.chilkatsoft;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * A point in time. serialize() writes it in UTC as space-separated numbers.
 */
public class CkDateTime {

	private final long millis;

	CkDateTime(final Date date) {
		this.millis = date.getTime();
	}

	/**
	 * The time in UTC as "year month day hour minute second", month counted from 1, for example
	 * "2014 3 7 16 5 9".
	 */
	public String serialize() {
		Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		utc.setTimeInMillis(millis);
		return utc.get(Calendar.YEAR) + " " + (utc.get(Calendar.MONTH) + 1) + " " + utc.get(Calendar.DAY_OF_MONTH) + " "
				+ utc.get(Calendar.HOUR_OF_DAY) + " " + utc.get(Calendar.MINUTE) + " " + utc.get(Calendar.SECOND);
	}
}
