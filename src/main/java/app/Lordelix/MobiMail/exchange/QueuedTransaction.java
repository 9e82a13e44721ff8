/*
 * Queues mail, note and task operations for an Exchange account and replays them against the
 * server later. The enqueue methods pack an operation's arguments into JSON text of the form
 * {"parameters":[...]}. They hand that text, with the account, folder and numeric type code, to
 * AddEmailRunnable on a new thread. clearFolderQueue starts a replay pass through processQueue,
 * which sends one row at a time to dispatchTransaction and then walks on to the next row, while
 * the static processing flag tells every caller whether a pass is running. Each exec handler
 * decodes its row's slots, calls the EwsMailBase service and reads the text report to decide the
 * row's fate. Rows are removed on success or on most errors and kept with a failed date on the
 * three network error reports; some handlers also update local notes or tasks and post a
 * notification.
 */
package app.Lordelix.MobiMail.exchange;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.AppServices.ToggleValue;
import app.Lordelix.MobiMail.DrawableRes;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.Notes.Note;
import app.Lordelix.MobiMail.Notes.NoteDao;
import app.Lordelix.MobiMail.ResourceIds;
import app.Lordelix.MobiMail.Tasks.Task;
import app.Lordelix.MobiMail.Tasks.TaskDb;
import app.Lordelix.MobiMail.database.ConnectionDb;
import app.Lordelix.MobiMail.database.EwsQueueDb;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * One instance carries one queue row as EwsQueueDb hands it back; the static methods both write
 * new rows and replay stored ones.
 */
public class QueuedTransaction {
    /**
     * True while a processQueue pass runs; clearFolderQueue reads it so it does not start a second
     * pass, and spins on it until another thread's pass ends (volatile, so the spin sees the end).
     */
    static volatile boolean processing = false;

    /** Marks a queue pass as running; true when this caller started it, false while one runs. */
    static boolean startPass() {
        // Testing and setting under the class lock means two callers cannot both see false and
        // both start a pass.
        synchronized (QueuedTransaction.class) {
            if (processing)
                return false;
            // From here until processQueue finds no further row, clearFolderQueue callers on other
            // threads wait instead of starting their own pass.
            processing = true;
            return true;
        }
    }

    final static String LOG_TAG = QueuedTransaction.class.getName();
    /**
     * Row id. processQueue hands it to getNextAfterId to find the following row, and
     * keepFailedTransaction treats -1 as no row.
     */
    private long id;
    /**
     * Package-private and read by the exec handlers through getFolderId to name the source folder
     * in service calls.
     */
    String folderId;
    private long retryTime;
    /**
     * Type code that dispatchTransaction maps to one handler; only 1000 to 1014 have a case there.
     */
    private int type;
    /**
     * JSON text with one "parameters" array, as built by enqueueWithType. Each exec handler reads
     * its own slot layout from that array, so writer and reader must agree on the positions.
     */
    private String parameters;
    private long timestamp;
    private String lastError;

    public final long getId() {
        return id;
    }

    public final void setId(long id) {
        this.id = id;
    }

    private String getFolderId() {
        return folderId;
    }

    public final void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public final void setRetryTime(long retryTime) {
        this.retryTime = retryTime;
    }

    /**
     * Read only by dispatchTransaction to choose the handler.
     */
    private int getType() {
        return type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    /**
     * Read by each handler through AppUtils.getJsonArray under the "parameters" key.
     */
    private String getParameters() {
        return parameters;
    }

    public final void setParameters(String parameters) {
        this.parameters = parameters;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final void setLastError(String error) {
        this.lastError = error;
    }

    public static ToggleValue enqueueDefault(
            long accountId, String folderId, String... params) {
        if (DebugFlags.enabled) AppUtils.logDebug(LOG_TAG, "add B start...");
        if (DebugFlags.enabled) AppUtils.logDebug(LOG_TAG, "add B end...");
        // 1005 is the "toggle read state of many messages" transaction
        return enqueueWithType(accountId, folderId, 1005, params);
    }

    public static ToggleValue enqueueWithCheckedIdsAndKeys(
            long accountId,
            String folderId,
            int type,
            @SuppressWarnings("rawtypes") ArrayList checkedIds,
            @SuppressWarnings("rawtypes") ArrayList checkedKeys,
            ContentValues values) {
        if (DebugFlags.enabled) AppUtils.logDebug(LOG_TAG, "add C1 start...");
        // Sized for the two encoded list slots plus a key slot and a value slot per entry. With 3
        // entries there are 2 + 3*2 = 8 slots: keys at 2, 4 and 6, values at 3, 5 and 7.
        String[] parameters = new String[2 + values.size() *2];
        int comp = 0;
        // If building or encoding either list throws, the exception is only logged, slots 0 and 1
        // stay null, and the pairs are still written.
        try {
            // Slot 0 is the encoded text of {"checkedIds":[...]}. The many-item email handlers
            // decode it and read the array back under the same key.
            JSONObject mJson = new JSONObject();
            JSONArray mJA = new JSONArray(checkedIds);
            mJson.put("checkedIds", mJA);
            parameters[0] = AppUtils.encode(mJson.toString());

            // Slot 1 holds the change keys under "checkedCKs". Readers take the key at the same
            // index as each id, so this list needs at least as many entries as the ids, in the
            // same order.
            mJson = new JSONObject();
            mJA = new JSONArray(checkedKeys);
            mJson.put("checkedCKs", mJA);
            parameters[1] = AppUtils.encode(mJson.toString());

        } catch (Exception ex) {
            AppUtils.logException(LOG_TAG, ex);
        }
        // Pairs start after the two fixed slots, matching the readers that loop from index 2 in
        // steps of 2.
        comp = 2;
        // Iterates the entries of values; each key and value are copied and the entry is then
        // removed through this iterator.
        Iterator<Map.Entry<String, Object>> it = values.valueSet().iterator();
        while (it.hasNext()) {
            @SuppressWarnings("rawtypes")
            Map.Entry pairs = (Map.Entry) it.next();
            parameters[comp++] = pairs.getKey().toString();
            // String, Integer, Long and Boolean values are written as text and a null value (a
            // task's empty date) as null. The readers pair slots strictly by position, so every
            // key needs its value slot.
            if (pairs.getValue() == null) {
                parameters[comp++] = null;
            } else if( pairs.getValue() instanceof String) {
                parameters[comp++] = pairs.getValue().toString();
            } else if( pairs.getValue() instanceof Integer) {
                parameters[comp++] = String.valueOf((Integer)pairs.getValue());
            } else if(pairs.getValue() instanceof Long) {
                parameters[comp++] = String.valueOf((Long)pairs.getValue());
            } else if(pairs.getValue() instanceof Boolean) {
                parameters[comp++] = String.valueOf((Boolean)pairs.getValue());
            }
            // Removing through the iterator empties the caller's ContentValues, so values cannot
            // be reused after the call.
            it.remove();
        }
        if (DebugFlags.enabled) AppUtils.logDebug(LOG_TAG, "add C1 end...");
        // The finished array becomes the row's "parameters" list; the type code decides which
        // handler later reads it.
        return enqueueWithType(accountId, folderId, type, parameters);
    }

    public static ToggleValue enqueueWithCheckedIds(long accountId,
            String folderId,
            int type,
            @SuppressWarnings("rawtypes") ArrayList checkedIds,
            ContentValues values) {
        if (DebugFlags.enabled) AppUtils.logDebug(LOG_TAG, "add C2 start...");
        // One fixed slot for the encoded ids, then the pairs. With 2 entries there are 1 + 2*2 = 5
        // slots: keys at 1 and 3, values at 2 and 4. The note and task handlers loop from index 1
        // to match.
        String[] parameters = new String[1 + values.size() *2];
        int comp = 0;
        // A failure here is only logged and leaves slot 0 null; the pairs are still written after
        // it.
        try {
            JSONObject mJson = new JSONObject();
            JSONArray mJA = new JSONArray(checkedIds);
            mJson.put("checkedIds", mJA);
            parameters[0] = AppUtils.encode(mJson.toString());
        } catch (Exception ex) {
            AppUtils.logException(LOG_TAG, ex);
        }
        // Pairs start at slot 1 because this layout has no change-key list; the note and task
        // handlers look up change keys from local rows instead.
        comp = 1;
        Iterator<Map.Entry<String, Object>> it = values.valueSet().iterator();
        while (it.hasNext()) {
            @SuppressWarnings("rawtypes")
            Map.Entry pairs = (Map.Entry) it.next();
            parameters[comp++] = pairs.getKey().toString();
            // A null value keeps its slot too, or every later pair shifts by one.
            if (pairs.getValue() == null) {
                parameters[comp++] = null;
            } else if( pairs.getValue() instanceof String) {
                parameters[comp++] = pairs.getValue().toString();
            } else if( pairs.getValue() instanceof Integer) {
                parameters[comp++] = String.valueOf((Integer)pairs.getValue());
            } else if(pairs.getValue() instanceof Long) {
                parameters[comp++] = String.valueOf((Long)pairs.getValue());
            } else if(pairs.getValue() instanceof Boolean) {
                parameters[comp++] = String.valueOf((Boolean)pairs.getValue());
            }
            // Entries are removed as they are copied, leaving the caller's ContentValues empty.
            it.remove();
        }
        if (DebugFlags.enabled) AppUtils.logDebug(LOG_TAG, "add C2 end...");
        return enqueueWithType(accountId, folderId, type, parameters);
    }

    /**
     * Wraps the given slots, nulls included, in order into {"parameters":[...]} and starts a
     * thread running AddEmailRunnable with that text. The result is enabled once the thread has
     * started; it carries no word on what that thread later does. On an exception the result stays
     * as constructed apart from its value, which is set to the error text.
     */
    public static ToggleValue enqueueWithType(long accountId, String folderId,
            int type, String... parameters) {
        if (DebugFlags.enabled) AppUtils.logDebug(LOG_TAG, "add D start...");
        ToggleValue mToggleReturn = new ToggleValue();
        try {
            ArrayList<String> mNewParams = new ArrayList<String>();
            // Copied into a list so JSONArray can be built from a collection; positions are kept,
            // which the handlers rely on.
            for (int i = 0; i < parameters.length; i++) {
                mNewParams.add(parameters[i]);
            }
            JSONObject mJson = new JSONObject();
            JSONArray mJA = new JSONArray(mNewParams);
            mJson.put("parameters", mJA);
            // AddEmailRunnable runs on this new thread, so the caller returns at once and never
            // learns of a later failure there.
            Thread outerThread = new Thread(
                    new AddEmailRunnable(accountId, folderId, type, mJson.toString()));
            outerThread.start();
            mToggleReturn.setEnabled(true);
        } catch (Exception ex) {
            AppUtils.logException(LOG_TAG, ex);

            // An exception without a message gives the text of resource global_18 instead, so the
            // caller still gets a reason to show.
            if (ex.getMessage() == null)
                mToggleReturn.setValue(MobiMailApp.getAppContext().getString(ResourceIds.global_18));
            else
                mToggleReturn.setValue(ex.getMessage());
        }

        if (DebugFlags.enabled) AppUtils.logDebug(LOG_TAG, "add D end...");
        return mToggleReturn;
    }

    /**
     * Queues an operation on the checked items of a folder (the note and task screens' name for
     * enqueueWithCheckedIds).
     */
    public static ToggleValue execute(long accountId, String folderId, int type,
            @SuppressWarnings("rawtypes") ArrayList checkedIds, ContentValues values) {
        return enqueueWithCheckedIds(accountId, folderId, type, checkedIds, values);
    }

    /**
     * True when the folder has no queued operations left, after replaying them (see
     * clearFolderQueue); a folder is only synced from the server then.
     */
    public static boolean canExecute(long accountId, String folderId) {
        return clearFolderQueue(accountId, folderId);
    }

    /**
     * Drops every queued row that has failed at least once (failed_date other than -1).
     */
    public static void clearFailedTransactions() {
        if (DebugFlags.enabled) AppUtils.logDebug(LOG_TAG, "clearFailedTransactions start...");

        EwsQueueDb.removeFailedItems();

        if (DebugFlags.enabled) AppUtils.logDebug(LOG_TAG, "clearFailedTransactions end...");
    }

    /**
     * Replays queued rows when the folder has any and reports whether none remain. Worked case: a
     * folder with three rows where two succeed and one gets a timeout report keeps that row with a
     * failed date, so the recount finds 1 and the method returns false.
     */
    public static boolean clearFolderQueue(long accountId, String folderId) {
        boolean succeed = false;

        if (DebugFlags.enabled) AppUtils.logDebug(LOG_TAG, "folderQueueClear start...");

        // An empty folder returns true at once without touching the processing flag.
        if (EwsQueueDb.countForFolder(accountId, folderId) > 0) {
            if (DebugFlags.enabled) AppUtils.logDebug(LOG_TAG, "Queue items to clear...");

            // Only the caller that flips the flag runs a pass, on its own thread; a caller that
            // finds a pass already running goes straight to the wait below.
            if (startPass()) {
                // The pass begins at the folder's first row; the rows after it are chosen by
                // processQueue.
                QueuedTransaction q = EwsQueueDb.getFirstForFolder(accountId, folderId);
                // If the row was gone between the count and this read, no pass runs. The flag set
                // by startPass has to be cleared on this branch, or the wait below would not end.
                if (q != null)
                    processQueue(accountId, q.getId());
                else
                    processing = false;
            }

            // wait until the running queue pass has finished
            while (processing) {
            }

            // Recount once the pass is over: rows kept with a failed date, or rows the pass did
            // not reach, make the result false.
            if (EwsQueueDb.countForFolder(accountId, folderId) > 0) {
                succeed = false;

                if (DebugFlags.enabled)
                    AppUtils.logDebug(LOG_TAG, "Queue not cleared...");

                if (DebugFlags.enabled)
                    AppUtils.logDebug(LOG_TAG, "folderQueueClear end...");

            } else {
                succeed = true;

                if (DebugFlags.enabled) AppUtils.logDebug(LOG_TAG, "Queue cleared...");

                if (DebugFlags.enabled) AppUtils.logDebug(LOG_TAG, "folderQueueClear end...");
            }
        } else {
            if (DebugFlags.enabled) AppUtils.logDebug(LOG_TAG, "No items in Queue...");

            if (DebugFlags.enabled) AppUtils.logDebug(LOG_TAG, "folderQueueClear end...");

            // Nothing was queued, so the folder counts as clear.
            succeed = true;
        }
        return succeed;
    }

    /**
     * Runs one row through dispatchTransaction and then calls itself for the next row, one nested
     * call per row, until nextQueueItemId returns -1.
     */
    public static void processQueue(long accountId, long queueId) {
        if (DebugFlags.enabled)
            AppUtils.logDebug(LOG_TAG, "processQueue start...");

        // Set again so that a direct caller who skipped startPass still marks a pass as running.
        processing = true;

        // dispatchTransaction catches any Exception from a handler, so a row that throws does not
        // end the pass; the walk carries on to the next row.
        dispatchTransaction(accountId, queueId);

        // continue with the item queued after this one, if any
        long nextId = nextQueueItemId(accountId, queueId);
        // The deepest call clears the flag when no row follows; the outer calls then only unwind
        // and log.
        if (nextId != -1)
            processQueue(accountId, nextId);
        else
            processing = false;

        if (DebugFlags.enabled)
            AppUtils.logDebug(LOG_TAG, "processQueue end...");
    }

    /**
     * Finds the row after queueId through EwsQueueDb.getNextAfterId, given the account and that id
     * but no folder. Returns -1 when there is none, which ends the pass.
     */
    private static long nextQueueItemId(long accountId, long queueId) {
        long rItem = -1;
        QueuedTransaction q = EwsQueueDb.getNextAfterId(accountId, queueId);

        if (q != null) {
            if (DebugFlags.enabled)
                AppUtils.logDebug(LOG_TAG, "execNextMethod end with Id...");

            // Only the id is passed on; processQueue reloads the full row through
            // dispatchTransaction.
            rItem = q.getId();
        } else {
            if (DebugFlags.enabled)
                AppUtils.logDebug(LOG_TAG, "execNextMethod no more to process...");
        }

        return rItem;
    }

    /**
     * Loads the row by id and calls the handler for its type with the account's settings from
     * ConnectionDb. A row that is already gone is ignored. A type outside 1000 to 1014 matches no
     * case, so the row stays queued untouched.
     */
    private static void dispatchTransaction(long accountId, long queueId) {

        if (DebugFlags.enabled)
            AppUtils.logDebug(LOG_TAG, "execNextMethod start...");

        QueuedTransaction q = null;

        try {
            // The row is reread here rather than passed in, so a handler sees the stored
            // parameters and folder.
            q = EwsQueueDb.getEwsQueueItemById(queueId);
            if (q != null) {
                // Each case maps one type code to one handler. A new type needs both a case here
                // and a handler that removes or keeps its row; without a case, its rows are never
                // removed by a pass.
                switch (q.getType()) {
                    case 1000:
                        execDeleteEmail(ConnectionDb.getConnectionById(accountId), q);
                        break;

                    case 1001:
                        execDeleteManyEmails(ConnectionDb.getConnectionById(accountId), q);
                        break;

                    case 1002:
                        execToggleIsRead(ConnectionDb.getConnectionById(accountId), q);
                        break;

                    case 1003:
                        execMoveEmail(ConnectionDb.getConnectionById(accountId), q);
                        break;

                    case 1004:
                        execMoveManyEmails(ConnectionDb.getConnectionById(accountId), q);
                        break;

                    case 1005:
                        execToggleManyIsRead(ConnectionDb.getConnectionById(accountId), q);
                        break;

                    case 1006:
                        execUpdateFlagState(ConnectionDb.getConnectionById(accountId), q);
                        break;

                    case 1007:
                        execUpdateManyFlagState(ConnectionDb.getConnectionById(accountId), q);
                        break;

                    case 1008:
                        execUpdateManyEmailCategories(ConnectionDb.getConnectionById(accountId), q);
                        break;

                    case 1009:
                        execUpdateManyNoteCategories(ConnectionDb.getConnectionById(accountId), q);
                        break;

                    case 1010:
                        execDeleteManyNotes(ConnectionDb.getConnectionById(accountId), q);
                        break;

                    case 1011:
                        execSaveNote(ConnectionDb.getConnectionById(accountId), q);
                        break;

                    case 1012:
                        execUpdateManyTaskCategories(ConnectionDb.getConnectionById(accountId), q);
                        break;

                    case 1013:
                        execDeleteManyTasks(ConnectionDb.getConnectionById(accountId), q);
                        break;

                    case 1014:
                        execSaveTask(ConnectionDb.getConnectionById(accountId), q);
                        break;
                }
            }
        } catch (Exception ex) {
            // Any Exception from a handler is logged and the row kept with a failed date. Examples
            // include a JSONException from a missing slot, a NumberFormatException from text that
            // should be numeric, or a call on a null lookup.
            AppUtils.logException(LOG_TAG, ex);
            String errorReason;

            // With no row loaded there is no id to mark, so nothing is recorded.
            if (q != null) {
                if (ex.getMessage() == null) {
                    errorReason = MobiMailApp.getAppContext().getString(ResourceIds.global_37);
                } else {
                    errorReason = ex.getMessage();
                }

                // The row is kept rather than removed, so clearFolderQueue still counts it.
                keepFailedTransaction(q.getId());
            }
        }
    }

    /**
     * Slots 0 and 1 are passed as strings, slot 2 as an int, and slot 3 is text placed before the
     * EWSQueue_01 string in the success notification. The report settles the row: not-found or
     * success removes it, the three network error reports keep it with a failed date, and any
     * other report or null removes it.
     */
    private static void execDeleteEmail(AccountSettings conn, QueuedTransaction transaction)
            throws JSONException {
        if (DebugFlags.enabled)
            AppUtils.logDebug(LOG_TAG, "execDeleteEmail start...");

        JSONArray mJA = AppUtils.getJsonArray(
                "parameters", transaction.getParameters());

        // The service object is chosen by the account id from the settings that
        // dispatchTransaction loaded.
        EwsMailBase ews = MobiMailApp.getEwsService(conn.getAccountId());
        String reportString = ews.deleteEmail(transaction
                        .getFolderId(), mJA.getString(0), mJA.getString(1),
                mJA.getInt(2));

        if (reportString != null) {
            // A not-found report is taken as done: the row is removed but no notification is sent.
            if (reportString
                    .contains("The specified object was not found in the store")) {
                EwsQueueDb.removeEwsQueueItem(transaction);
            } else if (reportString.contains("ResponseClass=\"Success\"")) {

                // On success the row is removed first, then the notification is posted.
                EwsQueueDb.removeEwsQueueItem(transaction);

                sendSuccessNotification(mJA.getString(3) + " "
                        + MobiMailApp.getAppContext().getResources().getString(ResourceIds.EWSQueue_01));
            } else if (reportString.equals("{ERR!}REPORT-NO-NETWORK")) {
                // No-network and timeout are exact matches, while bad-connection is a substring
                // match, so extra text around that marker still keeps the row.
                keepFailedTransaction(transaction
                        .getId());
            } else if (reportString.equals("{ERR!}REPORT-TIMEOUT")) {
                keepFailedTransaction(transaction
                        .getId());
            } else if (reportString.contains("{ERR!}REPORT-BAD-CONNECTION")) {
                keepFailedTransaction(transaction
                        .getId());
            } else {
                // Any other report also deletes the row, so the operation is not tried again.
                removeFailedTransaction(transaction);
            }
        } else {
            // A null report is treated like an unknown error and drops the row.
            removeFailedTransaction(transaction);
        }

        if (DebugFlags.enabled)
            AppUtils.logDebug(LOG_TAG, "execDeleteEmail end...");
    }

    /**
     * Reads the encoded id and key lists from slots 0 and 1 and the pairs from slot 2 on, the
     * layout written by enqueueWithCheckedIdsAndKeys, and deletes all those messages in one
     * service call.
     */
    @SuppressLint("DefaultLocale")
    private static void execDeleteManyEmails(AccountSettings conn, QueuedTransaction transaction)
            throws JSONException {
        if (DebugFlags.enabled)
            AppUtils.logDebug(LOG_TAG, "execDeleteManyEmails start...");

        JSONArray mJA = AppUtils.getJsonArray(
                "parameters", transaction.getParameters());

        // The slot text goes through AppUtils.decode before being parsed as JSON, matching
        // AppUtils.encode on the enqueue side.
        String params = mJA.getString(0);
        JSONArray mJaFromJson = AppUtils.getJsonArray("checkedIds",
                new String(AppUtils.decode(params)));

        String keysFromEncryption = mJA.getString(1);
        JSONArray mcksFromJson = AppUtils.getJsonArray("checkedCKs",
                new String(AppUtils.decode(keysFromEncryption)));

        ArrayList<String> newcks = new ArrayList<String>();
        ArrayList<String> newids = new ArrayList<String>();

        // Loops over the id count. A key list shorter than the id list throws JSONException here,
        // which dispatchTransaction turns into a kept, failed row.
        for (int i = 0; i < mJaFromJson.length(); i++) {
            newids.add(mJaFromJson.getString(i));
            newcks.add(mcksFromJson.getString(i));
        }

        ContentValues cv = new ContentValues();
        // Pairs are rebuilt with string values, whatever type they had when queued.
        for (int i = 2; i < mJA.length(); i += 2) {
            cv.put(mJA.getString(i), mJA.getString(i + 1));
        }

        EwsMailBase ews = MobiMailApp.getEwsService(conn.getAccountId());
        // deleteType must be among the pairs. If it is missing, getAsString gives null,
        // Integer.valueOf throws, and the row is kept as failed.
        String reportString = ews.deleteEmails(transaction.getFolderId(),
                newids, newcks, Integer.valueOf(cv.getAsString("deleteType")));

        if (reportString != null) {
            if (reportString
                    .contains("The specified object was not found in the store")) {
                EwsQueueDb.removeEwsQueueItem(transaction);
            } else if (reportString.contains("ResponseClass=\"Success\"")) {
                EwsQueueDb.removeEwsQueueItem(transaction);

                // The count is the number of ids sent; for three messages the text is "3 "
                // followed by the Folder_100 string and a space.
                String msg = String.format("%d %s ", newids.size(),
                        MobiMailApp.getAppContext().getString(ResourceIds.Folder_100));
                sendSuccessNotification(msg);
            } else if (reportString.equals("{ERR!}REPORT-NO-NETWORK")) {

                keepFailedTransaction(transaction
                        .getId());

            } else if (reportString.equals("{ERR!}REPORT-TIMEOUT")) {

                keepFailedTransaction(transaction
                        .getId());

            } else if (reportString.contains("{ERR!}REPORT-BAD-CONNECTION")) {

                keepFailedTransaction(transaction
                        .getId());

            } else {
                removeFailedTransaction(transaction);
            }
        } else {
            removeFailedTransaction(transaction);
        }

        if (DebugFlags.enabled)
            AppUtils.logDebug(LOG_TAG, "execDeleteManyEmails end...");
    }

    /**
     * Slots 0 to 2 go to moveEmail as strings, and slot 3 is text placed before the EWSQueue_02
     * string in the success notification.
     */
    private static void execMoveEmail(AccountSettings conn, QueuedTransaction transaction)
            throws JSONException {
        if (DebugFlags.enabled)
            AppUtils.logDebug(LOG_TAG, "execMoveEmail start...");

        JSONArray mJA = AppUtils.getJsonArray(
                "parameters", transaction.getParameters());

        EwsMailBase ews = MobiMailApp.getEwsService(conn.getAccountId());
        String reportString = ews.moveEmail(transaction
                        .getFolderId(), mJA.getString(0), mJA.getString(1),
                mJA.getString(2));

        if (reportString != null) {
            if (reportString
                    .contains("The specified object was not found in the store")) {
                EwsQueueDb.removeEwsQueueItem(transaction);
            } else if (reportString.contains("ResponseClass=\"Success\"")) {
                EwsQueueDb.removeEwsQueueItem(transaction);
                // Slot 3 is read only on success, so a row without it throws here after the row
                // has already been removed.
                sendSuccessNotification(mJA.getString(3) + " "
                        + MobiMailApp.getAppContext().getResources().getString(ResourceIds.EWSQueue_02));
            } else if (reportString.equals("{ERR!}REPORT-NO-NETWORK")) {
                keepFailedTransaction(transaction
                        .getId());
            } else if (reportString.equals("{ERR!}REPORT-TIMEOUT")) {
                keepFailedTransaction(transaction
                        .getId());
            } else if (reportString.contains("{ERR!}REPORT-BAD-CONNECTION")) {
                keepFailedTransaction(transaction
                        .getId());
            } else {
                removeFailedTransaction(transaction);
            }
        } else {
            removeFailedTransaction(transaction);
        }

        if (DebugFlags.enabled)
            AppUtils.logDebug(LOG_TAG, "execMoveEmail end...");
    }

    /**
     * Uses fixed slots rather than key/value pairs: 0 is the id, 1 the change key, 2 the flag
     * state, and 3 to 5 the completed, start and end dates. The last four are parsed from text
     * into the ContentValues the service reads. The single item is wrapped in one-element lists
     * for updateFlagState, the same call the many-item handler uses.
     */
    private static void execUpdateFlagState(AccountSettings conn, QueuedTransaction transaction)
            throws JSONException {

        if (DebugFlags.enabled)
            AppUtils.logDebug(LOG_TAG, "execUpdateFlagState start...");

        JSONArray mJA = AppUtils.getJsonArray(
                "parameters", transaction.getParameters());

        String id = mJA.getString(0);
        String k = mJA.getString(1);

        ArrayList<String> newids = new ArrayList<String>();
        newids.add(id);
        ArrayList<String> newcks = new ArrayList<String>();
        newcks.add(k);

        ContentValues cv = new ContentValues();
        // Integer.valueOf and Long.valueOf throw on non-numeric text, which dispatchTransaction
        // catches and records as a failure.
        cv.put("flag_state", Integer.valueOf(mJA.getString(2)));
        cv.put("flag_completed_date", Long.valueOf(mJA.getString(3)));
        cv.put("flag_start_date", Long.valueOf(mJA.getString(4)));
        cv.put("flag_end_date", Long.valueOf(mJA.getString(5)));

        EwsMailBase ews = MobiMailApp.getEwsService(conn.getAccountId());

        String reportString = ews.updateFlagState(newids, newcks, cv);
        if (reportString != null) {
            if (reportString
                    .contains("The specified object was not found in the store")) {
                EwsQueueDb.removeEwsQueueItem(transaction);
            } else if (reportString.contains("ResponseClass=\"Success\"")) {
                // Flag changes post no notification on success.
                EwsQueueDb.removeEwsQueueItem(transaction);
            } else if (reportString.equals("{ERR!}REPORT-NO-NETWORK")) {
                keepFailedTransaction(transaction
                        .getId());
            } else if (reportString.equals("{ERR!}REPORT-TIMEOUT")) {
                keepFailedTransaction(transaction
                        .getId());
            } else if (reportString.contains("{ERR!}REPORT-BAD-CONNECTION")) {
                keepFailedTransaction(transaction
                        .getId());
            } else {
                removeFailedTransaction(transaction);
            }
        } else {
            removeFailedTransaction(transaction);
        }

        if (DebugFlags.enabled)
            AppUtils.logDebug(LOG_TAG, "execUpdateFlagState end...");
    }

    /**
     * Decodes the id and key lists like the other many-item email handlers. Here the pairs from
     * slot 2 on go to updateFlagState unchanged, as strings, instead of being parsed as in the
     * single-item handler.
     */
    private static void execUpdateManyFlagState(AccountSettings conn, QueuedTransaction transaction)
            throws JSONException {
        if (DebugFlags.enabled)
            AppUtils.logDebug(LOG_TAG, "execUpdateManyFlagState start...");

        JSONArray mJA = AppUtils.getJsonArray(
                "parameters", transaction.getParameters());

        String idsFromEncryption = mJA.getString(0);
        JSONArray mJaFromJson = AppUtils.getJsonArray("checkedIds",
                new String(AppUtils.decode(idsFromEncryption)));

        String keysFromEncryption = mJA.getString(1);
        JSONArray mcksFromJson = AppUtils.getJsonArray("checkedCKs",
                new String(AppUtils.decode(keysFromEncryption)));

        ArrayList<String> newids = new ArrayList<String>();
        ArrayList<String> newcks = new ArrayList<String>();

        for (int i = 0; i < mJaFromJson.length(); i++) {
            newids.add(mJaFromJson.getString(i));
            newcks.add(mcksFromJson.getString(i));
        }

        ContentValues cv = new ContentValues();
        // Keys are whatever the enqueuing code put in its ContentValues; this handler adds none
        // itself.
        for (int i = 2; i < mJA.length(); i += 2) {
            cv.put(mJA.getString(i), mJA.getString(i + 1));
        }
        EwsMailBase ews = MobiMailApp.getEwsService(conn.getAccountId());
        String reportString = ews.updateFlagState(newids, newcks, cv);

        if (reportString != null) {
            if (reportString
                    .contains("The specified object was not found in the store")) {
                EwsQueueDb.removeEwsQueueItem(transaction);
            } else if (reportString.contains("ResponseClass=\"Success\"")) {
                EwsQueueDb.removeEwsQueueItem(transaction);
            } else if (reportString.equals("{ERR!}REPORT-NO-NETWORK")) {
                keepFailedTransaction(transaction
                        .getId());
            } else if (reportString.equals("{ERR!}REPORT-TIMEOUT")) {
                keepFailedTransaction(transaction
                        .getId());
            } else if (reportString.contains("{ERR!}REPORT-BAD-CONNECTION")) {
                keepFailedTransaction(transaction
                        .getId());
            } else {
                removeFailedTransaction(transaction);
            }
        } else {
            removeFailedTransaction(transaction);
        }

        if (DebugFlags.enabled)
            AppUtils.logDebug(LOG_TAG, "execUpdateManyFlagState end...");
    }

    /**
     * Applies the category pairs from slot 2 on to the decoded email ids and keys in one
     * updateItemCategories call, then reports the count.
     */
    private static void execUpdateManyEmailCategories(AccountSettings conn, QueuedTransaction transaction) throws JSONException {
        if (DebugFlags.enabled) AppUtils.logDebug(LOG_TAG, "execUpdateManyEmailCategories start...");

        JSONArray mJA = AppUtils.getJsonArray("parameters", transaction.getParameters());

        String params = mJA.getString(0);
        JSONArray mJaFromJson = AppUtils.getJsonArray("checkedIds", new String(AppUtils.decode(params)));

        String keysFromEncryption = mJA.getString(1);
        JSONArray mcksFromJson = AppUtils.getJsonArray("checkedCKs", new String(AppUtils.decode(keysFromEncryption)));

        ArrayList<String> newids = new ArrayList<String>();
        ArrayList<String> newcks = new ArrayList<String>();

        for (int i = 0; i < mJaFromJson.length(); i++) {
            newids.add(mJaFromJson.getString(i));
            newcks.add(mcksFromJson.getString(i));
        }

        ContentValues cv = new ContentValues();
        for (int i = 2; i < mJA.length(); i += 2) {
            cv.put(mJA.getString(i), mJA.getString(i + 1));
        }
        EwsMailBase ews = MobiMailApp.getEwsService(conn.getAccountId());

        String reportString = ews.updateItemCategories(newids, newcks, cv);
        if (reportString != null) {
            // The non-short-circuit | runs both contains checks, with the same outcome as ||.
            // Unlike the email delete and move handlers, a not-found report here also posts the
            // success notification.
            if (reportString.contains("The specified object was not found in the store")
                    | reportString.contains("ResponseClass=\"Success\"")) {
                EwsQueueDb.removeEwsQueueItem(transaction);

                // Formats with the default locale; for five items the text is "5 " then the
                // Folder_104 string and a space.
                String msg = String.format(Locale.getDefault(),
                        "%d %s ", newids.size(), MobiMailApp.getAppContext().getString(ResourceIds.Folder_104));
                sendSuccessNotification(msg);
            } else if (reportString.equals("{ERR!}REPORT-NO-NETWORK")) {
                keepFailedTransaction(transaction.getId());
            } else if (reportString.equals("{ERR!}REPORT-TIMEOUT")) {
                keepFailedTransaction(transaction.getId());
            } else if (reportString.contains("{ERR!}REPORT-BAD-CONNECTION")) {
                keepFailedTransaction(transaction.getId());
            } else {
                removeFailedTransaction(transaction);
            }
        } else {
            removeFailedTransaction(transaction);
        }

        if (DebugFlags.enabled) AppUtils.logDebug(LOG_TAG, "execUpdateManyEmailCategories end...");
    }

    /**
     * Moves the decoded emails from the row's folder to the folder named by the newFolderId pair.
     */
    @SuppressLint("DefaultLocale")
    private static void execMoveManyEmails(AccountSettings conn, QueuedTransaction transaction)
            throws JSONException {
        if (DebugFlags.enabled)
            AppUtils.logDebug(LOG_TAG, "execMoveManyEmails start...");

        JSONArray mJA = AppUtils.getJsonArray(
                "parameters", transaction.getParameters());

        String idsFromEncryption = mJA.getString(0);
        JSONArray mJaFromJson = AppUtils.getJsonArray("checkedIds",
                new String(AppUtils.decode(idsFromEncryption)));

        String keysFromEncryption = mJA.getString(1);
        JSONArray mcksFromJson = AppUtils.getJsonArray("checkedCKs",
                new String(AppUtils.decode(keysFromEncryption)));

        ArrayList<String> newids = new ArrayList<String>();
        ArrayList<String> newcks = new ArrayList<String>();

        for (int i = 0; i < mJaFromJson.length(); i++) {
            newids.add(mJaFromJson.getString(i));
            newcks.add(mcksFromJson.getString(i));
        }

        ContentValues cv = new ContentValues();
        for (int i = 2; i < mJA.length(); i += 2) {
            cv.put(mJA.getString(i), mJA.getString(i + 1));
        }

        EwsMailBase ews = MobiMailApp.getEwsService(conn.getAccountId());
        // getAsString returns null when newFolderId was not queued; that null is passed on to
        // moveEmails as the target.
        String reportString = ews.moveEmails(transaction
                        .getFolderId(), cv.getAsString("newFolderId"), newids,
                newcks);

        if (reportString != null) {
            if (reportString
                    .contains("The specified object was not found in the store")) {
                EwsQueueDb.removeEwsQueueItem(transaction);
            } else if (reportString.contains("ResponseClass=\"Success\"")) {
                EwsQueueDb.removeEwsQueueItem(transaction);
                // The count is taken from the ids sent, not from the report.
                String msg = String.format("%d %s ", newids.size(), MobiMailApp.getAppContext().getString(ResourceIds.Folder_101));
                sendSuccessNotification(msg);
            } else if (reportString.equals("{ERR!}REPORT-NO-NETWORK")) {
                keepFailedTransaction(transaction
                        .getId());
            } else if (reportString.equals("{ERR!}REPORT-TIMEOUT")) {
                keepFailedTransaction(transaction
                        .getId());
            } else if (reportString.contains("{ERR!}REPORT-BAD-CONNECTION")) {
                keepFailedTransaction(transaction
                        .getId());
            } else {
                removeFailedTransaction(transaction);
            }
        } else {
            removeFailedTransaction(transaction);
        }

        if (DebugFlags.enabled)
            AppUtils.logDebug(LOG_TAG, "execMoveManyEmails end...");
    }

    /**
     * Slot 2 holds the new read state. JSONArray.getBoolean accepts the text "true" or "false",
     * case ignored, as well as a JSON boolean.
     */
    private static void execToggleIsRead(AccountSettings conn, QueuedTransaction transaction)
            throws JSONException {
        if (DebugFlags.enabled)
            AppUtils.logDebug(LOG_TAG, "execToggleIsRead start...");

        JSONArray mJA = AppUtils.getJsonArray(
                "parameters", transaction.getParameters());

        EwsMailBase ews = MobiMailApp.getEwsService(conn.getAccountId());
        String reportString = ews.toggleIsRead(transaction
                        .getFolderId(), mJA.getString(0), mJA.getString(1),
                mJA.getBoolean(2));

        if (reportString != null) {
            if (reportString
                    .contains("The specified object was not found in the store")) {
                EwsQueueDb.removeEwsQueueItem(transaction);
            } else if (reportString.contains("ResponseClass=\"Success\"")) {
                EwsQueueDb.removeEwsQueueItem(transaction);
            } else if (reportString.equals("{ERR!}REPORT-NO-NETWORK")) {
                keepFailedTransaction(transaction
                        .getId());
            } else if (reportString.equals("{ERR!}REPORT-TIMEOUT")) {
                keepFailedTransaction(transaction
                        .getId());
            } else if (reportString.contains("{ERR!}REPORT-BAD-CONNECTION")) {
                keepFailedTransaction(transaction
                        .getId());
            } else {
                removeFailedTransaction(transaction);
            }
        } else {
            removeFailedTransaction(transaction);
        }

        if (DebugFlags.enabled)
            AppUtils.logDebug(LOG_TAG, "execToggleIsRead end...");
    }

    /**
     * Reads its lists under "idsToToggle" and "cksToToggle", not the checkedIds and checkedCKs
     * keys that enqueueWithCheckedIdsAndKeys writes. A type 1005 row must therefore carry lists
     * under those keys in slots 0 and 1, with the flag text in slot 2.
     */
    private static void execToggleManyIsRead(AccountSettings conn, QueuedTransaction transaction)
            throws JSONException {
        if (DebugFlags.enabled)
            AppUtils.logDebug(LOG_TAG, "execToggleManyIsRead start...");

        JSONArray mJA = AppUtils.getJsonArray(
                "parameters", transaction.getParameters());

        String newFlag;
        String idsFromEncryption = mJA.getString(0);
        JSONArray mJaFromJson = AppUtils.getJsonArray("idsToToggle",
                new String(AppUtils.decode(idsFromEncryption)));

        String keysFromEncryption = mJA.getString(1);
        JSONArray mcksFromJson = AppUtils.getJsonArray("cksToToggle",
                new String(AppUtils.decode(keysFromEncryption)));

        newFlag = mJA.getString(2);

        // Boolean.valueOf is true only for "true" in any letter case; text such as "1" or "yes"
        // gives false.
        boolean hasToBeRead = Boolean.valueOf(newFlag);

        ArrayList<String> newids = new ArrayList<String>();
        ArrayList<String> newcks = new ArrayList<String>();

        // Assumes the key list has at least as many entries as the id list; a shorter one throws
        // JSONException and the row is kept as failed.
        for (int i = 0; i < mJaFromJson.length(); i++) {
            newids.add(mJaFromJson.getString(i));
            newcks.add(mcksFromJson.getString(i));
        }

        EwsMailBase ews = MobiMailApp.getEwsService(conn.getAccountId());
        String reportString = ews.toggleManyIsRead(transaction
                .getFolderId(), newids, newcks, hasToBeRead);

        if (reportString != null) {
            if (reportString
                    .contains("The specified object was not found in the store")) {
                EwsQueueDb.removeEwsQueueItem(transaction);
            } else if (reportString.contains("ResponseClass=\"Success\"")) {
                EwsQueueDb.removeEwsQueueItem(transaction);
            } else if (reportString.equals("{ERR!}REPORT-NO-NETWORK")) {
                keepFailedTransaction(transaction
                        .getId());
            } else if (reportString.equals("{ERR!}REPORT-TIMEOUT")) {
                keepFailedTransaction(transaction
                        .getId());
            } else if (reportString.contains("{ERR!}REPORT-BAD-CONNECTION")) {
                keepFailedTransaction(transaction
                        .getId());
            } else {
                removeFailedTransaction(transaction);
            }
        } else {
            removeFailedTransaction(transaction);
        }

        if (DebugFlags.enabled)
            AppUtils.logDebug(LOG_TAG, "execToggleManyIsRead end...");
    }

    /**
     * Slot 0 holds encoded local note ids. Each is looked up with NoteDao.getById to get the
     * Exchange id and change key sent to the server, and the pairs start at slot 1, the layout
     * written by enqueueWithCheckedIds.
     */
    @SuppressLint("DefaultLocale")
    private static void execDeleteManyNotes(AccountSettings conn, QueuedTransaction transaction)
            throws JSONException {
        if (DebugFlags.enabled)
            AppUtils.logDebug(LOG_TAG, "execDeleteManyNotes start...");

        JSONArray mJA = AppUtils.getJsonArray(
                "parameters", transaction.getParameters());

        String idsFromEncryption = mJA.getString(0);
        JSONArray mJaFromJson = AppUtils.getJsonArray("checkedIds",
                new String(AppUtils.decode(idsFromEncryption)));

        ArrayList<String> newids = new ArrayList<String>();
        ArrayList<String> newcks = new ArrayList<String>();

        for (int i = 0; i < mJaFromJson.length(); i++) {
            // The server needs the Exchange id and change key, so each local note must still exist
            // while its row waits in the queue.
            Note note = NoteDao.getById(mJaFromJson.getString(i));

            newids.add(note.getExchangeId());
            newcks.add(note.getExchangeChangeKey());
        }

        ContentValues cv = new ContentValues();
        for (int i = 1; i < mJA.length(); i += 2) {
            cv.put(mJA.getString(i), mJA.getString(i + 1));
        }

        EwsMailBase ews = MobiMailApp.getEwsService(conn.getAccountId());
        String reportString = ews.deleteNotes(newids, newcks);

        if (reportString != null) {
            // Local notes are deleted only after the server reports success or not-found. On any
            // other outcome the notes stay on the device, whether the row is kept or dropped.
            if (reportString.contains("The specified object was not found in the store")
                    | reportString.contains("ResponseClass=\"Success\"")) {
                // Each note is looked up again by its local id before its local row is deleted.
                for (int i = 0; i < mJaFromJson.length(); i += 1) {
                    Note note = NoteDao.getById(mJaFromJson.getString(i));
                    note.deleteNoteFromTable();
                }

                EwsQueueDb.removeEwsQueueItem(transaction);
                // The count shown is the number of notes sent to the server.
                String msg = String.format("%d %s ", newids.size(), MobiMailApp.getAppContext().getString(ResourceIds.Folder_103));
                sendSuccessNotification(msg);
            } else if (reportString.equals("{ERR!}REPORT-NO-NETWORK")) {
                keepFailedTransaction(transaction.getId());
            } else if (reportString.equals("{ERR!}REPORT-TIMEOUT")) {
                keepFailedTransaction(transaction.getId());
            } else if (reportString.contains("{ERR!}REPORT-BAD-CONNECTION")) {
                keepFailedTransaction(transaction.getId());
            } else {
                removeFailedTransaction(transaction);
            }
        } else {
            removeFailedTransaction(transaction);
        }
        if (DebugFlags.enabled)
            AppUtils.logDebug(LOG_TAG, "execDeleteManyNotes end...");
    }

    /**
     * Updates the categories of the notes named by local id in slot 0, using the pairs from slot 1
     * on. It then copies the new change keys from the report back into the matching local notes.
     */
    private static void execUpdateManyNoteCategories(AccountSettings conn, QueuedTransaction transaction)
            throws JSONException {
        if (DebugFlags.enabled) AppUtils.logDebug(LOG_TAG, "execUpdateManyNoteCategories start...");

        JSONArray mJA = AppUtils.getJsonArray("parameters", transaction.getParameters());

        String idsFromEncryption = mJA.getString(0);
        JSONArray mJaFromJson = AppUtils.getJsonArray("checkedIds",
                new String(AppUtils.decode(idsFromEncryption)));

        ArrayList<String> newids = new ArrayList<String>();
        ArrayList<String> newcks = new ArrayList<String>();

        for (int i = 0; i < mJaFromJson.length(); i++) {
            // Local ids become Exchange ids and change keys here, because enqueueWithCheckedIds
            // stores no keys.
            Note note = NoteDao.getById(mJaFromJson.getString(i));

            newids.add(note.getExchangeId());
            newcks.add(note.getExchangeChangeKey());
        }

        ContentValues cv = new ContentValues();
        for (int i = 1; i < mJA.length(); i += 2) {
            cv.put(mJA.getString(i), mJA.getString(i + 1));
        }

        EwsMailBase ews = MobiMailApp.getEwsService(conn.getAccountId());
        String reportString = ews.updateItemCategories(newids, newcks, cv);
        if (reportString != null) {
            if (reportString.contains("The specified object was not found in the store")
                    | reportString.contains("ResponseClass=\"Success\"")) {

                // Each ItemId in the report carries the item's new change key. Saving it locally
                // lets the next update of the same note use the current key.
                ArrayList<Credentials> NoteRefs = QueuedTransaction.parseItemIds(reportString);
                for (Credentials ref : NoteRefs) {
                    // cv holds text values, and getAsLong parses account_id from its stored text;
                    // the note is then found by account and Exchange id.
                    Note note = NoteDao.getByExchangeId(cv.getAsLong("account_id"), ref.getId());

                    // Report ids with no local note are skipped.
                    if (note != null) {
                        // A note without a creation date gets the current time, and every updated
                        // note gets a fresh modified date.
                        if (note.getCreated() == null) {
                            note.setCreated(new Date());
                        }
                        note.setModified(new Date());
                        note.setExchangeChangeKey(ref.getChangeKey());
                        note.saveNote();
                    }
                }

                EwsQueueDb.removeEwsQueueItem(transaction);
                String msg = String.format(Locale.getDefault(), "%d %s ",
                        newids.size(), MobiMailApp.getAppContext().getString(ResourceIds.Folder_104));
                sendSuccessNotification(msg);
            } else if (reportString.equals("{ERR!}REPORT-NO-NETWORK")) {
                keepFailedTransaction(transaction.getId());
            } else if (reportString.equals("{ERR!}REPORT-TIMEOUT")) {
                keepFailedTransaction(transaction.getId());
            } else if (reportString.contains("{ERR!}REPORT-BAD-CONNECTION")) {
                keepFailedTransaction(transaction.getId());
            } else {
                removeFailedTransaction(transaction);
            }
        } else {
            removeFailedTransaction(transaction);
        }

        if (DebugFlags.enabled) AppUtils.logDebug(LOG_TAG, "execUpdateManyNoteCategories end...");
    }

    /**
     * Saves one note to the server. Slot 0 encodes a one-element list of local ids, and the pairs
     * from slot 1 on are the note fields. An empty Exchange id means the note is not on the server
     * yet, so it is created; otherwise its stored id and change key are added and the note is
     * updated.
     */
    private static void execSaveNote(AccountSettings conn, QueuedTransaction transaction)
            throws JSONException {
        if (DebugFlags.enabled) {
            AppUtils.logDebug(LOG_TAG, "execSaveNote start...");
        }

        JSONArray mJA = AppUtils.getJsonArray("parameters", transaction.getParameters());

        String idsFromEncryption = mJA.getString(0);
        JSONArray mJaFromJson = AppUtils.getJsonArray("checkedIds", new String(AppUtils.decode(idsFromEncryption)));

        // Only the first id in the list is read; any other ids in the list are ignored.
        Note note = NoteDao.getById(mJaFromJson.getString(0));
        ContentValues cv = new ContentValues();
        for (int i = 1; i < mJA.length(); i += 2) {
            cv.put(mJA.getString(i), mJA.getString(i + 1));
        }

        EwsMailBase ews = MobiMailApp.getEwsService(conn.getAccountId());
        String reportString = null;
        // An empty Exchange id is the sign that the note has never been created on the server.
        if (note.getExchangeId().equals("")) {

            reportString = ews.createNote(cv);

        } else {
            // The update needs the current change key, which earlier successful saves store back
            // on the note.
            cv.put("exchange_id", note.getExchangeId());
            cv.put("exchange_change_key", note.getExchangeChangeKey());
            reportString = ews.updateNote(cv);
        }

        // A null report drops the row. It is checked first because every later branch calls a
        // method on the report.
        if (reportString == null) {
            removeFailedTransaction(transaction);
        } else if (reportString.contains("The specified object was not found in the store")
                | reportString.contains("ResponseClass=\"Success\"")) {
            EwsQueueDb.removeEwsQueueItem(transaction);

            // The first ItemId in the report becomes the note's Exchange id and change key, so
            // later saves take the update branch. If the report holds no ItemId, get(0) throws.
            ArrayList<Credentials> exRefs = parseItemIds(reportString);
            if (note.getCreated() == null) {
                note.setCreated(new Date());
            }
            note.setModified(new Date());
            note.setExchangeId(exRefs.get(0).getId());
            note.setExchangeChangeKey(exRefs.get(0).getChangeKey());
            note.saveNote();

            // Attachments are saved only for flagged notes, after the new Exchange id is stored.
            // Failures there are only logged, so the queue row stays removed and the notification
            // is still sent.
            if (note.isFlagged()) {
                try {
                    if (DebugFlags.enabled) AppUtils.logDebug(LOG_TAG, "calling saveAttachments...started");
                    note.saveAttachments(conn);
                    if (DebugFlags.enabled) AppUtils.logDebug(LOG_TAG, "calling saveAttachments...ended");
                } catch (Exception ex) {
                    AppUtils.logException(LOG_TAG, ex);
                }
            }

            sendSuccessNotification(note.getSubject() + " "
                    + MobiMailApp.getAppContext().getResources().getString(ResourceIds.EWSQueue_03));
        } else if (reportString.equals("{ERR!}REPORT-NO-NETWORK")) {
            keepFailedTransaction(transaction.getId());
        } else if (reportString.equals("{ERR!}REPORT-TIMEOUT")) {
            keepFailedTransaction(transaction.getId());
        } else if (reportString.contains("{ERR!}REPORT-BAD-CONNECTION")) {
            keepFailedTransaction(transaction.getId());
        } else {
            removeFailedTransaction(transaction);
        }

        if (DebugFlags.enabled) AppUtils.logDebug(LOG_TAG, "execSaveNote end...");
    }

    /**
     * Deletes the tasks named by local id in slot 0, sending their Exchange ids, change keys and
     * the pairs from slot 1 on to deleteTasks. Local task rows are removed only after a success or
     * not-found report.
     */
    @SuppressLint("DefaultLocale")
    private static void execDeleteManyTasks(AccountSettings conn, QueuedTransaction transaction)
            throws JSONException {
        if (DebugFlags.enabled)
            AppUtils.logDebug(LOG_TAG, "execDeleteManyTasks start...");

        JSONArray mJA = AppUtils.getJsonArray(
                "parameters", transaction.getParameters());

        String idsFromEncryption = mJA.getString(0);
        JSONArray mJaFromJson = AppUtils.getJsonArray("checkedIds",
                new String(AppUtils.decode(idsFromEncryption)));

        ArrayList<String> newids = new ArrayList<String>();
        ArrayList<String> newcks = new ArrayList<String>();

        for (int i = 0; i < mJaFromJson.length(); i++) {
            // Each local id is turned into an Exchange id and change key through TaskDb, so the
            // local task must still exist.
            Task task = TaskDb.findTaskById(mJaFromJson.getString(i));

            newids.add(task.getExchangeId());
            newcks.add(task.getExchangeChangeKey());
        }

        ContentValues cv = new ContentValues();
        for (int i = 1; i < mJA.length(); i += 2) {
            cv.put(mJA.getString(i), mJA.getString(i + 1));
        }

        EwsMailBase ews = MobiMailApp.getEwsService(conn.getAccountId());
        String reportString = ews.deleteTasks(newids, newcks, cv);

        if (reportString != null) {

            if (reportString.contains("The specified object was not found in the store")
                    | reportString.contains("ResponseClass=\"Success\"")) {
                // Each task is looked up again by local id before its local row is deleted.
                for (int i = 0; i < mJaFromJson.length(); i += 1) {
                    Task task = TaskDb.findTaskById(mJaFromJson.getString(i));
                    task.deleteFromTable();
                }

                EwsQueueDb.removeEwsQueueItem(transaction);
                String msg = String.format("%d %s ", newids.size(), MobiMailApp.getAppContext().getString(ResourceIds.Folder_105));
                sendSuccessNotification(msg);
            } else if (reportString.equals("{ERR!}REPORT-NO-NETWORK")) {

                keepFailedTransaction(transaction
                        .getId());

            } else if (reportString.equals("{ERR!}REPORT-TIMEOUT")) {

                keepFailedTransaction(transaction
                        .getId());

            } else if (reportString.contains("{ERR!}REPORT-BAD-CONNECTION")) {

                keepFailedTransaction(transaction
                        .getId());

            } else {
                removeFailedTransaction(transaction);
            }
        } else {
            removeFailedTransaction(transaction);
        }
        if (DebugFlags.enabled)
            AppUtils.logDebug(LOG_TAG, "execDeleteManyTasks end...");
    }

    /**
     * Updates the categories of the tasks named by local id in slot 0, using the pairs from slot 1
     * on. It then stores the new change keys from the report on the matching local tasks.
     */
    private static void execUpdateManyTaskCategories(AccountSettings conn, QueuedTransaction transaction)
            throws JSONException {
        if (DebugFlags.enabled) AppUtils.logDebug(LOG_TAG, "execUpdateManyTaskCategories start...");

        JSONArray mJA = AppUtils.getJsonArray("parameters", transaction.getParameters());

        String idsFromEncryption = mJA.getString(0);
        JSONArray mJaFromJson = AppUtils.getJsonArray("checkedIds",
                new String(AppUtils.decode(idsFromEncryption)));

        ArrayList<String> newids = new ArrayList<String>();
        ArrayList<String> newcks = new ArrayList<String>();

        for (int i = 0; i < mJaFromJson.length(); i++) {
            Task task = TaskDb.findTaskById(mJaFromJson.getString(i));

            newids.add(task.getExchangeId());
            newcks.add(task.getExchangeChangeKey());
        }

        ContentValues cv = new ContentValues();
        for (int i = 1; i < mJA.length(); i += 2) {
            cv.put(mJA.getString(i), mJA.getString(i + 1));
        }

        EwsMailBase ews = MobiMailApp.getEwsService(conn.getAccountId());
        String reportString = ews.updateItemCategories(newids, newcks, cv);
        if (reportString != null) {
            if (reportString.contains("The specified object was not found in the store") |
                    reportString.contains("ResponseClass=\"Success\"")) {
                // Unlike the note version, only the change key is saved here; no dates are
                // touched.
                ArrayList<Credentials> CalendarRefs = QueuedTransaction.parseItemIds(reportString);
                for (Credentials ref : CalendarRefs) {
                    // account_id is parsed from the text held in cv and, with the Exchange id,
                    // finds the local task; report ids with no local task are skipped.
                    Task task = TaskDb.findTaskByExchangeId(cv.getAsLong("account_id"), ref.getId());

                    if (task != null) {
                        task.setExchangeChangeKey(ref.getChangeKey());
                        task.saveTask();
                    }
                }

                EwsQueueDb.removeEwsQueueItem(transaction);
                String msg = String.format(Locale.getDefault(), "%d %s ",
                        newids.size(), MobiMailApp.getAppContext().getString(ResourceIds.Folder_104));
                sendSuccessNotification(msg);
            } else if (reportString.equals("{ERR!}REPORT-NO-NETWORK")) {
                keepFailedTransaction(transaction.getId());
            } else if (reportString.equals("{ERR!}REPORT-TIMEOUT")) {
                keepFailedTransaction(transaction.getId());
            } else if (reportString.contains("{ERR!}REPORT-BAD-CONNECTION")) {
                keepFailedTransaction(transaction.getId());
            } else {
                removeFailedTransaction(transaction);
            }
        } else {
            removeFailedTransaction(transaction);
        }

        if (DebugFlags.enabled) AppUtils.logDebug(LOG_TAG, "execUpdateManyTaskCategories end...");
    }

    /**
     * Saves one task the same way execSaveNote saves a note. An empty Exchange id sends
     * createTask; otherwise the stored id and change key are added and updateTask is sent. On
     * success the first ItemId from the report is stored on the task.
     */
    private static void execSaveTask(AccountSettings conn, QueuedTransaction transaction)
            throws JSONException {
        if (DebugFlags.enabled)
            AppUtils.logDebug(LOG_TAG, "execSaveTask start...");

        JSONArray mJA = AppUtils.getJsonArray(
                "parameters", transaction.getParameters());

        String idsFromEncryption = mJA.getString(0);
        JSONArray mJaFromJson = AppUtils.getJsonArray("checkedIds",
                new String(AppUtils.decode(idsFromEncryption)));

        Task task = TaskDb.findTaskById(mJaFromJson.getString(0));

        ContentValues cv = new ContentValues();
        for (int i = 1; i < mJA.length(); i += 2) {
            cv.put(mJA.getString(i), mJA.getString(i + 1));
        }

        EwsMailBase ews = MobiMailApp.getEwsService(conn.getAccountId());
        String reportString;
        // An empty Exchange id marks a task that has never been created on the server.
        if (task.getExchangeId().equals("")) {

            reportString = ews.createTask(cv);

        } else {
            cv.put("exchange_id", task.getExchangeId());
            cv.put("exchange_change_key", task.getExchangeChangeKey());
            reportString = ews.updateTask(cv);
        }
        // A null report drops the row and is checked first, since the later branches call methods
        // on the report.
        if (reportString == null) {
            removeFailedTransaction(transaction);
        } else if (reportString
                .contains("The specified object was not found in the store")
                | reportString.contains("ResponseClass=\"Success\"")) {
            EwsQueueDb.removeEwsQueueItem(transaction);

            // A report with no ItemId makes get(0) throw after the row has already been removed.
            ArrayList<Credentials> exRefs = parseItemIds(reportString);
            task.setExchangeId(exRefs.get(0).getId());
            task.setExchangeChangeKey(exRefs.get(0).getChangeKey());
            task.saveTask();

            // Attachments are saved only for flagged tasks, once the Exchange id is stored; a
            // failure there is logged and changes nothing else.
            if (task.isFlagged()) {
                try {
                    if (DebugFlags.enabled)
                        AppUtils.logDebug(LOG_TAG, "calling saveAttachments...started");

                    task.saveAttachments(conn);

                    if (DebugFlags.enabled)
                        AppUtils.logDebug(LOG_TAG, "calling saveAttachments...ended");
                } catch (Exception ex) {
                    AppUtils.logException(LOG_TAG, ex);
                }
            }

            sendSuccessNotification(task.getSubject() + " "
                    + MobiMailApp.getAppContext().getResources().getString(ResourceIds.EWSQueue_03));

        } else if (reportString.equals("{ERR!}REPORT-NO-NETWORK")) {

            keepFailedTransaction(transaction.getId());

        } else if (reportString.equals("{ERR!}REPORT-TIMEOUT")) {

            keepFailedTransaction(transaction.getId());

        } else if (reportString.contains("{ERR!}REPORT-BAD-CONNECTION")) {

            keepFailedTransaction(transaction.getId());

        } else {
            removeFailedTransaction(transaction);
        }
        if (DebugFlags.enabled)
            AppUtils.logDebug(LOG_TAG, "execSaveTask end...");
    }

    /**
     * Collects the Id and ChangeKey attributes of each ItemId element under Body in the XML
     * report, in the order of the XPath result. When there are none, the list comes back empty.
     */
    private static ArrayList<Credentials> parseItemIds(String reportString) {
        ArrayList<Credentials> retRefs = new ArrayList<Credentials>();

        NodeList mL = AppUtils.evaluateXPath(
                "//Body//ItemId", reportString);
        Credentials exRef;

        for (int i = 0; i < mL.getLength(); i++) {

            Node n = mL.item(i);

            String nodeName = n.getNodeName();
            boolean jit1 = false;
            boolean jit2 = false;
            // Both the prefixed name t:ItemId and the bare name ItemId are accepted; any other
            // node name in the result is skipped.
            if (nodeName.equals("t:ItemId")) {
                jit1 = true;
            }

            if (nodeName.equals("ItemId")) {
                jit2 = true;
            }

            if (jit1 | jit2) {
                exRef = new Credentials();

                NamedNodeMap itemAttrs = n.getAttributes();
                // A node lacking the Id or ChangeKey attribute makes getNamedItem return null, and
                // the call on it throws.
                exRef.setId(itemAttrs.getNamedItem("Id").getTextContent());
                exRef.setChangeKey(itemAttrs.getNamedItem("ChangeKey")
                        .getTextContent());


                retRefs.add(exRef);

            }
        }
        return retRefs;
    }

    /**
     * Posts a notification whose ticker, title and text are all the given message, using the
     * deprecated Notification constructor and setLatestEventInfo.
     */
    @SuppressWarnings("deprecation")
    private static void sendSuccessNotification(String errMsg) {
        if (DebugFlags.enabled)
            AppUtils.logDebug(LOG_TAG, "sendSuccessMessage start...");

        Random mGenerator = new Random();
        // A random id makes each call add a new notification instead of replacing an earlier one,
        // unless two draws collide.
        int mNotificationId = mGenerator.nextInt() + 1;

        NotificationManager mNotificationManager = (NotificationManager) MobiMailApp.getAppContext().getSystemService(
                Context.NOTIFICATION_SERVICE);

        Notification mNotification = new Notification(
                DrawableRes.ic_stat_notify_email, errMsg,
                System.currentTimeMillis());
        Context context = MobiMailApp.getAppContext();
        CharSequence contentTitle = errMsg;
        CharSequence contentText = errMsg;
        // The content intent names no activity or action.
        Intent notificationIntent = new Intent();
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                notificationIntent, 0);

        mNotification.setLatestEventInfo(context, contentTitle, contentText,
                contentIntent);
        // FLAG_AUTO_CANCEL removes the notification when the user taps it.
        mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
        mNotificationManager.notify(mNotificationId, mNotification);

        if (DebugFlags.enabled)
            AppUtils.logDebug(LOG_TAG, "sendSuccessMessage end...");
    }

    /**
     * Marks the row as failed at the current time in milliseconds and leaves it queued.
     * clearFailedTransactions is the method that later drops such rows.
     */
    private static void keepFailedTransaction(long transactionId) {
        if (DebugFlags.enabled)
            AppUtils.logDebug(LOG_TAG, "failedTransactionKeep start...");

        // -1 stands for no row, so nothing is written for it.
        if (transactionId != -1)
            EwsQueueDb.setFailedDate(transactionId, Calendar.getInstance().getTimeInMillis());

        if (DebugFlags.enabled)
            AppUtils.logDebug(LOG_TAG, "failedTransactionKeep end...");
    }

    /**
     * Deletes the row exactly as the success paths do, so the operation is not retried; only the
     * debug log text differs.
     */
    private static void removeFailedTransaction(QueuedTransaction transaction) {
        if (DebugFlags.enabled)
            AppUtils.logDebug(LOG_TAG, "failedTransactionRemove start...");

        EwsQueueDb.removeEwsQueueItem(transaction);

        if (DebugFlags.enabled)
            AppUtils.logDebug(LOG_TAG, "failedTransactionRemove end...");
    }
}
