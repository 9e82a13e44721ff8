/*
 * Writes a fixed string resource into the statusText view of the progress dialog. Because it
 * touches a view, it must run on the UI thread.
 */
package app.Lordelix.MobiMail;

final class ShowStatus56Runnable implements Runnable {
    final PrefsConnectionEWS2007Activity activity;

    ShowStatus56Runnable(PrefsConnectionEWS2007Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.statusText.setText(activity.getString(ResourceIds.PrefsConnectionActivity_56));
    }
}
