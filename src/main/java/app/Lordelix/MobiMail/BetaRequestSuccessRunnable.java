/*
 * Runs on the UI thread once the beta license has been saved: dismisses the progress dialog if
 * set, shows a confirmation toast and finishes the activity.
 */
package app.Lordelix.MobiMail;

import org.holoeverywhere.widget.Toast;

final class BetaRequestSuccessRunnable implements Runnable {
    final BetaRequestRunnable parent;

    BetaRequestSuccessRunnable(BetaRequestRunnable betaRequestRunnable) {
        this.parent = betaRequestRunnable;
    }

    @Override
    public void run() {
        if (this.parent.parent.activity.progressDialog != null) {
            this.parent.parent.activity.progressDialog.dismiss();
        }
        Toast.makeText(MobiMailApp.getAppContext(), this.parent.parent.activity.getString(ResourceIds.PrefsRequestBetaActivity_13), Toast.LENGTH_SHORT).show();
        // Finishing comes after the dismiss, so the progress dialog is not left attached to a
        // closing activity.
        this.parent.parent.activity.finish();
    }
}
