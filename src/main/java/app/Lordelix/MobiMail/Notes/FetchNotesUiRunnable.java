/*
 * Runnable run on the UI thread after notes are fetched for a ListNotesActivity. It logs start and
 * end. When showToast is set, it shows the failure toast naming the folder class and connection
 * domain. Unless the activity is finishing, it refreshes the activity's state, rebuilds the list
 * view and restores the scroll position.
 */
package app.Lordelix.MobiMail.Notes;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ResourceIds;

import org.holoeverywhere.widget.Toast;

final class FetchNotesUiRunnable implements Runnable {

    final ListNotesActivity activity;

    final boolean showToast = false;

    FetchNotesUiRunnable( final ListNotesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {

        if (DebugFlags.enabled) {
            AppUtils.log(ListNotesActivity.logTag7, "fetchNotes start UI thread...");
        }

        if (this.showToast) {

            Toast.makeText(MobiMailApp.getAppContext(),
                    this.activity.getString(ResourceIds.ListNotesActivity_05) + " " + this.activity.folder.getFolderClass()
                            + " (" + MobiMailApp.getCurrConnection().getEnteredDomain() + ")",
                    Toast.LENGTH_LONG).show();

        }

        // No list rebuild is attempted once the activity is finishing.
        if (!this.activity.isFinishing()) {

            this.activity.checkDailyState();

            this.activity.resetListView();

            // Must follow resetListView, since the position is restored onto the rebuilt list.
            this.activity.restoreListPosition();

        }

        if (DebugFlags.enabled) {
            AppUtils.log(ListNotesActivity.logTag7, "fetchNotes end UI thread...");
        }

    }

}
