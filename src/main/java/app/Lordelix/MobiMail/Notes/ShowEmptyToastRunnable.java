/*
 * Runnable that, when its showToast field is true, shows the ListNotesActivity_03 text as a long
 * toast on the application context; with showToast false, running it does nothing.
 */
package app.Lordelix.MobiMail.Notes;

import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ResourceIds;

import org.holoeverywhere.widget.Toast;

final class ShowEmptyToastRunnable implements Runnable {

    final ListNotesActivity activity;

    final boolean showToast = false;

    ShowEmptyToastRunnable( final ListNotesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {

            if (this.showToast) {

            Toast.makeText(MobiMailApp.getAppContext(), this.activity.getString(ResourceIds.ListNotesActivity_03), Toast.LENGTH_LONG).show();

        }

    }

}
