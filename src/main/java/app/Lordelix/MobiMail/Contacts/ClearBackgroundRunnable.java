/*
 * Removes the stored view's background drawable when run, so it must run on the UI thread like any
 * view change.
 */
package app.Lordelix.MobiMail.Contacts;

import android.view.View;

final class ClearBackgroundRunnable implements Runnable {

    final ContactViewActivity activity;
    final View view;

    ClearBackgroundRunnable (ContactViewActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    public final void run() {
        view.setBackgroundDrawable(null);
    }
}
