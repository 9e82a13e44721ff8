/*
 * Builds and shows the formatted confirmation dialog under the Email_04 title. Its message is the
 * Email_05 string passed through String.format with the argument 1. The first button gets
 * FormattedConfirmClickListener, which queues operation 1014 from the package-private account and
 * values fields. The second button gets FormattedDismissClickListener, which only closes the
 * dialog. run() creates a dialog, so it has to execute on the UI thread.
 */
package app.Lordelix.MobiMail.Tasks;

import android.content.ContentValues;
import android.widget.Button;

import app.Lordelix.AppServices.MessageDialog;
import app.Lordelix.MobiMail.ViewIds;
import app.Lordelix.MobiMail.ResourceIds;
import app.Lordelix.MobiMail.exchange.StateListener;

import org.holoeverywhere.app.Activity;

final class FormattedConfirmDialogRunnable implements Runnable {
    private final Activity activity;
    final StateListener account;
    private final Task owner;
    final ContentValues values;

    FormattedConfirmDialogRunnable(Task task, Activity activity,
            StateListener account, ContentValues values) {
        super();
        this.owner = task;
        this.activity = activity;
        this.account = account;
        this.values = values;

    }

    @Override
    public final void run() {

        final MessageDialog dialog =
                new MessageDialog(activity, activity
                        .getString(ResourceIds.Email_04),
                        String
                                .format(
                                        activity.getString(ResourceIds.Email_05),
                                        1));

        ((Button) dialog.findViewById(ViewIds.dialogButton1))
                .setOnClickListener(new FormattedConfirmClickListener(this,
                        dialog));

        ((Button) dialog.findViewById(ViewIds.dialogButton2))
                .setOnClickListener(new FormattedDismissClickListener(this,
                        dialog));

        dialog.show();
    }
}
