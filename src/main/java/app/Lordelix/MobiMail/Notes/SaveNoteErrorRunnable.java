/*
 * Reports a failure from SaveNoteTask3.onSuccess on the UI thread. It dismisses the task's
 * progress dialog and, unless the activity is finishing, shows the exception message, or the
 * string global_18 when the message is null.
 */
package app.Lordelix.MobiMail.Notes;

import app.Lordelix.AppServices.DialogHelper;
import app.Lordelix.MobiMail.ResourceIds;

final class SaveNoteErrorRunnable implements Runnable {
    final Exception e;
    final SaveNoteTask3 task;

    SaveNoteErrorRunnable(SaveNoteTask3 task,
            final Exception e) {
        this.task=task;
        this.e=e;
    }

    @Override
    public final void run() {

        task.progressDialog.dismiss();
        if (!task.activity.isFinishing()) {
            DialogHelper
                    .showDialog(null,
                    		task.activity,
                    (e.getMessage() == null) ? (task.activity
                                            .getString(ResourceIds.global_18))
                                    : e.getMessage());

        }

    }

}
