/*
 * Maps the accounts table to Account objects and back through the package's Database wrapper.
 * Writes are a whole-row insert, a whole-row update, a single-column update of show_fav_view, or
 * an update with values the caller supplies. saveAccount chooses between insert and update by
 * first looking the id up. Reads share one column list and one cursor-to-object mapper, so a new
 * column has to be added to the create statement, ACCOUNT_COLUMNS, both writers and readAccount
 * together.
 */
package app.Lordelix.MobiMail.database;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

// single table to store account information
public final class AccountsTable {

    /**
     * Order here does not matter because readAccount finds each column by name; every column it
     * reads must be listed, or getColumnIndex returns -1 for it.
     */
    public static final String[] ACCOUNT_COLUMNS = new String[] {"_id", "account_name", "folders_refresh_date",
            "df_inbox_id", "df_calendar_id", "df_personal_contacts_id", "df_sent_id", "df_trash_id", "df_drafts_id",
            "local_drafts_id", "notes_id", "tasks_id",  "show_fav_view", "oof"};

    /**
     * Dates are stored as epoch milliseconds or SQL NULL, and the favourites flag as 1 or 0. The
     * caller supplies _id, so the row keeps the id the Account already has.
     */
    private static void insertAccountValues(long id, String name, Date foldersRefreshDate, String inboxId, String calendarId, String contactsId,
                            String sentId, String trashId, String draftsId, String localDraftsId, String notesId, String tasksId, boolean isAccountFavsFolderShown,
                            String oof) {

        ContentValues vals = new ContentValues();
        vals.put("_id", id);
        vals.put("account_name", name);
        vals.put("folders_refresh_date", foldersRefreshDate == null ? null : foldersRefreshDate.getTime());
        vals.put("df_inbox_id", inboxId);
        vals.put("df_calendar_id", calendarId);
        vals.put("df_personal_contacts_id", contactsId);
        vals.put("df_sent_id", sentId);
        vals.put("df_trash_id", trashId);
        vals.put("df_drafts_id", draftsId);
        vals.put("local_drafts_id", localDraftsId);
        vals.put("show_fav_view", isAccountFavsFolderShown ? 1 : 0);
        vals.put("notes_id", notesId);
        vals.put("tasks_id", tasksId);
        vals.put("oof", oof);

        Database.insert("accounts", vals);

    }

    public static void insertAccount(app.Lordelix.MobiMail.exchange.Account acct) {

        insertAccountValues(acct.getId(), acct.getAccountName(), acct.getFoldersRefreshDate(), acct.getInboxId(), acct.getCalendarId(),
                acct.getPersonalContactsId(), acct.getSentId(), acct.getTrashId(), acct.getDraftsId(), acct.getLocalDraftsId(),
                acct.getNotesId(), acct.getTasksId(), acct.isShowFavView(), acct.getOof());

    }

    /**
     * Reads the whole row first; if one exists, every column is overwritten from acct, otherwise a
     * new row with acct's id is inserted.
     */
    public static void saveAccount(app.Lordelix.MobiMail.exchange.Account acct) {

        if(getAccount(acct.getId()) != null) {

            updateAccountFields(acct);

        } else {

            insertAccount(acct);

        }

    }

    /**
     * Writes every column except _id, which only selects the row; the encodings match
     * insertAccountValues.
     */
    private static void updateAccountFields(app.Lordelix.MobiMail.exchange.Account acct) {

        String whereClause = "_id = ?";
        String[] whereArgs = new String[] {String.valueOf(acct.getId())};

        ContentValues vals = new ContentValues();
        vals.put("account_name", acct.getAccountName());
        vals.put("folders_refresh_date", acct.getFoldersRefreshDate() == null ? null : acct.getFoldersRefreshDate().getTime());
        vals.put("df_inbox_id", acct.getInboxId());
        vals.put("df_calendar_id", acct.getCalendarId());
        vals.put("df_personal_contacts_id", acct.getPersonalContactsId());
        vals.put("df_sent_id", acct.getSentId());
        vals.put("df_trash_id", acct.getTrashId());
        vals.put("df_drafts_id", acct.getDraftsId());
        vals.put("notes_id", acct.getNotesId());
        vals.put("tasks_id", acct.getTasksId());
        vals.put("local_drafts_id", acct.getLocalDraftsId());
        vals.put("show_fav_view", acct.isShowFavView() ? 1 : 0);
        vals.put("oof", acct.getOof());

        Database.update("accounts", vals, whereClause, whereArgs);

    }

    /**
     * Only the columns present in vals change; the caller must use the column names and encodings
     * above (millisecond dates, 1 or 0 flags).
     */
    public static void updateAccount(app.Lordelix.MobiMail.exchange.Account acct, ContentValues vals) {

        String whereClause = "_id = ?";
        String[] whereArgs = new String[] {String.valueOf(acct.getId())};

        Database.update("accounts", vals, whereClause, whereArgs);

    }

    /**
     * Changes show_fav_view alone and leaves the rest of the stored row as it was.
     */
    public static void setShowFavView(app.Lordelix.MobiMail.exchange.Account acct) {

        String whereClause = "_id = ?";
        String[] whereArgs = new String[] {String.valueOf(acct.getId())};

        ContentValues vals = new ContentValues();
        vals.put("show_fav_view", acct.isShowFavView() ? 1: 0);
        Database.update("accounts", vals, whereClause, whereArgs);

    }

    /**
     * Removes only the accounts row; its folders, calendars and queue entries go with it only
     * through the cascades declared in the schema.
     */
    public static void deleteAccount(app.Lordelix.MobiMail.exchange.Account acct) {

        String whereClause = "_id = ?";
        String[] whereArgs = new String[] {String.valueOf(acct.getId())};

        Database.delete("accounts", whereClause, whereArgs);

    }

    /**
     * Clears the account's folders and calendars through their own table classes but keeps the
     * accounts row; deleteAccount is the separate call that removes it.
     */
    public static void deleteAccountData(app.Lordelix.MobiMail.exchange.Account acct) {

        FolderTable.deleteByAccount(acct);
        CalendarCleaner.deleteCalendarsForAccount(acct);

    }

    /**
     * On an empty table moveToFirst leaves the cursor after the last row, so the loop body never
     * runs and an empty list comes back. The raw List holds Account objects.
     */
    public static List getAllAccounts() {

        List accts = new ArrayList();
        Cursor c = Database.query("accounts", ACCOUNT_COLUMNS, null, null, null);
        c.moveToFirst();

        while(!c.isAfterLast()) {

            accts.add(readAccount(c));
            c.moveToNext();

        }

        c.close();

        return accts;

    }

    /**
     * Expects the cursor to sit on a row that includes every column in ACCOUNT_COLUMNS.
     * show_fav_view counts as true only when it is exactly 1.
     */
    private static app.Lordelix.MobiMail.exchange.Account readAccount(Cursor c) {

        long id = c.getLong(c.getColumnIndex("_id"));

        app.Lordelix.MobiMail.exchange.Account a;

        a = new app.Lordelix.MobiMail.exchange.Account(id);

        a.setAccountName(c.getString(c.getColumnIndex("account_name")));

        a.setFoldersRefreshDate(c.getLong(c.getColumnIndex("folders_refresh_date")));

        a.setInboxId(c.getString(c.getColumnIndex("df_inbox_id")));

        a.setCalendarId(c.getString(c.getColumnIndex("df_calendar_id")));

        a.setPersonalContactsId(c.getString(c.getColumnIndex("df_personal_contacts_id")));

        a.setSentId(c.getString(c.getColumnIndex("df_sent_id")));

        a.setTrashId(c.getString(c.getColumnIndex("df_trash_id")));

        a.setDraftsId(c.getString(c.getColumnIndex("df_drafts_id")));

        a.setLocalDraftsId(c.getString(c.getColumnIndex("local_drafts_id")));

        a.setNotesId(c.getString(c.getColumnIndex("notes_id")));

        a.setTasksId(c.getString(c.getColumnIndex("tasks_id")));

        boolean isAccountFavsFolderShown = c.getInt(c.getColumnIndex("show_fav_view")) == 1;
        a.setShowFavView(isAccountFavsFolderShown);

        a.setOof(c.getString(c.getColumnIndex("oof")));

        return a;

    }

    private static Cursor queryAccounts(String[] cols, String where, String[] whereArgs) {

        return Database.query("accounts", cols, where, whereArgs, null);

    }

    public static app.Lordelix.MobiMail.exchange.Account findById(long id) {

        return getAccount(id);

    }

    /**
     * Returns null when no row has this id; the cursor is closed either way.
     */
    public static app.Lordelix.MobiMail.exchange.Account getAccount(long id) {

        String where = "_id = ?";
        String[] whereArgs = new String[] {String.valueOf(id)};

        Cursor c = queryAccounts(ACCOUNT_COLUMNS, where, whereArgs);
        c.moveToFirst();

        app.Lordelix.MobiMail.exchange.Account a = null;

        if(!c.isAfterLast()) {

            a = readAccount(c);

        }

        c.close();

        return a;

    }

}
