/*
 * Writes a fixed string resource into the activity's statusText view. That view belongs to the
 * progress dialog, so this must run on the UI thread.
 */
package app.Lordelix.MobiMail;

final class ShowStatus43Runnable implements Runnable {
    final PrefsConnectionEWS2007Activity activity;

    ShowStatus43Runnable(PrefsConnectionEWS2007Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.statusText.setText(activity.getString(ResourceIds.PrefsConnectionActivity_43));
    }
}
