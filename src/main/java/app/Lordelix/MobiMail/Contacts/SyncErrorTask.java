/*
 * UI-thread step posted when the contact sync throws. It resets the activity's state, hides the
 * progress area and, unless the activity is finishing, shows the same error string that
 * SyncRejectedTask shows.
 */
package app.Lordelix.MobiMail.Contacts;

import android.view.View;
import app.Lordelix.AppServices.DialogHelper;
import app.Lordelix.MobiMail.ResourceIds;

final class SyncErrorTask implements Runnable {

    final ContactSyncTask syncTask;

    SyncErrorTask(ContactSyncTask contactsynctask) {
syncTask = contactsynctask;
    }

    public final void run() {
        syncTask.activity.resetVariables();
        syncTask.activity.refreshProgressLayout.setVisibility(View.GONE);
        if(!syncTask.activity.isFinishing())
            DialogHelper.showDialog(null, syncTask.activity, syncTask.activity.getString(ResourceIds.ContactSearchActivity_17));
    }
}
