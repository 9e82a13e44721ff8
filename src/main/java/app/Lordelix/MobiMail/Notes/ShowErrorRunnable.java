/*
 * Runnable posted to the UI thread by NoteDownloadTask when deleting notes throws. It dismisses
 * the task's progress dialog and, unless the activity is finishing, shows the exception's message
 * in a dialog.
 */
package app.Lordelix.MobiMail.Notes;

import app.Lordelix.AppServices.DialogHelper;
import app.Lordelix.MobiMail.ResourceIds;

final class ShowErrorRunnable implements Runnable {

    final NoteDownloadTask task;

    final Exception error;

    ShowErrorRunnable( final NoteDownloadTask task, final Exception error) {
        this.task = task;
        this.error = error;
    }

    @Override
    public final void run() {

        this.task.progressDialog.dismiss();

        if (!this.task.owner.activity.isFinishing()) {

            // Falls back to the global_18 string when the exception carries no message.
            DialogHelper.showDialog( this.task.owner.activity.okListener, this.task.owner.activity,
                    this.error.getMessage() == null ? this.task.owner.activity.getString(ResourceIds.global_18) : this.error.getMessage());

        }

    }

}
