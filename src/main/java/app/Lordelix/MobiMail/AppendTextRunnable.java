/*
 * Reports a send error on the compose activity. The message is one fixed resource string, then a
 * blank line, then the text given to the constructor.
 */
package app.Lordelix.MobiMail;

final class AppendTextRunnable implements Runnable {

    final ComposeEmailActivity activity;
    final String text;


    AppendTextRunnable(ComposeEmailActivity activity, String text) {

        this.activity = activity;
        this.text = text;
    }


    public final void run() {

        activity.showSendError(
                activity.getResources().getString(
                        ResourceIds.ComposeEmailActivity_14) + "\n\n" + text);
    }
}
