/*
 * Reads and deletes rows of the task_atts table and turns them into EmailAttachment objects. The
 * query methods select ATTACHMENT_COLUMNS, and readAttachment maps each column to a setter by
 * name, so findAttachment and queryAttachments share one row mapping. A lookup returns either the
 * first matching row or a map keyed by attachment id. Each query method opens and closes its own
 * cursor, so no state is kept between calls.
 */
package app.Lordelix.MobiMail.Tasks;

import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;

import app.Lordelix.MobiMail.database.Database;
import app.Lordelix.MobiMail.exchange.EmailAttachment;

/**
 * Provides access to the task attachments DB table.
 */
public final class TaskAttachmentDb {

    /** Name of the attachments DB table */
    private static final String TABLE_NAME = "task_atts";

    /**
     * Columns selected by the queries. readAttachment looks each one up by name, so their order
     * here does not matter, but each name it reads must be listed.
     */
    private static final String[] ATTACHMENT_COLUMNS = new String[]{
            "_id",
            "account_id",
            "task_id",
            "temp_name",
            "display_name",
            "type",
            "temp_file_path",
            "perm_file_path",
            "content_id"
    };

    /**
     * Removes one row matched by attachment id alone; account and task are not checked.
     */
    public static void deleteAttachment(EmailAttachment attachment) {
        String[] args = new String[]{
                attachment.getAttachmentId()
        };

        Database.delete(TABLE_NAME, "_id = ?", args);
    }

    /**
     * key is placed into the SQL text as a column name, while value is bound as an argument, so
     * key must be one of the table's columns. Returns the first matching row, or null when nothing
     * matches.
     */
    public static EmailAttachment findAttachment(String key, String value) {
        EmailAttachment result = null;
        Cursor c = queryCursor(ATTACHMENT_COLUMNS,
                key + " = ?", new String[]{value});
        c.moveToFirst();

        if (!c.isAfterLast()) result = readAttachment(c);
        c.close();

        return result;
    }

    /**
     * exchangeId is matched against the task_id column.
     */
    public static Map getAttachmentsByTask(long accountId, String exchangeId) {
        Map m = queryAttachments(accountId, exchangeId, "display_name ASC ");

        return m;
    }

    @SuppressWarnings("rawtypes")
    private static Map queryAttachments(
            long accountId, String taskId, String orderBy) {
        Map m = new HashMap();

        String[] args = new String[]{
                String.valueOf(accountId), taskId
        };

        Cursor c = Database.query(TABLE_NAME, ATTACHMENT_COLUMNS,
                "account_id = ? AND task_id = ?", args, orderBy);
        c.moveToFirst();

        while (!c.isAfterLast()) {
            EmailAttachment attachment = readAttachment(c);
            m.put(attachment.getAttachmentId(), attachment);
            c.moveToNext();
        }

        c.close();

        return m;
    }

    /**
     * account_id is stored through setMessageId and task_id through setItemId.
     */
    private static EmailAttachment readAttachment(Cursor c) {
        EmailAttachment result = new EmailAttachment(-1L);

        result.setAttachmentId(c.getString(c
                .getColumnIndex("_id")));

        result.setMessageId(c.getLong(c
                .getColumnIndex("account_id")));

        result.setItemId(c.getString(c
                .getColumnIndex("task_id")));

        result.setTempName(c.getString(c
                .getColumnIndex("temp_name")));

        result.setFileName(c.getString(c
                .getColumnIndex("display_name")));

        result.setMimeType(c.getString(c
                .getColumnIndex("type")));

        result.setCacheDir(c.getString(c
                .getColumnIndex("temp_file_path")));

        result.setFileDir(c.getString(c
                .getColumnIndex("perm_file_path")));

        result.setContentId(c.getString(c
                .getColumnIndex("content_id")));

        return result;
    }

    private static Cursor queryCursor(String[] columns, String where,
            String[] args) {
        return Database.query(TABLE_NAME, columns, where, args, null);
    }
}
