/*
 * Runs on the UI thread when a meeting response fails. It closes the fragment's progress dialog,
 * sets its dialogState to 12310, and shows a resource prefix followed by the exception's message
 * in an OK dialog.
 */
package app.Lordelix.MobiMail;

import org.holoeverywhere.app.Activity;

import app.Lordelix.AppServices.DialogHelper;

final class ErrorDisplayRunnable implements Runnable {
    final SendRequestRunnable2 task;
    final Exception error;

    ErrorDisplayRunnable(SendRequestRunnable2 parentTask, Exception error) {
        this.task = parentTask;
        this.error = error;
    }

    @Override
    public final void run() {
        task.handler.fragment.progressDialog.dismiss();
        task.handler.fragment.dialogState = 12310;
        DialogHelper.showDialog(task.handler.fragment.okCallback, (Activity) task.handler.fragment.getActivity(), MobiMailApp.getAppContext().getString(app.Lordelix.MobiMail.ResourceIds.global_40) +
                error.getMessage());
    }
}
