/*
 * Closes the feedback dialog's progress dialog if one exists. onItemUpdated posts it to the UI
 * thread when saving attachments throws.
 */
package app.Lordelix.MobiMail;

final class DismissProgressRunnable implements Runnable {
    final FeedbackDialog owner;

    DismissProgressRunnable(FeedbackDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.progressDialog != null) {
            owner.progressDialog.dismiss();
        }
    }
}
