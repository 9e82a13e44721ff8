package app.Lordelix.MobiMail;

final class ShowProgressMessageRunnable implements Runnable {

    final ComposeEmailActivity activity;


    ShowProgressMessageRunnable(ComposeEmailActivity activity) {

        this.activity = activity;
    }


    public final void run() {

        // The server draft, kept there, has been copied to this device: the copy is shown for
        // editing and the progress dialog closes (when the server copy is deleted instead,
        // OnSendSuccessRunnable does this once the delete is done).
        activity.displayDraft("");
        activity.requestInitialFocus();
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
    }
}
