/*
 * Changes the text of a progress dialog to a fixed string resource of the given activity, through
 * the shared helper, and leaves the dialog showing.
 */
package app.Lordelix.MobiMail.Calendar;

import app.Lordelix.MobiMail.ResourceIds;

import org.holoeverywhere.app.Activity;
import org.holoeverywhere.app.ProgressDialog;

final class ShowProgressMessageRunnable implements Runnable {
    final ProgressDialog progressDialog;
    final Activity activity;

    ShowProgressMessageRunnable(ProgressDialog progressDialog, Activity activity) {
        this.progressDialog = progressDialog;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        app.Lordelix.AppServices.AppUtils.setProgressMessage(this.progressDialog, this.activity, this.activity.getString(ResourceIds.PrefsCalendarActivity_42));
    }
}
