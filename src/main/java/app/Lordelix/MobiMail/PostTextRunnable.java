/*
 * Shows the given text unchanged as a send error on the compose activity; SendMailRunnable posts
 * it through runOnUiThread.
 */
package app.Lordelix.MobiMail;

final class PostTextRunnable implements Runnable {

    final ComposeEmailActivity activity;
    final String text;


    PostTextRunnable(ComposeEmailActivity activity, String text) {

        this.activity = activity;
        this.text = text;
    }


    public final void run() {

        activity.showSendError(text);
    }
}
