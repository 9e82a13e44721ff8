/*
 * Posted when a mail operation starts. It changes the progress dialog's message to a sending
 * string if the dialog exists.
 */
package app.Lordelix.MobiMail;

final class ShowSendingMessageRunnable implements Runnable {

    final MailOperationListener listener;


    ShowSendingMessageRunnable(MailOperationListener listener) {

        this.listener = listener;
    }


    public final void run() {

        if (listener.activity.progressDialog != null)
            listener.activity.progressDialog.setMessage(listener.activity.getString(ResourceIds.global_50));
    }
}
