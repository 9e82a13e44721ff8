/*
 * Marks the activity's current email as unread. It saves the flag locally first, then toggles it
 * for the folder's account, and logs and otherwise ignores any exception.
 */
package app.Lordelix.MobiMail;

import app.Lordelix.AppServices.AppUtils;

final class ReloadEmailRunnable implements Runnable {

    final ViewEmailActivity activity;

    ReloadEmailRunnable(ViewEmailActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void run() {

        try {
            activity.email.saveIsRead(false);
            activity.email.toggleEmailIsRead(activity.folder.getAccountId(),
                    false);
        } catch (Exception ex) {
            AppUtils.logError(ViewEmailActivity.TAG, ex);
        }
    }
}
