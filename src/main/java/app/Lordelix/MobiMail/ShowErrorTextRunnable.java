/*
 * Shows an operation's error text as a send error after closing any progress dialog, doing nothing
 * if the activity is finishing.
 */
package app.Lordelix.MobiMail;

final class ShowErrorTextRunnable implements Runnable {

    final MailOperationListener listener;
    final String errortext;


    ShowErrorTextRunnable(MailOperationListener listener, String errortext) {

        this.listener = listener;
        this.errortext = errortext;
    }


    public final void run() {

        if (listener.activity.isFinishing())
            return;

        if (listener.activity.progressDialog != null)
            listener.activity.progressDialog.dismiss();

        // The draft's item id is reset to the value saved before the send, and draftId follows it.
        listener.activity.draft.setItemId(listener.activity.draftChangeKey);
        listener.activity.draftId = listener.activity.draft.getItemId();
        listener.activity.showSendError(errortext);
    }
}
