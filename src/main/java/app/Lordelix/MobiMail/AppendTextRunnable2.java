/*
 * Reports a send error on the compose activity. The message is a second fixed resource string,
 * then a blank line, then the text given to the constructor.
 */
package app.Lordelix.MobiMail;

final class AppendTextRunnable2 implements Runnable {

    final ComposeEmailActivity activity;
    final String text;


    AppendTextRunnable2(ComposeEmailActivity activity, String text) {

        this.activity = activity;
        this.text = text;
    }


    public final void run() {

        activity.showSendError(
                activity.getResources().getString(
                        ResourceIds.ComposeEmailActivity_10) + "\n\n" + text);
    }
}
