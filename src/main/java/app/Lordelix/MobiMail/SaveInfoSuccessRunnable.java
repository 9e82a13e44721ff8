/*
 * Runs on the UI thread after the edited details are saved: dismisses the progress dialog if set,
 * shows a confirmation toast and finishes the activity, closing the screen.
 */
package app.Lordelix.MobiMail;

import org.holoeverywhere.widget.Toast;

final class SaveInfoSuccessRunnable implements Runnable {
    final SaveInfoRunnable parent;

    SaveInfoSuccessRunnable(SaveInfoRunnable saveInfoRunnable) {
        this.parent = saveInfoRunnable;
    }

    @Override
    public void run() {
        if (this.parent.parent.activity.progressDialog != null) {
            this.parent.parent.activity.progressDialog.dismiss();
        }
        Toast.makeText(MobiMailApp.getAppContext(), this.parent.parent.activity.getString(ResourceIds.PrefsRequestBetaActivity_14), Toast.LENGTH_SHORT).show();
        this.parent.parent.activity.finish();
    }
}
