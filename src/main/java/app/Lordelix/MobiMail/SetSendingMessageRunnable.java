/*
 * Sets the progress dialog's message to a fixed compose-screen string. The dialog must already
 * exist, since it is used without a null check.
 */
package app.Lordelix.MobiMail;

final class SetSendingMessageRunnable implements Runnable {

    final ComposeEmailActivity activity;


    SetSendingMessageRunnable(ComposeEmailActivity activity) {

        this.activity = activity;
    }


    public final void run() {

        activity.progressDialog.setMessage(
                activity.getResources().getString(
                        ResourceIds.ComposeEmailActivity_21));
    }
}
