/*
 * Maps array resource names to int IDs held in public static fields. All values share the high
 * half 0x7f0f. Their low halves cover 0x0000 through 0x0020 with no gap or repeat, one per field.
 * Fields are declared in name order, not ID order.
 */
package com.google.android.vending.licensing;

public final class R$array
{

    /**
     * IDs do not follow declaration order: this field is 0x000b while the next one is 0x000a, so
     * never infer an ID from its neighbour.
     */
    public static int ListEmailsActivity_icons_dark = 0x7f0f000b;
    public static int ListEmailsActivity_icons_light = 0x7f0f000a;
    public static int ListEmailsActivity_titles = 0x7f0f0009;
    public static int add_task_status = 0x7f0f001f;
    public static int add_task_status_values = 0x7f0f0020;
    public static int alarm_additional_cal_noti = 0x7f0f0018;
    public static int alarm_additional_cal_noti_values = 0x7f0f0019;
    public static int alarm_intervals = 0x7f0f000c;
    public static int alarm_intervals_values = 0x7f0f000d;
    public static int alarm_noti_days = 0x7f0f001a;
    public static int alarm_noti_days_values = 0x7f0f001b;
    public static int app_themes = 0x7f0f001d;
    public static int app_themes_values = 0x7f0f001e;
    public static int cal_alarm_ids = 0x7f0f001c;
    public static int cal_item_add_busy_status = 0x7f0f0016;
    public static int cal_item_add_busy_status_values = 0x7f0f0017;
    public static int cal_item_add_reminder_before = 0x7f0f0014;
    public static int cal_item_add_reminder_before_values = 0x7f0f0015;
    public static int cal_refresh_interval = 0x7f0f000f;
    public static int cal_refresh_interval_values = 0x7f0f0010;
    public static int cal_response_items = 0x7f0f0013;
    public static int cal_update_event = 0x7f0f0012;
    public static int cal_update_event_recips = 0x7f0f0011;
    public static int category_default_colors = 0x7f0f0004;
    public static int category_default_names = 0x7f0f0003;
    public static int clear_options = 0x7f0f0001;
    public static int completed_options = 0x7f0f0002;
    /**
     * Lowest entry here, 0x7f0f0000; add_task_status_values at 0x7f0f0020 is the highest.
     */
    public static int followup_options = 0x7f0f0000;
    public static int recurring_choice = 0x7f0f000e;
    /**
     * security_protocol and security_protocol_values hold adjacent IDs, 0x0005 and 0x0006, but
     * they are distinct resources.
     */
    public static int security_protocol = 0x7f0f0005;
    public static int security_protocol_values = 0x7f0f0006;
    public static int security_type = 0x7f0f0007;
    public static int security_type_values = 0x7f0f0008;
}
