/*
 * Swaps the progress dialog's message for the ComposeEmailActivity_21 string. It is posted from
 * FeedbackDialog.onItemUpdated and expects progressDialog to be non-null.
 */
package app.Lordelix.MobiMail;

final class SetProgressMessageRunnable2 implements Runnable {
    final FeedbackDialog owner;

    SetProgressMessageRunnable2(FeedbackDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.progressDialog.setMessage(MobiMailApp.getAppContext().getString(ResourceIds.ComposeEmailActivity_21));
    }
}
