/*
 * Holds the integer IDs of array resources as static constants, so callers refer to them through
 * this class rather than the generated R class. Most fields are blank finals filled from R.array
 * when the class is initialised; two are set from literal numbers instead. Several entries come in
 * pairs, where the second member of each pair carries a _values suffix.
 */
package app.Lordelix.MobiMail;

public final class PrefsResourceIds
{

	public static final int followup_options;
	public static final int clear_options;
	public static final int completed_options;

	public static final int category_default_names;
	public static final int category_default_colors;

	/**
	 * These two have constant initialisers, so the compiler copies the numbers into every class
	 * that reads them. The blank finals are instead read from this class at run time.
	 */
	public static final int security_protocol = 2131689477;
	public static final int security_protocol_values = 2131689478;

	public static final int security_type;
	public static final int security_type_values;

	public static final int ListEmailsActivity_titles;
	public static final int ListEmailsActivity_icons_light;
	public static final int ListEmailsActivity_icons_dark;

	public static final int alarm_intervals;
	public static final int alarm_intervals_values;

	public static final int recurring_choice;

	public static final int cal_refresh_interval;
	public static final int cal_refresh_interval_values;

	public static final int cal_update_event_recips;
	public static final int cal_update_event;
	public static final int cal_response_items;

	public static final int cal_item_add_reminder_before;
	public static final int cal_item_add_reminder_before_values;

	public static final int cal_item_add_busy_status;
	public static final int cal_item_add_busy_status_values;

	public static final int alarm_additional_cal_noti;
	public static final int alarm_additional_cal_noti_values;

	public static final int alarm_noti_days;
	public static final int alarm_noti_days_values;

	public static final int cal_alarm_ids;

	public static final int app_themes;
	public static final int app_themes_values;

	public static final int add_task_status;
	public static final int add_task_status_values;

	/**
	 * This block runs once, when the class is first initialised. Each blank final must be assigned
	 * exactly once here, or the class does not compile.
	 */
	static
	{
		followup_options = R.array.followup_options;
		clear_options = R.array.clear_options;
		completed_options = R.array.completed_options;

		category_default_names = R.array.category_default_names;
		category_default_colors = R.array.category_default_colors;

    // Field names can differ from the resource names they map to: this one reads
    // pref_security_type.
    security_type = R.array.pref_security_type;
		security_type_values = R.array.pref_security_type_values;

		ListEmailsActivity_titles = R.array.ListEmailsActivity_titles;
		ListEmailsActivity_icons_light = R.array.ListEmailsActivity_icons_light;
		ListEmailsActivity_icons_dark = R.array.ListEmailsActivity_icons_dark;

		alarm_intervals = R.array.pref_alarm_interval;
		// The values array read here is pref_alarm_interval_values2.
		alarm_intervals_values = R.array.pref_alarm_interval_values2;

		recurring_choice = R.array.recurring_choice;

		cal_refresh_interval = R.array.pref_google_calendar_widget_cal_refresh;
		cal_refresh_interval_values = R.array.pref_google_calendar_widget_cal_refresh_values;

		cal_update_event_recips = R.array.pref_google_calendar_update_event_recips;
		cal_update_event = R.array.pref_google_calendar_update_event;
		// cal_response_items comes from calendar_responses, not from the pref_google_calendar
		// group above it.
		cal_response_items = R.array.calendar_responses;

		cal_item_add_reminder_before = R.array.pref_add_item_remind_time;
		cal_item_add_reminder_before_values = R.array.pref_add_item_remind_time_values;

		cal_item_add_busy_status = R.array.pref_add_item_busy_status;
		cal_item_add_busy_status_values = R.array.pref_add_item_busy_status_values;

		alarm_additional_cal_noti = R.array.pref_additional_cal_noti;
		alarm_additional_cal_noti_values = R.array.pref_additional_cal_noti_values;

		alarm_noti_days = R.array.pref_cal_noti_days;
		alarm_noti_days_values = R.array.pref_cal_noti_days_values;

		cal_alarm_ids = R.array.cal_alarm_ids;

		app_themes = R.array.pref_themes;
		app_themes_values = R.array.pref_themes_values;

		add_task_status = R.array.add_task_status;
		add_task_status_values = R.array.add_task_status_values;
	}
}
