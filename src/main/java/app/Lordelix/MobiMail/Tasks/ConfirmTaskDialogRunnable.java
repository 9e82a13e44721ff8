/*
 * Shows a two-button confirmation dialog for a task operation; run() creates a dialog, so it has
 * to execute on the UI thread. The dialog is titled with Email_04, the first button gets
 * ConfirmYesClickListener and the second gets DismissClickListener. The account and values fields
 * are package-private because the yes-listener reads them to build a TaskOperationTask with
 * operation code 1013, so nothing is queued until the user confirms.
 */
package app.Lordelix.MobiMail.Tasks;

import android.content.ContentValues;
import android.widget.Button;

import app.Lordelix.AppServices.MessageDialog;
import app.Lordelix.MobiMail.ViewIds;
import app.Lordelix.MobiMail.ResourceIds;
import app.Lordelix.MobiMail.exchange.StateListener;

import org.holoeverywhere.app.Activity;

final class ConfirmTaskDialogRunnable implements Runnable {
    final StateListener account;
    private final Task owner;
    private final Activity activity;
    final ContentValues values;

    ConfirmTaskDialogRunnable(Task task, Activity activity,
            StateListener account, ContentValues values) {
        super();
        this.owner = task;
        this.activity = activity;
        this.account = account;
        this.values = values;
    }

    @Override
    public final void run() {

        String message;

        // Non-recurring tasks get the Task_01 text and recurring ones get Task_02.
        if (!owner.isRecurring()) {
            message = activity.getString(ResourceIds.Task_01);
        }
        else {
            message = activity.getString(ResourceIds.Task_02);
        }

        final MessageDialog dialog =
                new MessageDialog(activity, activity
                        .getString(ResourceIds.Email_04), message);

        ((Button) dialog.findViewById(ViewIds.dialogButton1))
                .setOnClickListener(new ConfirmYesClickListener(this, dialog));

        ((Button) dialog.findViewById(ViewIds.dialogButton2))
                .setOnClickListener(new DismissClickListener(this, dialog));

        dialog.show();
    }
}
