/*
 * Sets the activity's status text to a fixed string resource. It modifies a view, so callers must
 * run it on the UI thread.
 */
package app.Lordelix.MobiMail;

final class ShowStatus57Runnable implements Runnable {
    final PrefsConnectionEWS2007Activity activity;

    ShowStatus57Runnable(PrefsConnectionEWS2007Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.statusText.setText(activity.getString(ResourceIds.PrefsConnectionActivity_57));
    }
}
