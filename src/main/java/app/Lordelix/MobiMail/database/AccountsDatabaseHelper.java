/*
 * Creates and upgrades the app's SQLCipher database, which holds accounts and their mail,
 * calendar, contact, note and task data. The constructor fixes the file name and schema version.
 * The framework calls onCreate for a file that has no schema yet and onUpgrade when the stored
 * version is older. onCreate builds every table through createAccountTables, which hands the
 * email, event, note and task groups to their own create methods. Those methods and the matching
 * drop methods are protected static, so they can be called without an instance. Child tables point
 * at their parents with ON DELETE CASCADE, so when foreign-key enforcement is on, deleting an
 * accounts row reaches down through folders and calendars to items and their attachments.
 */
package app.Lordelix.MobiMail.database;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class AccountsDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Log tag taken from the fully qualified class name.
     */
    static final String TAG = AccountsDatabaseHelper.class.getName();

    public AccountsDatabaseHelper(Context context) {

        // Opens accountsE.db at schema version 189; a device whose file carries a lower number
        // gets onUpgrade on its next open, and the null argument selects the default cursor
        // factory.
        super(context, "accountsE.db", null, 189);

    }

    /**
     * Runs only for a database with no schema yet; one call builds the whole current schema, so a
     * fresh install never goes through Database.upgrade.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        createAccountTables(db);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // The guard makes a call whose new version is not higher than the stored one do nothing,
        // so neither the toast nor the upgrade runs.
        if(newVersion > oldVersion) {

            // The toast is posted to the main looper instead of shown here because onUpgrade runs
            // on whatever thread first opens the database, and a toast needs a looper thread; post
            // returns at once, so the message is queued while the upgrade below proceeds.
            Handler h = new Handler(Looper.getMainLooper());
            h.post(new UpgradeToastTask(this));

            // Argument order is new version first, then old version, the reverse of this method's
            // own parameters; the schema changes themselves are made in Database.upgrade, not in
            // this helper.
            Database.upgrade(newVersion, oldVersion);
        }
    }

    /**
     * Builds the schema parents first: accounts, folders, the email group, calendars, the event,
     * note and task groups, then contacts, frequent addresses and the command queue, so each table
     * is created after the table it references.
     */
    private static void createAccountTables(SQLiteDatabase db) {

        // _id is INTEGER PRIMARY KEY, so it is the row id itself, and AccountsTable writes the
        // account's own id into it instead of letting SQLite assign one. folders_refresh_date is
        // REAL and nullable; AccountsTable stores epoch milliseconds or NULL there. show_fav_view
        // is the only NOT NULL column besides account_name, and AccountsTable stores it as 1 or 0.
        db.execSQL(
                "CREATE TABLE accounts(" +
                        "_id INTEGER PRIMARY KEY, " +
                        "account_name TEXT NOT NULL, " +
                        "folders_refresh_date REAL, " +
                        "df_inbox_id TEXT, " +
                        "df_calendar_id TEXT, " +
                        "df_personal_contacts_id TEXT, " +
                        "df_sent_id TEXT, " +
                        "df_trash_id TEXT, " +
                        "df_drafts_id TEXT, " +
                        "local_drafts_id TEXT, " +
                        "show_fav_view INTEGER NOT NULL, " +
                        "notes_id TEXT, " +
                        "tasks_id TEXT, " +
                        "oof TEXT " +
                        ");");

        // Keyed by (account_id, _id), so the same folder id string can appear once per account.
        // Emails, notes, tasks, contacts and queue entries all reference folders by both columns
        // for that reason. Deleting the owning account cascades here, and from here to every item
        // table keyed to a folder.
        db.execSQL("CREATE TABLE folders(" +
                "account_id INTEGER NOT NULL, " +
                "_id TEXT NOT NULL, " +
                "change_key TEXT NOT NULL, " +
                "name TEXT NOT NULL, " +
                "refresh_date REAL NOT NULL, " +
                "refresh_all INTEGER NOT NULL, " +
                "parent_id TEXT, " +
                "type TEXT NOT NULL, " +
                "child_count INTEGER NOT NULL, " +
                "sub_folder_level INTEGER NOT NULL, " +
                "display_pos_level INTEGER NOT NULL, " +
                "df INTEGER NOT NULL, " +
                "init_refresh INTEGER NOT NULL, " +
                "fav INTEGER NOT NULL, " +
                "have_all_emails INTEGER NOT NULL, " +
                "noti_id INTEGER, " +
                "noti_received_date REAL, " +
                "PRIMARY KEY ( account_id,_id), " +
                "FOREIGN KEY(account_id) REFERENCES accounts(_id) ON DELETE CASCADE);");

        // Secondary indexes let queries filter folders by account or by parent folder and order
        // them by display_pos_level without a full scan.
        db.execSQL("CREATE INDEX folders_account_index ON folders ( account_id );");

        db.execSQL("CREATE INDEX folders_parent_id_index ON folders ( parent_id );");

        db.execSQL("CREATE INDEX folders_display_pos_index ON folders ( display_pos_level );");

        // Created after folders, matching the reference from emails to folders(account_id, _id).
        createEmailTables(db);

        // Unlike folders, calendars get an AUTOINCREMENT integer key, so SQLite never reuses an id
        // after a delete; events refer to a calendar only through this integer in calendar_id.
        db.execSQL("CREATE TABLE calendars(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "name TEXT NOT NULL, " +
                "account_id INTEGER NOT NULL, " +
                "refresh_date REAL, " +
                "start_date REAL, " +
                "end_date REAL, " +
                "type TEXT NOT NULL, " +
                "init_refresh INTEGER NOT NULL, " +
                "have_all_events INTEGER NOT NULL, " +
                "FOREIGN KEY(account_id) REFERENCES accounts(_id) ON DELETE CASCADE" +
                ");");

        db.execSQL("CREATE INDEX calendars_account_index ON calendars ( account_id );");

        // The event group follows calendars because events reference calendars(_id); notes and
        // tasks come after it and reference folders.
        createEventTables(db);

        createNoteTables(db);

        createTaskTables(db);

        // Keyed by _id alone although each row also carries account_id; the composite foreign key
        // ties a contact to one folder, so deleting that folder or its account removes the
        // contact. Every field is NOT NULL, so writers must store empty strings for missing
        // details; an insert with a null field is rejected.
        db.execSQL("CREATE TABLE personal_contacts(" +
                "_id TEXT PRIMARY KEY NOT NULL, " +
                "change_key TEXT NOT NULL, " +
                "account_id INTEGER NOT NULL, " +
                "folder_id TEXT NOT NULL, " +
                "job_title TEXT NOT NULL, " +
                "company_name TEXT NOT NULL, " +
                "company_main_phone TEXT NOT NULL, " +
                "office_location TEXT NOT NULL, " +
                "department TEXT NOT NULL, " +
                "web_page TEXT NOT NULL, " +
                "display_name TEXT NOT NULL, " +
                "nick_name TEXT NOT NULL, " +
                "first_name TEXT NOT NULL, " +
                "middle_name TEXT NOT NULL, " +
                "last_name TEXT NOT NULL, " +
                "manager_name TEXT NOT NULL, " +
                "assistant_name TEXT NOT NULL, " +
                "assistant_phone TEXT NOT NULL, " +
                "spouse TEXT NOT NULL, " +
                "email_address TEXT NOT NULL, " +
                "email_address2 TEXT NOT NULL, " +
                "email_address3 TEXT NOT NULL, " +
                "mobile TEXT NOT NULL, " +
                "biz_phone TEXT NOT NULL, " +
                "biz_phone2 TEXT NOT NULL, " +
                "biz_fax TEXT NOT NULL, " +
                "biz_street TEXT NOT NULL, " +
                "biz_city TEXT NOT NULL, " +
                "biz_state TEXT NOT NULL, " +
                "biz_zip TEXT NOT NULL, " +
                "biz_country TEXT NOT NULL, " +
                "pager TEXT NOT NULL, " +
                "home_phone TEXT NOT NULL, " +
                "home_phone2 TEXT NOT NULL, " +
                "home_fax TEXT NOT NULL, " +
                "home_street TEXT NOT NULL, " +
                "home_city TEXT NOT NULL, " +
                "home_state TEXT NOT NULL, " +
                "home_zip TEXT NOT NULL, " +
                "home_country TEXT NOT NULL, " +
                "other_street TEXT NOT NULL, " +
                "other_city TEXT NOT NULL, " +
                "other_state TEXT NOT NULL, " +
                "other_zip TEXT NOT NULL, " +
                "other_country TEXT NOT NULL, " +
                "FOREIGN KEY(account_id, folder_id) REFERENCES folders(account_id, _id) ON DELETE CASCADE" +
                ");");

        // No account column and no foreign key, so these rows stay in place when an account and
        // its data are deleted.
        db.execSQL("CREATE TABLE freq_emails(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "from_exchange INTEGER NOT NULL, " +
                "display_name TEXT NOT NULL, " +
                "email_address TEXT NOT NULL" +
                ");");

        // Queue of commands per account, with a required failed_date and command integer. It
        // carries two foreign keys; because folder_id is nullable and SQL does not check a
        // composite key that has a null part, a row without a folder is tied only to its account.
        db.execSQL("CREATE TABLE ews_queue(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "account_id INTEGER NOT NULL, " +
                "folder_id TEXT, " +
                "command INTEGER NOT NULL, " +
                "parameters TEXT NOT NULL, " +
                "failed_date REAL NOT NULL, " +
                "failed_message TEXT, " +
                "FOREIGN KEY(account_id) REFERENCES accounts(_id) ON DELETE CASCADE, " +
                "FOREIGN KEY(account_id, folder_id) REFERENCES folders(account_id, _id) ON DELETE CASCADE " +
                ");");
    }

    /**
     * Builds the emails table and its attachment table with indexes; attachments cascade from
     * emails, which cascade from folders.
     */
    protected static void createEmailTables(SQLiteDatabase db) {

        // Keyed by (account_id, _id) like folders. Recipients are kept as paired name and address
        // columns for to, cc/copy, bcc and from. Columns declared STRING get NUMERIC affinity
        // under SQLite's type rules, so a value in ref_id, categories or conv_index that looks
        // like a number is stored as a number.
        db.execSQL(
                "CREATE TABLE emails(" +
                        "account_id INTEGER NOT NULL, " +
                        "_id TEXT NOT NULL, " +
                        "folder_id TEXT NOT NULL, " +
                        "change_key TEXT NOT NULL, " +
                        "received_date REAL NOT NULL, " +
                        "to_names TEXT, " +
                        "to_recips TEXT, " +
                        "copy_names TEXT, " +
                        "cc_recips TEXT, " +
                        "bcc_names TEXT, " +
                        "bcc_recips TEXT, " +
                        "from_names TEXT, " +
                        "from_recips TEXT, " +
                        "subject TEXT NOT NULL, " +
                        "body TEXT, " +
                        "has_attachments INTEGER NOT NULL, " +
                        "has_inline_attachments INTEGER NOT NULL, " +
                        "all_inline_attachments_fetched INTEGER NOT NULL, " +
                        "is_read INTEGER NOT NULL, " +
                        "size INTEGER NOT NULL, " +
                        "item_class TEXT NOT NULL, " +
                        "last_verb INTEGER NOT NULL, " +
                        "all_data INTEGER NOT NULL, " +
                        "curr_noti INTEGER NOT NULL, " +
                        "ref_id STRING, " +
                        "ref_chg_key STRING, " +
                        "ref_folder_id STRING, " +
                        "ref_compose_type INTEGER, " +
                        "categories STRING, " +
                        "flag_state INTEGER NOT NULL, " +
                        "flag_icon INTEGER NOT NULL, " +
                        "flag_completed_date REAL, " +
                        "flag_start_date REAL, " +
                        "flag_end_date REAL, " +
                        "conv_index STRING, " +
                        "conv_topic STRING, " +
                        "PRIMARY KEY ( account_id,_id), " +
                        "FOREIGN KEY(account_id, folder_id) REFERENCES folders(account_id, _id) ON DELETE CASCADE" +
                        ");");

        // Each attachment has its own text _id and is linked to its email by (account_id,
        // email_id); both the temporary and permanent file paths are required, so a row cannot be
        // written before both are known.
        db.execSQL(
                "CREATE TABLE email_atts(" +
                        "_id TEXT PRIMARY KEY, " +
                        "account_id TEXT NOT NULL, " +
                        "email_id TEXT NOT NULL, " +
                        "temp_name TEXT NOT NULL, " +
                        "display_name TEXT NOT NULL, " +
                        "type TEXT NOT NULL, " +
                        "temp_file_path TEXT NOT NULL, " +
                        "perm_file_path TEXT NOT NULL, " +
                        "content_id TEXT NOT NULL, " +
                        "FOREIGN KEY ( account_id, email_id ) REFERENCES emails ( account_id, _id ) ON DELETE CASCADE" +
                        ");");

        // These indexes serve listing one email's attachments and finding the row that owns a
        // given temporary file.
        db.execSQL("CREATE INDEX email_atts_index ON email_atts ( email_id );");

        db.execSQL("CREATE INDEX email_atts_temp_file_index ON email_atts ( temp_file_path );");

    }

    /**
     * Builds events, event attachments and the alarm table; all three link through events(_id)
     * alone, not through a composite key.
     */
    protected static void createEventTables(SQLiteDatabase db) {

        // Keyed by _id alone, so an event id must be unique across all calendars and accounts.
        // start_time_month is stored beside start_time as its own integer. Nearly every column is
        // NOT NULL, including the reminder and notification ids, so writers must supply values
        // even for events without reminders; only sensitivity and device_event_id may be null.
        db.execSQL(
                "CREATE TABLE events(" +
                        "_id TEXT NOT NULL, " +
                        "change_key TEXT NOT NULL, " +
                        "calendar_id INTEGER NOT NULL, " +
                        "subject TEXT NOT NULL, " +
                        "location TEXT NOT NULL, " +
                        "organizer TEXT NOT NULL, " +
                        "organizer_email TEXT NOT NULL, " +
                        "start_time REAL NOT NULL, " +
                        "start_time_month INTEGER NOT NULL, " +
                        "end_time REAL NOT NULL, " +
                        "reminder_time REAL NOT NULL, " +
                        "reminder_minutes INTEGER NOT NULL, " +
                        "my_response_type TEXT NOT NULL, " +
                        "type TEXT NOT NULL, " +
                        "class TEXT NOT NULL, " +
                        "free_busy STRING NOT NULL, " +
                        "to_attend STRING NOT NULL, " +
                        "req_attend_recips STRING NOT NULL, " +
                        "copy_attend STRING NOT NULL, " +
                        "opt_attend_recips STRING NOT NULL, " +
                        "body STRING NOT NULL, " +
                        "conflict_count INTEGER NOT NULL, " +
                        "all_day_event INTEGER NOT NULL, " +
                        "has_attachments INTEGER NOT NULL, " +
                        "resp_req INTEGER NOT NULL, " +
                        "is_recurring INTEGER NOT NULL, " +
                        "is_from_me INTEGER NOT NULL, " +
                        "all_data INTEGER NOT NULL, " +
                        "is_reminder_set INTEGER NOT NULL, " +
                        "noti_reminder_id INTEGER NOT NULL, " +
                        "noti_addl_reminder_id INTEGER NOT NULL, " +
                        "alarm_reminder_dismissed INTEGER NOT NULL, " +
                        "alarm_addl_reminder_dismissed INTEGER NOT NULL, " +
                        "sensitivity TEXT, " +
                        "device_event_id REAL, " +
                        "PRIMARY KEY(_id), " +
                        "FOREIGN KEY(calendar_id) REFERENCES calendars(_id) ON DELETE CASCADE" +
                        ");");

        // Unlike email_atts, linked by event_id alone; account_id is stored on the row but takes
        // no part in the key.
        db.execSQL(
                "CREATE TABLE event_atts(" +
                        "_id TEXT PRIMARY KEY, " +
                        "account_id TEXT NOT NULL, " +
                        "event_id TEXT NOT NULL, " +
                        "temp_name TEXT NOT NULL, " +
                        "display_name TEXT NOT NULL, " +
                        "type TEXT NOT NULL, " +
                        "temp_file_path TEXT NOT NULL, " +
                        "perm_file_path TEXT NOT NULL, " +
                        "content_id TEXT NOT NULL, " +
                        "FOREIGN KEY ( event_id ) REFERENCES events ( _id ) ON DELETE CASCADE" +
                        ");");

        db.execSQL("CREATE INDEX event_atts_index ON event_atts ( event_id );");

        db.execSQL("CREATE INDEX event_atts_temp_file_index ON event_atts ( temp_file_path );");

        // One row per scheduled alarm, filled by CalendarAlarmsTable from events. alarmStartTime
        // is compared with millisecond times, and deleting an event removes its alarms by cascade.
        db.execSQL("CREATE TABLE cal_alarms(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "connection_id INTEGER NOT NULL, " +
                "calendar_id INTEGER NOT NULL, " +
                "event_id TEXT NOT NULL, " +
                "alarm_type INTEGER NOT NULL, " + // 1000 = event alarm, 1001 = additional reminder alarm
                "alarmStartTime INTEGER NOT NULL, " +
                "FOREIGN KEY(event_id) REFERENCES events(_id) ON DELETE CASCADE" +
                ");");

        // These indexes serve deleting an event's alarms and the ordered time-range query in
        // CalendarAlarmsTable.queryAlarmsFrom.
        db.execSQL("CREATE INDEX event_id_index ON cal_alarms ( event_id );");

        db.execSQL("CREATE INDEX start_time_index ON cal_alarms ( alarmStartTime );");

    }

    protected static void createNoteTables(SQLiteDatabase db) {

        // Notes keep their local key _id apart from the required exchange_id and
        // exchange_change_key pair, and carry a delete_scheduled marker; the folder link cascades
        // as for emails.
        db.execSQL("CREATE TABLE notes(" +
                "account_id INTEGER NOT NULL, " +
                "_id TEXT NOT NULL, " +
                "folder_id TEXT NOT NULL, " +
                "created_date REAL NOT NULL, " +
                "modified_date REAL, " +
                "subject TEXT NOT NULL, " +
                "body TEXT, " +
                "has_attachments INTEGER NOT NULL, " +
                "size INTEGER NOT NULL, " +
                "item_class TEXT NOT NULL, " +
                "categories STRING, " +
                "exchange_id TEXT NOT NULL, " +
                "exchange_change_key TEXT NOT NULL, " +
                "delete_scheduled INTEGER NOT NULL, " +
                "PRIMARY KEY ( account_id,_id), " +
                "FOREIGN KEY(account_id, folder_id) REFERENCES folders(account_id, _id) ON DELETE CASCADE" +
                ");");

        // Attachments are linked by (account_id, note_id) and removed along with their note.
        db.execSQL(
                "CREATE TABLE note_atts(" +
                        "_id TEXT PRIMARY KEY, " +
                        "account_id TEXT NOT NULL, " +
                        "note_id TEXT NOT NULL, " +
                        "temp_name TEXT NOT NULL, " +
                        "display_name TEXT NOT NULL, " +
                        "type TEXT NOT NULL, " +
                        "temp_file_path TEXT NOT NULL, " +
                        "perm_file_path TEXT NOT NULL, " +
                        "content_id TEXT NOT NULL, " +
                        "FOREIGN KEY ( account_id, note_id ) REFERENCES notes ( account_id, _id ) ON DELETE CASCADE" +
                        ");");

        db.execSQL("CREATE INDEX note_atts_index ON note_atts ( note_id );");

        db.execSQL("CREATE INDEX note_atts_temp_file_index ON note_atts ( temp_file_path );");

    }

    protected static void createTaskTables(SQLiteDatabase db) {

        // Tasks follow the notes layout (local _id, separate exchange id pair, delete_scheduled).
        // status, mileage, sensitivity and importance are NOT NULL STRING columns, so writers must
        // always give them values.
        db.execSQL("CREATE TABLE tasks(" +
                "account_id INTEGER NOT NULL, " +
                "_id TEXT NOT NULL, " +
                "folder_id TEXT NOT NULL, " +
                "subject TEXT NOT NULL, " +
                "body TEXT, " +
                "has_attachments INTEGER NOT NULL, " +
                "size INTEGER NOT NULL, " +
                "item_class TEXT NOT NULL, " +
                "categories STRING, " +
                "exchange_id TEXT NOT NULL, " +
                "exchange_change_key TEXT NOT NULL, " +
                "delete_scheduled INTEGER NOT NULL, " +
                "has_reminder INTEGER NOT NULL, " +
                "reminder_date REAL, " +
                "is_complete INTEGER NOT NULL, " +
                "complete_date REAL, " +
                "is_recurring INTEGER NOT NULL, " +
                "start_date REAL, " +
                "due_date REAL, " +
                "status STRING NOT NULL, " +
                "percent_complete INTEGER NOT NULL, " +
                "total_work INTEGER NOT NULL, " +
                "actual_work INTEGER NOT NULL, " +
                "mileage STRING NOT NULL, " +
                "sensitivity STRING NOT NULL, " +
                "importance STRING NOT NULL, " +
                "PRIMARY KEY ( account_id,_id), " +
                "FOREIGN KEY(account_id, folder_id) REFERENCES folders(account_id, _id) ON DELETE CASCADE" +
                ");");

        // Attachments are linked by (account_id, task_id) and removed along with their task.
        db.execSQL(
                "CREATE TABLE task_atts(" +
                        "_id TEXT PRIMARY KEY, " +
                        "account_id TEXT NOT NULL, " +
                        "task_id TEXT NOT NULL, " +
                        "temp_name TEXT NOT NULL, " +
                        "display_name TEXT NOT NULL, " +
                        "type TEXT NOT NULL, " +
                        "temp_file_path TEXT NOT NULL, " +
                        "perm_file_path TEXT NOT NULL, " +
                        "content_id TEXT NOT NULL, " +
                        "FOREIGN KEY ( account_id, task_id ) REFERENCES tasks ( account_id, _id ) ON DELETE CASCADE" +
                        ");");

        db.execSQL("CREATE INDEX task_atts_index ON task_atts ( task_id );");

        db.execSQL("CREATE INDEX task_atts_temp_file_index ON task_atts ( temp_file_path );");

    }

    /**
     * IF EXISTS turns each drop into a no-op when the table is absent, so this runs against any
     * schema state. It also removes an attachments table, which no create method here builds, if
     * one exists. Dropping a table drops its indexes too.
     */
    protected static void dropEmailTables(SQLiteDatabase db) {

        db.execSQL("DROP TABLE IF EXISTS emails");

        db.execSQL("DROP TABLE IF EXISTS attachments");

        db.execSQL("DROP TABLE IF EXISTS email_atts");

    }

    /**
     * Counterpart of createEventTables; its indexes go with their tables.
     */
    protected static void dropEventTables(SQLiteDatabase db) {

        db.execSQL("DROP TABLE IF EXISTS events");

        db.execSQL("DROP TABLE IF EXISTS event_atts");

        db.execSQL("DROP TABLE IF EXISTS cal_alarms");

    }

    /**
     * Counterpart of createNoteTables.
     */
    protected static void dropNoteTables(SQLiteDatabase db) {

        db.execSQL("DROP TABLE IF EXISTS notes");

        db.execSQL("DROP TABLE IF EXISTS note_atts");

    }

    /**
     * Counterpart of createTaskTables.
     */
    protected static void dropTaskTables(SQLiteDatabase db) {

        db.execSQL("DROP TABLE IF EXISTS tasks");

        db.execSQL("DROP TABLE IF EXISTS task_atts");

    }

}
