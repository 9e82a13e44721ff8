/*
 * Drives ViewTaskActivity's feedback for a server operation through StateListener callbacks.
 * onStart opens an indeterminate progress dialog and keeps it in progressDialog, onSuccess marks
 * the current task with deleteScheduled, onCancel shows the current task again and onError reports
 * the message. onCancel and onError dismiss progressDialog, and a failure in onSuccess dismisses
 * it through ShowErrorRunnable, so onStart must come first or those calls find no dialog.
 */
package app.Lordelix.MobiMail.Tasks;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DialogHelper;
import app.Lordelix.MobiMail.ResourceIds;
import app.Lordelix.MobiMail.exchange.StateListener;

import org.holoeverywhere.app.ProgressDialog;

/**
 * Manages the progress dialog around the delete of the shown task for ViewTaskActivity (operation
 * 1013): once queued, the local row is marked for deletion and the screen leaves the task.
 */
final class TaskDownloadListener implements StateListener {

    final ViewTaskActivity activity;
    ProgressDialog progressDialog;

    TaskDownloadListener(ViewTaskActivity viewTaskActivity) {
        activity = viewTaskActivity;
    }

    @Override
    public final void onStart() {
        progressDialog = ProgressDialog.show(activity, "", "", true);
        AppUtils.setProgressMessage(progressDialog, activity, activity.getString(ResourceIds.global_50));
    }

    @Override
    public final void onSuccess() {
        try {
            activity.currentTask.deleteScheduled();
        } catch (Exception e) {
            AppUtils.logException(ViewTaskActivity.logTag, e);
            // Posted with runOnUiThread so the dismiss and the dialog happen on the UI thread
            // whatever thread delivers onSuccess.
            activity.runOnUiThread(new ShowErrorRunnable(this, e));
        }
    }

    @Override
    public final void onCancel() {
        activity.showCurrentTask();

        progressDialog.dismiss();
    }

    @Override
    public final void onError(String errorMsg) {
        progressDialog.dismiss();

        activity.onDownloadError();

        if (!activity.isFinishing()) {
            DialogHelper.showDialog(activity.dialogTheme, activity, errorMsg);
        }
    }
}
