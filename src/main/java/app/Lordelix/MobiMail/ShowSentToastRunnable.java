/*
 * Posted to the UI thread from FeedbackDialog.loadData. It closes the progress dialog if one
 * exists, then shows a long toast with the HM_SendFeedbackTask_04 string.
 */
package app.Lordelix.MobiMail;

import org.holoeverywhere.widget.Toast;

final class ShowSentToastRunnable implements Runnable {
    final FeedbackDialog owner;

    ShowSentToastRunnable(FeedbackDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.progressDialog != null) {
            owner.progressDialog.dismiss();
        }

        Toast.makeText(MobiMailApp.getAppContext(),
                MobiMailApp.getAppContext().getResources().getString(ResourceIds.HM_SendFeedbackTask_04),
                Toast.LENGTH_LONG).show();
    }
}
