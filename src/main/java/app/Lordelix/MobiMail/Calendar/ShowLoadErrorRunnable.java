/*
 * Reports a failure raised in LoadItemRunnable: it dismisses the progress dialog and opens a
 * dialog whose text is a fixed string resource followed by the exception message, each only while
 * the activity is not finishing. A null exception message appends the text "null".
 */
package app.Lordelix.MobiMail.Calendar;

import app.Lordelix.AppServices.DialogHelper;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ResourceIds;

final class ShowLoadErrorRunnable implements Runnable {
    final Exception exception;
    final LoadItemRunnable loadRunnable;

    ShowLoadErrorRunnable(LoadItemRunnable loadItemRunnable, Exception exc) {
        this.loadRunnable = loadItemRunnable;
        this.exception = exc;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (!this.loadRunnable.activity.isFinishing()) {
            this.loadRunnable.activity.progressDialog.dismiss();
        }
        if (!this.loadRunnable.activity.isFinishing()) {
            DialogHelper.showDialog(null, this.loadRunnable.activity, MobiMailApp.getAppContext().getString(ResourceIds.global_38) + this.exception.getMessage());
        }
    }
}
