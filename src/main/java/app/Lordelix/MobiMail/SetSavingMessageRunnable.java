/*
 * Sets the progress dialog's message to a saving string. The dialog must already exist, since it
 * is used without a null check.
 */
package app.Lordelix.MobiMail;

final class SetSavingMessageRunnable implements Runnable {

    final ComposeEmailActivity activity;


    SetSavingMessageRunnable(ComposeEmailActivity activity) {

        this.activity = activity;
    }


    public final void run() {

        activity.progressDialog.setMessage(activity.getString(ResourceIds.global_51));
    }
}
