/*
 * Posted to the UI thread when marking the current task failed: it dismisses the owner's progress
 * dialog and, unless the activity is finishing, shows the exception's message in a dialog, or the
 * global_18 string when that message is null.
 */
package app.Lordelix.MobiMail.Tasks;

import app.Lordelix.AppServices.DialogHelper;
import app.Lordelix.MobiMail.ResourceIds;

final class ShowErrorRunnable implements Runnable {

    final TaskDownloadListener owner;
    final Exception error;

    ShowErrorRunnable(TaskDownloadListener taskDownloadListener,
                      Exception e1) {
        owner = taskDownloadListener;
        error = e1;
    }

    @Override
    public final void run() {
        owner.progressDialog.dismiss();

        if (!owner.activity.isFinishing()) {
            DialogHelper.showDialog(owner.activity.dialogTheme, owner.activity,
                    (error.getMessage() == null) ? owner.activity.getString(ResourceIds.global_18) :
                            error.getMessage());
        }
    }
}
