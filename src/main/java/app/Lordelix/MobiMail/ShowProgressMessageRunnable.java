package app.Lordelix.MobiMail;

final class ShowProgressMessageRunnable implements Runnable {

    final ComposeEmailActivity activity;


    ShowProgressMessageRunnable(ComposeEmailActivity activity) {

        this.activity = activity;
    }


    public final void run() {

        // This is null-safe and leaves everything unchanged when no progress dialog exists.
        if (activity.progressDialog != null) {
            activity.progressDialog.setMessage(
                    activity.getResources().getString(
                            ResourceIds.ComposeEmailActivity_20));
        }
    }
}
