/*
 * One row of the week widget list: type 0 holds a Long time in millis, 1 a CalendarItem, and 2 a
 * String message, as CalWeekWidgetViewsFactory reads them.
 */
package app.Lordelix.MobiMail.Calendar;

public final class CalWeekRowItem {
	final CalWeekWidgetViewsFactory myFactory;

	private int type;
	private Object value;

	public CalWeekRowItem(CalWeekWidgetViewsFactory calWeekWidgetViewsFactory, int type, Object value) {

		this.myFactory = calWeekWidgetViewsFactory;
		this.type = type;
		this.value = value;
	}

	public final int getType() {
		return type;
	}

	public final Object getValue() {
		return value;
	}
}
