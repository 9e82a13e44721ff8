/*
 * Stores and loads per-connection mail, calendar and notification preferences in the "preferences"
 * table of SettingsDatabase, mapping each row to a SyncSettings object. Writes go through insert,
 * which builds ContentValues column by column, and through update, which applies caller-built
 * ContentValues. Reads go through the private query helper and fromCursor. Booleans are stored as
 * the integers 1 or 0 and read back as true only when the stored value equals 1. The columns array
 * is the shared projection, so fromCursor can look up each column by name in any cursor that query
 * returns.
 */
package app.Lordelix.MobiMail.database;

import android.content.ContentValues;
import android.database.Cursor;

import app.Lordelix.MobiMail.exchange.SyncSettings;

public final class PreferencesDb {

    /**
     * Projection used by every read in this class, and it lists every column fromCursor reads. A
     * column added to fromCursor must also be added here, or getColumnIndex finds no such column
     * in the cursor.
     */
    public static final String[] columns = {
        "_id", "connection_id", "emails_to_fetch", "max_emails_to_fetch", "get_next_email", "signature_line", "auto_refresh_folder", "cal_past_offset", "cal_future_offset", "enable_cal_notis", "noti_cal_sound", "not_enable_cal_vibrate", "default_mtg_length", "default_rbs", "default_busy_status", "enable_email_notis", "warn_email_notis_fail", "prefetch_emails_always", "enable_fav_folder_notis", "noti_email_sound", "noti_enable_email_vibrate", "cal_noti_alarm_refresh_interval", "email_confirm_delete", "email_confirm_move", "email_confirm_send", "sync_device_cal", "device_cal_notis"
    };

    // Inserts a new preferences row and reads it back by its generated id.
    private static SyncSettings insert(long connectionId, int nEmailsToFetch, int nMaxEmails,
                                  boolean fGetNextEmail, String szSignatureLine, boolean fAutoRefreshFolder,
                                  int calPastOffset, int calFutureOffset, boolean fEnableCalNoti,
                                  String szNotiCalSound, boolean fNotiEnableCalVibrate,
                                  int nCalDefaultMtgLength, int nCalDefaultRbs, String szCalDefaultBusyStatus,
                                  boolean fEnableEmailNotis, boolean fWarnEmailNotisFail,
                                  boolean fPrefetchEmailsAlways, boolean fEnableFavoriteFolderNoti,
                                  String szNotiEmailSound, boolean fNotiEnableEmailVibrate,
                                  int nCalNotiAlarmInterval, boolean fConfirmDeleteEmail,
                                  boolean fConfirmMoveEmail, boolean fConfirmSendEmail,
                                  boolean fSyncDeviceCal, boolean fDeviceCalNotis)
    {
        // No "_id" is put, so the row id comes from the database insert rather than from the
        // caller. That id is then used to read the row back.
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("connection_id", Long.valueOf(connectionId));
        contentvalues.put("emails_to_fetch", Integer.valueOf(nEmailsToFetch));
        contentvalues.put("max_emails_to_fetch", Integer.valueOf(nMaxEmails));
        // Booleans are flattened to 1 or 0, the same encoding fromCursor tests with "== 1".
        contentvalues.put("get_next_email", Integer.valueOf(fGetNextEmail?1:0));
        contentvalues.put("signature_line", szSignatureLine);
        contentvalues.put("auto_refresh_folder", Integer.valueOf(fAutoRefreshFolder?1:0));
        contentvalues.put("cal_past_offset", Integer.valueOf(calPastOffset));
        contentvalues.put("cal_future_offset", Integer.valueOf(calFutureOffset));
        contentvalues.put("enable_cal_notis", Integer.valueOf(fEnableCalNoti?1:0));
        contentvalues.put("noti_cal_sound", szNotiCalSound);
        contentvalues.put("not_enable_cal_vibrate", Integer.valueOf(fNotiEnableCalVibrate?1:0));
        contentvalues.put("default_mtg_length", Integer.valueOf(nCalDefaultMtgLength));
        contentvalues.put("default_rbs", Integer.valueOf(nCalDefaultRbs));
        contentvalues.put("default_busy_status", szCalDefaultBusyStatus);
        contentvalues.put("enable_email_notis", Integer.valueOf(fEnableEmailNotis?1:0));
        contentvalues.put("warn_email_notis_fail", Integer.valueOf(fWarnEmailNotisFail?1:0));
        contentvalues.put("prefetch_emails_always", Integer.valueOf(fPrefetchEmailsAlways?1:0));
        contentvalues.put("enable_fav_folder_notis", Integer.valueOf(fEnableFavoriteFolderNoti?1:0));
        contentvalues.put("noti_email_sound", szNotiEmailSound);
        contentvalues.put("noti_enable_email_vibrate", Integer.valueOf(fNotiEnableEmailVibrate?1:0));
        contentvalues.put("cal_noti_alarm_refresh_interval", Integer.valueOf(nCalNotiAlarmInterval));
        contentvalues.put("email_confirm_delete", Integer.valueOf(fConfirmDeleteEmail?1:0));
        contentvalues.put("email_confirm_move", Integer.valueOf(fConfirmMoveEmail?1:0));
        contentvalues.put("email_confirm_send", Integer.valueOf(fConfirmSendEmail?1:0));
        contentvalues.put("sync_device_cal", Integer.valueOf(fSyncDeviceCal?1:0));
        contentvalues.put("device_cal_notis", Integer.valueOf(fDeviceCalNotis?1:0));

        // The returned id is the only link to the new row. The read-back below selects on it, so
        // whatever value insert2 returns decides whether anything is found.
        long newPreferenceId = SettingsDatabase.insert2("preferences", contentvalues);

        SyncSettings preferences = null;
        // Re-reads the row instead of building SyncSettings from the arguments, so the result
        // carries the generated "_id" and any values the database itself sets.
        Cursor cursor = query(columns, "_id = ? ", new String[] {
            String.valueOf(newPreferenceId)
        });
        // moveToFirst leaves the cursor after the last row when the result is empty. The
        // isAfterLast check then makes the method return null.
        cursor.moveToFirst();

        // With exactly one matching id, the first row is the inserted one.
        if (!cursor.isAfterLast()) {
            preferences = fromCursor(cursor);
            cursor.close();
        }

        return preferences;
    }

    /**
     * Duplicates an existing preferences object into a fresh row. The copy keeps the same
     * connection id but receives a new "_id", so the source row is left unchanged. For example,
     * copying a row with _id 5 for connection 2 yields a second row for connection 2 with its own
     * id. Parameter order must match insert's signature exactly, since many adjacent parameters
     * share a type and a swap would still compile.
     */
    public static SyncSettings copy(SyncSettings pref) {
        return insert(pref.getAccountConnectionId(), pref.getBatchSize(), pref.getMaxResults(),
            pref.isShowNextEmail(), pref.getSignature(), pref.isFolderAutoRefresh(),
            pref.getCalendarPastOffset(), pref.getCalendarFutureOffset(), pref.isCalendarNotificationsEnabled(),
            pref.getCalendarNotiSound(), pref.isCalendarVibrateEnabled(), pref.getDefaultMeetingLength(),
            pref.getDefaultReminderMinutes(), pref.getDefaultBusyStatusText(), pref.isEmailNotificationsEnabled(),
            pref.isWarnEmailNotificationFail(), pref.isAlwaysPrefetchEmails(), pref.isFavFolderNotificationsEnabled(),
            pref.getEmailNotiSound(), pref.isEmailVibrateEnabled(), pref.getAlarmRefreshInterval(), pref.isConfirmDeleteEmail(),
            pref.isConfirmMoveEmail(), pref.isConfirmSendEmail(), pref.isDeviceCalendarSyncEnabled(), pref.isDeviceCalendarNotificationsEnabled());
    }

    /**
     * Only the columns present in contentValues are changed; others keep their stored values. The
     * caller must use column names from the columns array and store booleans as 1 or 0, or
     * fromCursor will read those flags as false.
     */
    public static void update(long preferenceId, ContentValues contentValues) {
        SettingsDatabase.update2("preferences", contentValues, "_id = ? ", new String[] {
            String.valueOf(preferenceId)
        });
    }

    /**
     * Returns null when the connection has no preferences row. Callers must handle that case, for
     * example by creating a row with insert or copy.
     */
    public static SyncSettings findByConnection(long connectionId)
    {
        SyncSettings preferences = null;
        Cursor cursor = query(columns, "connection_id = ?", new String[] {
            String.valueOf(connectionId)
        });
        // If several rows share a connection_id, as copy can produce, only the first row the query
        // returns is used.
        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            preferences = fromCursor(cursor);
        }
        cursor.close();
        return preferences;
    }

    /**
     * Expects the cursor to already be positioned on a row and does not move or close it; the
     * caller owns the cursor. Every column read here must be in the projection, which the columns
     * array guarantees for cursors from query.
     */
    private static SyncSettings fromCursor(Cursor cursor) {
        SyncSettings preferences = new SyncSettings();

        // getColumnIndex resolves each column by name, so the order of the columns array does not
        // matter here.
        preferences.setId(cursor.getLong(cursor.getColumnIndex("_id")));
        preferences.setConnectionId(cursor.getLong(cursor.getColumnIndex("connection_id")));
        preferences.setEmailsToFetch(cursor.getInt(cursor.getColumnIndex("emails_to_fetch")));
        preferences.setMaxEmailsToFetch(cursor.getInt(cursor.getColumnIndex("max_emails_to_fetch")));
        // Any stored value other than 1 reads as false. For example, 0, 2 and -1 all give false.
        preferences.setGetNextEmail(cursor.getInt(cursor.getColumnIndex("get_next_email")) == 1);
        preferences.setSignatureLine(cursor.getString(cursor.getColumnIndex("signature_line")));
        preferences.setAutoRefreshFolder(cursor.getInt(cursor.getColumnIndex("auto_refresh_folder")) == 1);
        preferences.setCalPastOffset(cursor.getInt(cursor.getColumnIndex("cal_past_offset")));
        preferences.setCalFutureOffset(cursor.getInt(cursor.getColumnIndex("cal_future_offset")));
        preferences.setEnableCalNotis(cursor.getInt(cursor.getColumnIndex("enable_cal_notis")) == 1);
        preferences.setNotiCalSound(cursor.getString(cursor.getColumnIndex("noti_cal_sound")));
        preferences.setNotiEnableCalVibrate(cursor.getInt(cursor.getColumnIndex("not_enable_cal_vibrate")) == 1);
        preferences.setDefaultMtgLength(cursor.getInt(cursor.getColumnIndex("default_mtg_length")));
        preferences.setDefaultRbs(cursor.getInt(cursor.getColumnIndex("default_rbs")));
        preferences.setDefaultBusyStatus(cursor.getString(cursor.getColumnIndex("default_busy_status")));
        preferences.setEnableEmailNotis(cursor.getInt(cursor.getColumnIndex("enable_email_notis")) == 1);
        preferences.setWarnEmailNotisFail(cursor.getInt(cursor.getColumnIndex("warn_email_notis_fail")) == 1);
        preferences.setPrefetchEmailsAlways(cursor.getInt(cursor.getColumnIndex("prefetch_emails_always")) == 1);
        preferences.setEnableFavFolderNotis(cursor.getInt(cursor.getColumnIndex("enable_fav_folder_notis")) == 1);
        preferences.setNotiEmailSound(cursor.getString(cursor.getColumnIndex("noti_email_sound")));
        preferences.setNotiEnableEmailVibrate(cursor.getInt(cursor.getColumnIndex("noti_enable_email_vibrate")) == 1);
        preferences.setCalNotiAlarmRefreshInterval(cursor.getInt(cursor.getColumnIndex("cal_noti_alarm_refresh_interval")));

        // cursor.getInt returns a primitive int, which is boxed here. The comparison with 1 then
        // decides the flag, just as it does for the earlier boolean columns.
        Integer confirmDelete = cursor.getInt(cursor.getColumnIndex("email_confirm_delete"));
        preferences.setEmailConfirmDelete(confirmDelete != null && confirmDelete == 1);

        Integer confirmMove = cursor.getInt(cursor.getColumnIndex("email_confirm_move"));
        preferences.setEmailConfirmMove(confirmMove != null && confirmMove == 1);

        Integer confirmSend = cursor.getInt(cursor.getColumnIndex("email_confirm_send"));
        preferences.setEmailConfirmSend(confirmSend != null && confirmSend == 1);

        Integer syncDeviceCal = cursor.getInt(cursor.getColumnIndex("sync_device_cal"));
        preferences.setSyncDeviceCal(syncDeviceCal != null && syncDeviceCal == 1);

        Integer deviceCalNotis = cursor.getInt(cursor.getColumnIndex("device_cal_notis"));
        preferences.setDeviceCalNotis(deviceCalNotis != null && deviceCalNotis == 1);

        return preferences;
    }

    /**
     * Every read in this class passes through here, so all of them target the "preferences" table
     * with the given projection and "?" placeholders bound from selectionArgs.
     */
    private static Cursor query(String[] projection, String selection, String[] selectionArgs)
    {
        return SettingsDatabase.query2("preferences", projection, selection, selectionArgs);
    }
}
