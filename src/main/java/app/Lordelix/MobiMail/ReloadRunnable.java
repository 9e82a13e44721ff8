/*
 * Posted to the main looper by AppLoadRunnable after a successful init; it calls the activity's
 * loadAppData.
 */
package app.Lordelix.MobiMail;

final class ReloadRunnable implements Runnable {
    final AppLoadRunnable parent;

    ReloadRunnable(AppLoadRunnable appLoadRunnable) {
        this.parent = appLoadRunnable;
    }

    public final void run() {
        this.parent.activity.loadAppData();
    }
}
