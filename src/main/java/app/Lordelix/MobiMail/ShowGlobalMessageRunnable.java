/*
 * Shows one fixed global string as a send error on the compose activity, read through the
 * application context.
 */
package app.Lordelix.MobiMail;

final class ShowGlobalMessageRunnable implements Runnable {

    final ComposeEmailActivity activity;


    ShowGlobalMessageRunnable(ComposeEmailActivity activity) {

        this.activity = activity;
    }


    public final void run() {

        activity.showSendError(MobiMailApp.getAppContext().getString(ResourceIds.global_30));
    }
}
