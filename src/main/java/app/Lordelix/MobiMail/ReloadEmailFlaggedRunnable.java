/*
 * Marks the activity's current email as read. It saves the flag locally first, then toggles it for
 * the folder's account, and logs and swallows any exception.
 */
package app.Lordelix.MobiMail;

import app.Lordelix.AppServices.AppUtils;

final class ReloadEmailFlaggedRunnable implements Runnable {

    final ViewEmailActivity activity;

    ReloadEmailFlaggedRunnable(ViewEmailActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void run() {

        try {
            activity.email.saveIsRead(true);
            activity.email.toggleEmailIsRead(activity.folder.getAccountId(), true);
        } catch (Exception ex) {
            AppUtils.logError(ViewEmailActivity.TAG, ex);
        }
    }

}
