/*
 * Background step that opens the database and has the activity's calendar item send its response
 * over the current connection. On any exception it closes the database if it had been opened, logs
 * both failures, and posts an error dialog to the UI thread.
 */
package app.Lordelix.MobiMail.Calendar;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.database.Database;

final class LoadItemRunnable implements Runnable {
    final ViewCalItemActivity activity;

    LoadItemRunnable(ViewCalItemActivity viewCalItemActivity) {
        this.activity = viewCalItemActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        boolean opened = false;
        try {
            Database.open(true);
            // Set only after open succeeds, so a failed open is never followed by a close.
            opened = true;
            this.activity.calItem.sendResponse(MobiMailApp.getCurrConnection(), this.activity);
        } catch (Exception e) {
            if (opened) {
                try {
                    Database.close();
                } catch (Exception e2) {
                    AppUtils.logError(ViewCalItemActivity.TAG, e2);
                }
            }
            AppUtils.logError(ViewCalItemActivity.TAG, e);
            this.activity.runOnUiThread(new ShowLoadErrorRunnable(this, e));
        }
    }
}
