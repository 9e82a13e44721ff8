/*
 * Dismisses a progress dialog and then shows a short toast with a fixed string resource taken from
 * the given activity. Both steps are skipped together when the dialog is null, so the toast never
 * appears without a dialog.
 */
package app.Lordelix.MobiMail.Calendar;

import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ResourceIds;

import org.holoeverywhere.app.Activity;
import org.holoeverywhere.app.ProgressDialog;
import org.holoeverywhere.widget.Toast;

final class DismissProgressToastRunnable implements Runnable {
    final ProgressDialog progressDialog;
    final Activity activity;

    DismissProgressToastRunnable(ProgressDialog progressDialog, Activity activity) {
        this.progressDialog = progressDialog;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            // The text comes from the activity's resources, but
            // the toast uses the application context.
            Toast.makeText(MobiMailApp.getAppContext(), this.activity.getResources().getString(ResourceIds.ExchCal_01), Toast.LENGTH_SHORT).show();
        }
    }
}
