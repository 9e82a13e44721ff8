/*
 * On the UI thread, closes the activity's progress dialog and shows the global_40 string followed
 * directly by the exception's message, with no space between them. Each step is skipped once the
 * activity is finishing. A null exception message is appended as the text "null".
 */
package app.Lordelix.MobiMail.Calendar;

import app.Lordelix.AppServices.DialogHelper;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ResourceIds;

final class ShowExceptionMessageRunnable implements Runnable {

    final ViewCalItemActivity activity;
    final Exception exception;

    ShowExceptionMessageRunnable(ViewCalItemActivity activity,
                                 Exception exception) {
        this.activity = activity;
        this.exception = exception;
    }

    @Override
    public final void run() {
        if (!activity.isFinishing())
            activity.progressDialog.dismiss();
        if (!activity.isFinishing())
            DialogHelper
                    .showDialog(
                            null,
                            activity,
                            MobiMailApp.getAppContext().getString(
                                    ResourceIds.global_40)
                                    + exception.getMessage());
    }
}
