/*
 * Finishes a successful connection test by closing the progress dialog and reporting success with
 * the app title and a fixed message. The constructor always sets dismissProgress to true, so the
 * dismissal always runs.
 */
package app.Lordelix.MobiMail;

final class DismissProgressRunnable3 implements Runnable {
    final PrefsConnectionEWS2007Activity activity;
    final boolean dismissProgress;

    DismissProgressRunnable3(PrefsConnectionEWS2007Activity activity) {
        this.activity = activity;
        this.dismissProgress = true;
    }

    @Override
    public final void run() {
        if (dismissProgress) {
            activity.progressDialog.dismiss();
        }
        activity.reportConnSuccess(MobiMailApp.getAppTitle(), activity.getString(ResourceIds.PrefsConnectionActivity_34));
    }
}
