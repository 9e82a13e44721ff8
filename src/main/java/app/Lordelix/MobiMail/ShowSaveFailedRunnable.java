/*
 * Posted to the UI thread from FeedbackDialog.onDraftSaved. It closes the progress dialog if one
 * exists, then shows a long toast with the HM_SendFeedbackTask_05 string.
 */
package app.Lordelix.MobiMail;

import org.holoeverywhere.widget.Toast;

final class ShowSaveFailedRunnable implements Runnable {
    final FeedbackDialog owner;

    ShowSaveFailedRunnable(FeedbackDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.progressDialog != null) {
            owner.progressDialog.dismiss();
        }

        Toast.makeText(MobiMailApp.getAppContext(),
                MobiMailApp.getAppContext().getResources().getString(ResourceIds.HM_SendFeedbackTask_05),
                Toast.LENGTH_LONG).show();
    }
}
