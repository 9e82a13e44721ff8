/*
 * Shows a short toast from the action mode callback on whatever thread runs it, which
 * ActionModeCallback posts through runOnUiThread.
 */
package app.Lordelix.MobiMail.Notes;

import app.Lordelix.MobiMail.ResourceIds;

import org.holoeverywhere.widget.Toast;

final class ShowToastRunnable implements Runnable {

    final ActionModeCallback callback;

    ShowToastRunnable(final ActionModeCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        Toast.makeText(callback.activity, callback.activity.getString(ResourceIds.ListNotesActivity_02), Toast.LENGTH_SHORT).show();
    }
}
