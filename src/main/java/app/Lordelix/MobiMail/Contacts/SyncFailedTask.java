package app.Lordelix.MobiMail.Contacts;

import android.view.View;
import app.Lordelix.AppServices.DialogHelper;
import app.Lordelix.MobiMail.ResourceIds;

/**
 * Shown when no contact folder info was found, even after a refresh.
 */
final class SyncFailedTask implements Runnable {

    final ContactSyncTask syncTask;

    SyncFailedTask(ContactSyncTask contactsynctask) {
syncTask = contactsynctask;
    }

    public final void run() {
        syncTask.activity.resetVariables();
        syncTask.activity.refreshProgressLayout.setVisibility(View.GONE);
        // Like the rejected and error tasks, this dialog is only shown while the activity is not finishing.
        if (!syncTask.activity.isFinishing()) {
            DialogHelper.showDialog(null, syncTask.activity, syncTask.activity.getString(ResourceIds.ContactSearchActivity_03));
        }
    }
}
