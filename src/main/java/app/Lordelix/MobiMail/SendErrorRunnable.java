/*
 * Runs after a failed draft sync. It closes any progress dialog, then shows a global error dialog
 * unless the activity is finishing.
 */
package app.Lordelix.MobiMail;

import app.Lordelix.AppServices.DialogHelper;

final class SendErrorRunnable implements Runnable {

    final SendEmailRunnable sendTask;


    SendErrorRunnable(SendEmailRunnable sendTask) {

        this.sendTask = sendTask;
    }


    public final void run() {

        if (sendTask.activity.progressDialog != null)
            sendTask.activity.progressDialog.dismiss();

        // A dialog is shown only while the activity is not finishing.
        if (!sendTask.activity.isFinishing())
            DialogHelper.showDialog(null, sendTask.activity, MobiMailApp.getAppContext().getString(ResourceIds.global_29));
    }
}
