/*
 * Shows the refresh progress row with a loading message. The Load*Update runnables hide it again.
 */
package app.Lordelix.MobiMail.Notes;

import android.view.View;

import app.Lordelix.MobiMail.ResourceIds;

final class ShowLoadingTask implements Runnable {

    final ListNotesActivity activity;

    ShowLoadingTask(final ListNotesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.refreshProgressLayout.setVisibility(View.VISIBLE);
        activity.refreshProgressMsg.setText(ResourceIds.ListNotesActivity_08);
    }

}
