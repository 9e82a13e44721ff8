/*
 * RefreshCallback that, once a reload is done, rebuilds the notes list view and then restores the
 * saved scroll position on it.
 */
package app.Lordelix.MobiMail.Notes;

import app.Lordelix.MobiMail.RefreshCallback;

final class ListNotesReloadCallback implements RefreshCallback {

    final ListNotesActivity activity;

    ListNotesReloadCallback( final ListNotesActivity activity) {
        this.activity = activity;
    }

    @Override
    final public void onDone() {

        activity.resetListView();

        activity.restoreListPosition();

    }

}
