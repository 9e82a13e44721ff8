/*
 * UI-thread step posted after the contact sync commits. It logs when debugging is enabled, calls
 * showGal, then resets the activity's state and hides the progress area.
 */
package app.Lordelix.MobiMail.Contacts;

import android.view.View;
import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;

final class SyncSucceededTask implements Runnable {

    final ContactSyncTask syncTask;

    SyncSucceededTask(ContactSyncTask contactsynctask) {
syncTask = contactsynctask;
    }

    public final void run() {
        if(DebugFlags.enabled && DebugFlags.enabled)
            AppUtils.logMessage(ContactSearchActivity.TAG, "syncing Personal Contacts worked.", new Object[0]);
        // showGal runs before resetVariables and before the progress area is hidden.
        syncTask.activity.showGal();
        syncTask.activity.resetVariables();
        syncTask.activity.refreshProgressLayout.setVisibility(View.GONE);
    }
}
