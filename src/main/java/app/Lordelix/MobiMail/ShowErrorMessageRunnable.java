/*
 * Reports an exception from saving a mail operation. It closes any progress dialog and shows the
 * message in a dialog, unless the activity is finishing.
 */
package app.Lordelix.MobiMail;

import app.Lordelix.AppServices.DialogHelper;

final class ShowErrorMessageRunnable implements Runnable {

    final MailOperationListener listener;
    final Exception exception;


    ShowErrorMessageRunnable(MailOperationListener listener, Exception exception) {

        this.listener = listener;
        this.exception = exception;
    }


    public final void run() {

        if (listener.activity.isFinishing())
            return;

        if (listener.activity.progressDialog != null)
            listener.activity.progressDialog.dismiss();

        // An exception with no message falls back to the generic error string global_18.
        String errMsg = exception.getMessage() == null
                ? listener.activity.getString(ResourceIds.global_18) : exception.getMessage();
        DialogHelper.showDialog(null, listener.activity, errMsg);
    }
}
