package app.Lordelix.MobiMail.Tasks;

import android.content.ContentValues;
import android.os.AsyncTask;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.ToggleValue;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ResourceIds;
import app.Lordelix.MobiMail.exchange.QueuedTransaction;
import app.Lordelix.MobiMail.exchange.StateListener;

import java.util.ArrayList;

/**
 * Queues a task operation in the background. The account listener gets onStart before the work
 * begins and onSuccess on the worker thread once the operation is queued, then onCancel or onError
 * on the UI thread.
 */
public class TaskOperationTask
        extends
            AsyncTask<Object, Void, Object> {
    private static final String TAG = TaskOperationTask.class
            .getName();
    private StateListener account = null;
    private String folderId;
    private int operation;
    private ArrayList ids;
    private ContentValues values;
    private long accountId;

    @Override
    protected Object doInBackground(Object... params) {
        return performUpdate();
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((ToggleValue) result);
    }

    /**
     * Constructor for an operation on a single task
     *
     * @param operation
     * @param account
     * @param values
     */
    public TaskOperationTask(int operation, StateListener account,
            ContentValues values) {
        this.account = account;
        this.operation = operation;
        ids = new ArrayList();
        // values must hold _id, account_id and folder_id. If account_id is missing, getAsLong
        // returns null and unboxing it into the long field throws.
        ids.add(values.getAsString("_id"));
        // This copy keeps later changes to the caller's values out of the queued operation.
        this.values = new ContentValues(values);
        accountId = values.getAsLong("account_id");
        folderId = values.getAsString("folder_id");
    }

    /**
     * Constructor for an operation on several tasks
     *
     * @param account
     * @param ids
     * @param values
     */
    public TaskOperationTask(StateListener account, ArrayList ids,
            ContentValues values) {
        this.account = account;
        // An operation on several tasks always uses code 1012.
        this.operation = 1012;
        this.values = new ContentValues(values);
        accountId = values.getAsLong("account_id");
        folderId = values.getAsString("folder_id");
        this.ids = new ArrayList(ids);
    }

    @Override
    protected void onPreExecute() {
        account.onStart();
    }

    /**
     * Perform the action, and return the error message on failure
     *
     * @return ToggleValue i.e. return message on error (Enabled is false on
     *         error)
     */
    private ToggleValue performUpdate() {
        ToggleValue result = new ToggleValue();
        // Starts as a failure so that an exception thrown before enqueueWithCheckedIds returns is
        // reported through onError.
        result.setEnabled(false);
        try {
            result = QueuedTransaction.enqueueWithCheckedIds(
                            accountId, folderId, operation,
                            ids, values);

            if (result.getEnabled()) {
                // successfully queued up the operation
                result.setEnabled(true);
                account.onSuccess();
            }
        }
        catch (Exception e) {
            AppUtils.logError(TAG, e);
            // Use a generic error message if the exception did not have one
            result
                    .setValue(
                            e.getMessage() == null ? MobiMailApp
                                    .getAppContext().getString(
                                            ResourceIds.global_18) : e
                                    .getMessage());
        }
        return result;
    }

    private void handleResult(final ToggleValue result) {
        // Enabled means the operation was queued; a disabled result carries the error text in its
        // value.
        if (result.getEnabled()) {
            account.onCancel();
        }
        else {
            account.onError(result.getValue());
        }
    }
}
