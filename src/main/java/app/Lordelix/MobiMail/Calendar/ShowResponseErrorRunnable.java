/*
 * Shows errors for ResponseRunnable, reaching the activity through the runnable's handler. It
 * closes the progress dialog that ResponseHandler stored and shows global_40 joined directly to
 * the exception message. Both steps are skipped while the activity is finishing, so a failure
 * after the screen closes shows nothing.
 */
package app.Lordelix.MobiMail.Calendar;

import app.Lordelix.AppServices.DialogHelper;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ResourceIds;

final class ShowResponseErrorRunnable implements Runnable {

    final ResponseRunnable runnable;
    final Exception exception;

    ShowResponseErrorRunnable(ResponseRunnable runnable, Exception exception) {
        this.runnable = runnable;
        this.exception = exception;
    }

    @Override
    public final void run() {
        if (!runnable.handler.activity.isFinishing())
            runnable.handler.activity.progressDialog.dismiss();
        if (!runnable.handler.activity.isFinishing())
            DialogHelper
                    .showDialog(
                            null,
                            runnable.handler.activity,
                            MobiMailApp.getAppContext().getString(
                                    ResourceIds.global_40)
                                    + exception.getMessage());
    }
}
