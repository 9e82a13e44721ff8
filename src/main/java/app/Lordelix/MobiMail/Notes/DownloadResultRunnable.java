/*
 * Runnable that applies the outcome of a notes download to a ListNotesActivity on the UI thread.
 * It first invalidates the options menu. When refreshed is set, it shows a long toast and logs.
 * The toast has a success or failure message chosen by downloadOk, the folder class and the
 * connection's domain. Then, unless the activity is finishing, it runs checkDailyState, rebuilds
 * the list view and restores the scroll position, in that order.
 */
package app.Lordelix.MobiMail.Notes;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ResourceIds;

import org.holoeverywhere.widget.Toast;

final class DownloadResultRunnable implements Runnable {

    final ListNotesActivity activity;

    /**
     * Gates the toast and log branch in run; the list refresh further down happens whatever its
     * value.
     */
    final boolean refreshed = false;

    final boolean downloadOk;

    DownloadResultRunnable( final ListNotesActivity activity, final boolean downloadOk) {
        this.activity = activity;
        this.downloadOk = downloadOk;
    }

    @Override
    public final void run() {

        this.activity.supportInvalidateOptionsMenu();

        if (this.refreshed) {

            // downloadOk is fixed at construction and picks the success text ListNotesActivity_04
            // or the failure text ListNotesActivity_05.
            if (this.downloadOk) {

                // Text has the form "<message> <folder class> (<connection display name>)". It uses
                // the application context so the toast can outlive the activity.
                Toast.makeText(MobiMailApp.getAppContext(), this.activity.getString(ResourceIds.ListNotesActivity_04) + " " +
                        this.activity.folder.getFolderClass() + " (" + MobiMailApp.getCurrConnection().getEnteredDomain() + ")", Toast.LENGTH_LONG).show();

                if (DebugFlags.enabled) {
                    AppUtils.log(ListNotesActivity.logTag7, "Download all notes successful...");
                }

            }
            else {

                Toast.makeText(MobiMailApp.getAppContext(), this.activity.getString(ResourceIds.ListNotesActivity_05) + " " +
                        this.activity.folder.getFolderClass() + " (" + MobiMailApp.getCurrConnection().getEnteredDomain() + ")", Toast.LENGTH_LONG).show();

                if (DebugFlags.enabled) {
                    AppUtils.log(ListNotesActivity.logTag7, "Download all notes unsuccessful...");
                }

            }

        }

        // The view work is skipped for an activity that is finishing, so nothing is rebuilt on a
        // screen being torn down.
        if (!this.activity.isFinishing()) {

            this.activity.checkDailyState();

            this.activity.resetListView();

            // Comes after resetListView so the saved position is applied to the freshly rebuilt
            // list.
            this.activity.restoreListPosition();

        }

    }

}
