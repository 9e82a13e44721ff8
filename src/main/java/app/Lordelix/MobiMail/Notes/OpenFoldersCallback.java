/*
 * ActionCallback that leaves the notes list for the folder list. It starts ListFoldersActivity
 * with FLAG_ACTIVITY_CLEAR_TOP, so an existing instance in the task is brought forward with the
 * activities above it cleared. It then finishes the notes activity.
 */
package app.Lordelix.MobiMail.Notes;

import android.content.Intent;

import app.Lordelix.AppServices.ActionCallback;
import app.Lordelix.MobiMail.ListFoldersActivity;

final class OpenFoldersCallback implements ActionCallback {

    final ListNotesActivity activity;

    OpenFoldersCallback( final ListNotesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAction() {

        final Intent intent = new Intent(this.activity, ListFoldersActivity.class);

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        this.activity.startActivity(intent);

        this.activity.finish();

    }

}
