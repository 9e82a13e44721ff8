/*
 * Ends the send step on screen: it closes the dialog's progress dialog if one exists, then shows a
 * long toast built from a string resource with the application context.
 */
package app.Lordelix.MobiMail;

import org.holoeverywhere.widget.Toast;

final class ShowSentToastRunnable2 implements Runnable
{
    final FeedbackDialog dialog;

    ShowSentToastRunnable2(FeedbackDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void run()
    {
        // Covers the case where no progress dialog was created.
        if (dialog.progressDialog != null) {
            dialog.progressDialog.dismiss();
        }
        Toast.makeText(MobiMailApp.getAppContext(),
                MobiMailApp.getAppContext().getResources().getString(ResourceIds.HM_SendFeedbackTask_05), Toast.LENGTH_LONG).show();
    }
}
