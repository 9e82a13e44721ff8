/*
 * Pushes the current account's pending calendar changes to the server over the current connection,
 * and logs any exception under CalActivity's class name so run never throws.
 */
package app.Lordelix.MobiMail.Calendar;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.MobiMail.MobiMailApp;

final class CalRefreshTask implements Runnable {
    final CalActivity activity;

    CalRefreshTask(CalActivity calActivity) {
        activity = calActivity;
    }

    public final void run() {
    	try {
            MobiMailApp.getCurrAccount().getCalendar().syncPendingChanges(MobiMailApp.getCurrConnection());
    	}
        catch (Exception ex) {
            AppUtils.logException(CalActivity.className, ex);
        }
    }
}
