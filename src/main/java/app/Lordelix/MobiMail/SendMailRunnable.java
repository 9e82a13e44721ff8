/*
 * Prepares the activity's draft and sends it. With attachments, an "ews2007" connection uses the
 * Exchange path and any other connection the other-account path; without attachments, the draft is
 * sent in the background.
 */
package app.Lordelix.MobiMail;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;

final class SendMailRunnable implements Runnable {

    final ComposeEmailActivity activity;


    SendMailRunnable(ComposeEmailActivity activity) {

        this.activity = activity;
    }


    public final void run() {

        try {

            // The body is kept as it was before conversion. For example, "a\nb" is kept while the
            // draft gets "a<br />b".
            activity.bodyBackup = activity.draft.getBody();
            activity.draft.setBody(activity.draft.getBody().replace("\n", "<br />"));

            activity.saveToLocalDrafts();
            // draftChangeKey is set from draftId after the local save, so that the catch block can
            // restore it.
            activity.draftChangeKey = activity.draftId;

            if (activity.draft.getHasAttachments()) {
                if (MobiMailApp.getCurrConnection().getServiceType().equals("ews2007")) {
                    activity.sendExchangeEmail();
                } else {
                    activity.sendViaOtherAccount();
                }
            } else {
                activity.sendInBackground(false);
            }

        } catch (Exception e) {
            // On any exception the item id is restored, draftId follows it, and a generic error is
            // shown on the UI thread.
            activity.draft.setItemId(activity.draftChangeKey);
            activity.draftId = activity.draft.getItemId();
            AppUtils.logError(ComposeEmailActivity.logTag, e);
            activity.runOnUiThread(new PostTextRunnable(activity, activity.getResources().getString(ResourceIds.global_18)));
        }

        if (DebugFlags.enabled)
            AppUtils.logDebug(ComposeEmailActivity.logTag, "thread ended", new Object[0]);
    }
}
