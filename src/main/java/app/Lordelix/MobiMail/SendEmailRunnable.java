/*
 * Syncs the activity's draft with the current connection, passing the activity and the string
 * "Text" to the sync.
 */
package app.Lordelix.MobiMail;

import app.Lordelix.AppServices.AppUtils;

final class SendEmailRunnable implements Runnable {

    final ComposeEmailActivity activity;


    SendEmailRunnable(ComposeEmailActivity activity) {

        this.activity = activity;
    }


    public final void run() {

        try {
            // The item id is saved before the sync so it can be put back if the sync throws.
            activity.draftChangeKey = activity.draft.getItemId();
            activity.draft.syncEmail(MobiMailApp.getCurrConnection(), activity, "Text");
        } catch (Exception e) {
            // On failure the saved id is restored, draftId is copied from it, and an error dialog
            // is posted to the UI thread.
            activity.draft.setItemId(activity.draftChangeKey);
            AppUtils.logError(ComposeEmailActivity.logTag, e);
            activity.draftId = activity.draft.getItemId();
            activity.runOnUiThread(new SendErrorRunnable(this));
        }
    }
}
