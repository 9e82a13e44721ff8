/*
 * Syncs the current folder's notes on the calling thread. The sync's ToggleValue decides the next
 * step: if enabled, the notes are fetched and the success update is posted; if not, its value is
 * logged and posted as a failure message. A thrown exception posts LoadExceptionUpdate, so every
 * outcome ends with exactly one UI update.
 */
package app.Lordelix.MobiMail.Notes;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.AppServices.ToggleValue;
import app.Lordelix.MobiMail.MobiMailApp;

final class LoadNotesTask implements Runnable {

    final ListNotesActivity activity;

    LoadNotesTask(final ListNotesActivity activity) {
        this.activity = activity;
    }

    public final void run() {

        try {

            final ToggleValue r = activity.folder.syncNotes(MobiMailApp.getCurrConnection(), activity, activity.refreshProgressMsg, activity.selectQuery);

            // fetchNotes runs before the success update is posted, so the list is reset only after
            // the fetched data is in place.
            if (r.getEnabled()) {

                //reload notes and update UI thread
                activity.fetchNotes();
                activity.runOnUiThread(new LoadSuccessUpdate(this));
            } else {

                //update UI thread with failure message
                AppUtils.logError(ListNotesActivity.logTag7, r.getValue());
                activity.runOnUiThread(new LoadFailureUpdate(this, r));
            }

        } catch (Exception e) {

            if (DebugFlags.enabled) {
                AppUtils.logDebug(ListNotesActivity.logTag7, "EXCEPTION...");
            }

            AppUtils.logException(ListNotesActivity.logTag7, e);

            activity.runOnUiThread(new LoadExceptionUpdate(this, e));
        }
    }

}
