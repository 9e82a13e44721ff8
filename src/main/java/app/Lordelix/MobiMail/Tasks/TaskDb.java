/*
 * Maps Task objects to and from rows of the tasks table through the Database helper. insertTask
 * feeds putTaskValues positionally, and updateTask rewrites every column except _id and
 * account_id; saveTask chooses between them by looking up the local id first. Reads use queryTasks
 * with COLUMNS and convert the current cursor row through readTask and readTaskFields. Booleans
 * are stored as 1 or 0 and dates as epoch milliseconds; a missing date is written as NULL, and a
 * stored 0 is read back as no date. Deletion is either immediate or a delete_scheduled flag, and
 * both first clear cached attachment files.
 */
package app.Lordelix.MobiMail.Tasks;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Calendar;

import app.Lordelix.MobiMail.database.Database;
import app.Lordelix.MobiMail.exchange.EmailAttachment;

/**
 * Provides access to the tasks DB table.
 */
public final class TaskDb {

    /** Columns of the tasks table */
    public static final String[] COLUMNS = new String[]{
            "_id",
            "account_id",
            "folder_id",
            "subject",
            "body",
            "has_attachments",
            "size",
            "item_class",
            "categories",
            "exchange_id",
            "exchange_change_key",
            "delete_scheduled",
            "has_reminder",
            "reminder_date",
            "is_complete",
            "complete_date",
            "is_recurring",
            "start_date",
            "due_date",
            "status",
            "percent_complete",
            "total_work",
            "actual_work",
            "mileage",
            "sensitivity",
            "importance"
    };

    /**
     * Builds a full row, primary key included, from positional arguments and inserts it into
     * tasks. Booleans become 1 or 0, and each Calendar becomes its epoch milliseconds or NULL when
     * absent; a null dueDate, for example, leaves due_date NULL.
     */
    private static void putTaskValues(
            String id, long accountId, String folderId, String subject, String body,
            boolean isFlagged, int size, String itemClass, String categories,
            String exchangeId, String exchangeChangeKey,
            boolean isUpdated, boolean isReminderSet,
            Calendar reminderDate, boolean isComplete, Calendar completeDate,
            boolean isRecurring, Calendar startDate,
            Calendar dueDate, String status, int percentComplete, int totalWork,
            int actualWork, String mileage, String sensitivity,
            String importance) {
        ContentValues values = new ContentValues();

        values.put("_id", id);
        values.put("account_id", accountId);
        values.put("folder_id", folderId);
        values.put("subject", subject);
        values.put("body", body);
        // The isFlagged argument is stored in has_attachments, which readTaskFields reads back
        // through setFlaggedValue.
        values.put("has_attachments", isFlagged ? 1 : 0);
        values.put("size", size);
        values.put("item_class", itemClass);
        values.put("categories", categories);
        values.put("exchange_id", exchangeId);
        values.put("exchange_change_key", exchangeChangeKey);
        // The isUpdated argument is stored in delete_scheduled, a column that scheduleDelete also
        // sets and that readTaskFields passes to setUpdated.
        values.put("delete_scheduled", isUpdated ? 1 : 0);
        values.put("has_reminder", isReminderSet ? 1 : 0);
        // getTimeInMillis gives epoch milliseconds, the form readTaskFields converts back.
        values.put("reminder_date", reminderDate == null ? null : reminderDate
                        .getTimeInMillis());
        values.put("is_complete", isComplete ? 1 : 0);
        values.put("complete_date", completeDate == null ?
                null : completeDate.getTimeInMillis());
        values.put("is_recurring", isRecurring ? 1 : 0);
        values.put("start_date", startDate == null ? null : startDate
                        .getTimeInMillis());
        values.put("due_date", dueDate == null ?
                null : dueDate.getTimeInMillis());
        values.put("status", status);
        values.put("percent_complete", percentComplete);
        values.put("total_work", totalWork);
        values.put("actual_work", actualWork);
        values.put("mileage", mileage);
        values.put("sensitivity", sensitivity);
        values.put("importance", importance);

        // No existence check is made here; saveTask is the caller that checks first.
        Database.insert("tasks", values);
    }

    /**
     * Saves a task to the DB. If the DB contains a task with the same local
     * id, that task is updated, otherwise the task is inserted.
     *
     * @param task
     *            Task to save
     */
    public static void saveTask(Task task) {
        // Existence is decided by the local _id alone. A match leads to updateTask, which also
        // matches on account_id.
        Task original = findTaskById(task.getLocalId());

        if (original == null) insertTask(task);
        else updateTask(task);
    }

    /**
     * Inserts a new task into the DB and does not check if the item already
     * exists.
     *
     * @param task
     *            Task to insert
     */
    public static void insertTask(Task task) {
        // Arguments are positional and many share a type, so their order must follow the parameter
        // list of putTaskValues exactly. Swapping, say, subject and body still compiles but writes
        // each into the other's column.
        putTaskValues(
                task.getLocalId(),
                task.getAccountId(),
                task.getFolderId(),
                task.getSubject(),
                task.getBody(),
                task.isFlagged(),
                task.getSize(),
                task.getItemClass(),
                task.getCategories(),
                task.getExchangeId(),
                task.getExchangeChangeKey(),
                task.isUpdated(),
                task.isReminderSet(),
                task.getReminderDate(),
                task.isComplete(),
                task.getCompleteDate(),
                task.isRecurring(),
                task.getStartDate(),
                task.getDueDate(),
                task.getStatus(),
                task.getPercentComplete(),
                task.getTotalWork(),
                task.getActualWork(),
                task.getMileage(),
                task.getSensitivity(),
                task.getImportance());
    }

    /**
     * Replaces the current task in DB with the passed task
     * @param task Task to save
     */
    public static void updateTask(Task task) {
        // Both account and local id must match. If no row matches, the update changes nothing and
        // nothing is inserted.
        final String where = "account_id = ? AND _id = ?";

        String[] whereArgs = new String[]{
                String.valueOf(task.getAccountId()), task.getLocalId()};

        // Every column except _id and account_id is rewritten, so the row keeps its identity.
        // has_attachments comes from getFlaggedValue here, while insertTask uses isFlagged.
        ContentValues values = new ContentValues();
        values.put("folder_id", task.getFolderId());
        values.put("subject", task.getSubject());
        values.put("body", task.getBody());
        values.put("has_attachments", task.getFlaggedValue());
        values.put("size", task.getSize());
        values.put("item_class", task.getItemClass());
        values.put("categories", task.getCategories());
        values.put("exchange_id", task.getExchangeId());
        values.put("exchange_change_key", task.getExchangeChangeKey());
        values.put("delete_scheduled", task.isUpdated() ? 1 : 0);
        values.put("has_reminder", task.isReminderSet() ? 1 : 0);
        values.put("reminder_date", task.getReminderDate() == null ?
                null : task.getReminderDate().getTimeInMillis());
        values.put("is_complete", task.isComplete() ? 1 : 0);
        values.put("complete_date", task.getCompleteDate() == null ?
                null : task.getCompleteDate().getTimeInMillis());
        values.put("is_recurring", task.isRecurring() ? 1 : 0);
        values.put("start_date", task.getStartDate() == null ?
                null : task.getStartDate().getTimeInMillis());
        values.put("due_date", task.getDueDate() == null ?
                null : task.getDueDate().getTimeInMillis());
        values.put("status", task.getStatus());
        values.put("percent_complete", task.getPercentComplete());
        values.put("total_work", task.getTotalWork());
        values.put("actual_work", task.getActualWork());
        values.put("mileage", task.getMileage());
        values.put("sensitivity", task.getSensitivity());
        values.put("importance", task.getImportance());

        Database.update("tasks", values, where, whereArgs);
    }

    /**
     * Writes only the columns present in values and matches by _id alone, so the keys must be
     * tasks column names.
     */
    public static void updateTaskValues(Task task, ContentValues values) {
        String[] whereArgs = new String[]{task.getLocalId()};
        Database.update("tasks", values, "_id = ?", whereArgs);
    }

    /**
     * Deletes the cached files of the task and the task itself
     *
     * @param task
     *            Task that needs to be deleted
     */
    public static void deleteTask(Task task) {
        // Cached attachment files, found by account and exchange id, are removed first; the row
        // itself is then deleted by local _id.
        EmailAttachment.deleteCachedFiles(
                task.getAccountId(), task.getExchangeId());

        final String where = "_id = ?";
        String[] args = new String[]{
                task.getLocalId()
        };

        Database.delete("tasks", where, args);
    }

    /**
     * Soft delete: the cached files are removed as in deleteTask, but the row stays and only
     * delete_scheduled is set to 1, which readTaskFields passes to setUpdated.
     */
    public static void scheduleDelete(Task task) {
        EmailAttachment.deleteCachedFiles(
                task.getAccountId(), task.getExchangeId());

        final String where = "_id = ?";
        String[] args = new String[]{
                task.getLocalId()
        };

        ContentValues values = new ContentValues();
        values.put("delete_scheduled", 1);

        Database.update("tasks", values, where, args);
    }

    /**
     * Returns the first row with this local id, or null when the cursor is null or empty. The
     * cursor is closed on both paths.
     */
    public static Task findTaskById(String id) {
        Task result = null;
        Cursor c = queryTasks(COLUMNS, "_id = ?",
                        new String[]{id});

        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            if (!c.isAfterLast()) result = readTask(c);
        }

        if (c != null) c.close();
        return result;
    }

    /**
     * Same lookup as findTaskById, but keyed on account_id and exchange_id instead of the local
     * id.
     */
    public static Task findTaskByExchangeId(long accountId, String exchangeId) {
        Task result = null;

        String[] selectionArgs = {
                String.valueOf(accountId),
                exchangeId
        };

        Cursor c = queryTasks(COLUMNS,
                        "account_id = ? AND exchange_id = ?", selectionArgs);

        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            if (!c.isAfterLast()) result = readTask(c);
        }

        if (c != null) c.close();
        return result;
    }

    /**
     * With an empty subQuery, lists the _id values of one account folder. Otherwise subQuery is
     * run as raw SQL with no bound arguments and must return an _id column. subQuery must not be
     * null, because equals is called on it. An empty or null cursor yields an empty list.
     */
    public static ArrayList listTaskIds(
            long accountId, String folderId, String subQuery) {
        ArrayList ids = new ArrayList();
        Cursor c = null;

        if (subQuery.equals("")) {
            final String where = "account_id = ? AND folder_id = ?";

            String[] whereArgs = new String[]{String.valueOf(accountId),
                    folderId};

            c = Database.query("tasks", new String[]{"_id"},
                            where, whereArgs, null);
        }
        else c = Database.rawQuery(subQuery, null);

        if (c != null && c.getCount() > 0) {
            c.moveToFirst();

            while (!c.isAfterLast()) {
                // Each id is read as a String from the _id column, found by name.
                ids.add(c.getString(c.getColumnIndex("_id")));
                c.moveToNext();
            }
        }

        if (c != null) c.close();
        return ids;
    }

    /**
     * Counts rows through the same two selection paths as listTaskIds. An empty subQuery counts
     * the folder's tasks, and a null or empty cursor gives 0.
     */
    public static long countTasks(
            long accountId, String folderId, String subQuery) {
        long count = 0;
        Cursor c = null;

        if (subQuery.equals("")) {
            final String where = "account_id = ? AND folder_id = ?";

            String[] whereArgs = new String[]{String.valueOf(accountId),
                    folderId};

            c = Database.query("tasks",
                    new String[]{"_id"}, where, whereArgs, null);
        }
        else c = Database.rawQuery(subQuery, null);

        if (c != null && c.getCount() > 0) count = c.getCount();

        if (c != null) c.close();
        return count;
    }

    /**
     * Gives the same result as countTasks with an empty subQuery, returned as an int.
     */
    public static int countTasksInFolder(long accountId, String folderId) {
        int result = 0;
        String where = "account_id = ? AND folder_id = ?";
        String[] whereArgs = new String[]{
                String.valueOf(accountId), folderId
        };

        Cursor c = Database.query("tasks", new String[]{"_id"},
                        where, whereArgs, null);

        if (c != null && c.getCount() > 0) result = c.getCount();
        if (c != null) c.close();

        return result;
    }

    /**
     * Returns a cursor over the exchange ids, exchange change keys and folder
     * ids of the tasks in this folder.
     *
     * @param accountId
     *            Account whose data is to be fetched
     * @param folderId
     *            Folder whose content is to be fetched
     * @return Cursor pointing to rows in the given folder
     */
    public static Cursor getSyncCursor(long accountId, String folderId) {
        String[] selectionArgs = new String[]{
                String.valueOf(accountId), folderId
        };

        // The cursor is returned open; the caller owns it and must close it.
        return Database.query("tasks",
                new String[]{"exchange_id",
                        "exchange_change_key", "folder_id"},
                        "account_id = ? AND folder_id = ? ",
                        selectionArgs, null);
    }

    /**
     * Reads the row the cursor currently points at, so the caller must first position it with
     * moveToFirst or moveToNext.
     */
    private static Task readTask(Cursor c) {
        Task result = new Task();
        readTaskFields(c, result);

        return result;
    }

    /**
     * Each column is looked up by name, so the order of COLUMNS does not affect reading, but every
     * name read here must be selected by the query.
     */
    private static void readTaskFields(Cursor c, Task task) {
        task.setLocalId(c.getString(c
                .getColumnIndex("_id")));

        task.setAccountId(c.getLong(c
                .getColumnIndex("account_id")));

        task.setFolderId(c.getString(c
                .getColumnIndex("folder_id")));

        task.setSubject(c.getString(c
                .getColumnIndex("subject")));

        task.setBody(c.getString(c
                .getColumnIndex("body")));

        // has_attachments is passed raw to setFlaggedValue, mirroring the getFlaggedValue write in
        // updateTask.
        task.setFlaggedValue(c.getInt(c
                .getColumnIndex("has_attachments")));

        task.setSize(c.getInt(c
                .getColumnIndex("size")));

        task.setItemClass(c.getString(c
                .getColumnIndex("item_class")));

        task.setCategories(c.getString(c
                .getColumnIndex("categories")));

        task.setExchangeId(c.getString(c
                .getColumnIndex("exchange_id")));

        task.setExchangeChangeKey(c.getString(c
                .getColumnIndex("exchange_change_key")));

        // delete_scheduled is passed to setUpdated as its raw integer.
        task.setUpdated(c.getInt(c
                .getColumnIndex("delete_scheduled")));

        // A flag reads as true only when the stored value is exactly 1; any other integer, such as
        // 2, gives false.
        task.setReminderSet(c.getInt(c
                .getColumnIndex("has_reminder")) == 1);

        Long reminderDate = c.getLong(c
                .getColumnIndex("reminder_date"));

        // A stored 0 means no date and becomes null before it reaches the setter, so the epoch
        // instant itself cannot be kept as a date.
        if (reminderDate != null && reminderDate == 0) reminderDate = null;
        task.setReminderDate(reminderDate);

        task.setComplete(c.getInt(c
                .getColumnIndex("is_complete")) == 1);

        Long completeDate = c.getLong(c
                .getColumnIndex("complete_date"));

        // Same 0-means-no-date rule as reminder_date; start_date and due_date below follow it too.
        if (completeDate != null && completeDate == 0) completeDate = null;
        task.setCompleteDate(completeDate);

        task.setRecurring(c.getInt(c
                .getColumnIndex("is_recurring")) == 1);

        Long startDate = c.getLong(c
                .getColumnIndex("start_date"));

        if (startDate != null && startDate == 0) startDate = null;
        task.setStartDate(startDate);

        Long dueDate = c.getLong(c
                .getColumnIndex("due_date"));

        if (dueDate != null && dueDate == 0) dueDate = null;
        task.setDueDate(dueDate);

        task.setStatus(c.getString(c
                .getColumnIndex("status")));

        task.setPercentComplete(c.getInt(c
                .getColumnIndex("percent_complete")));

        task.setTotalWork(c.getInt(c
                .getColumnIndex("total_work")));

        task.setActualWork(c.getInt(c
                .getColumnIndex("actual_work")));

        task.setMileage(c.getString(c
                .getColumnIndex("mileage")));

        task.setSensitivity(c.getString(c
                .getColumnIndex("sensitivity")));

        task.setImportance(c.getString(c
                .getColumnIndex("importance")));

    }

    /**
     * Shared query for the lookups. It passes no ordering, so when several rows match, the first
     * row is whichever the database returns first.
     */
    private static Cursor queryTasks(String[] columns, String where,
            String[] args) {
        return Database.query("tasks", columns, where, args, null);
    }
}
