/*
 * After a successful license lookup, dismisses the progress dialog on the UI thread and calls
 * setupPreferences, which therefore runs only after betaUser and isNewRequest have been set.
 */
package app.Lordelix.MobiMail;

final class LoadLicenseSuccessRunnable implements Runnable {
    final LoadLicenseRunnable parent;

    LoadLicenseSuccessRunnable(LoadLicenseRunnable loadLicenseRunnable) {
        this.parent = loadLicenseRunnable;
    }

    @Override
    public void run() {
        if (this.parent.activity.progressDialog != null) {
            this.parent.activity.progressDialog.dismiss();
        }
        this.parent.activity.setupPreferences();
    }
}
