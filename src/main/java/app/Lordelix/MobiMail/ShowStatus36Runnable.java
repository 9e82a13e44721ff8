/*
 * Sets the activity's progress status text to a fixed string resource. It touches a view, so it
 * must run on the UI thread.
 */
package app.Lordelix.MobiMail;

final class ShowStatus36Runnable implements Runnable {
    final PrefsConnectionEWS2007Activity activity;

    ShowStatus36Runnable(PrefsConnectionEWS2007Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.statusText.setText(activity.getString(ResourceIds.PrefsConnectionActivity_36));
    }
}
