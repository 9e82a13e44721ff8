/*
 * Callback that refreshes the ActionModeCallback's activity. It checks daily state, rebuilds the
 * list view, restores the scroll position and invalidates the options menu, in that order.
 */
package app.Lordelix.MobiMail.Notes;

import app.Lordelix.MobiMail.Callback;

final class NoteRefreshCallback implements Callback {

    final ActionModeCallback callback;

    NoteRefreshCallback( final ActionModeCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void invoke() {

        this.callback.activity.checkDailyState();

        this.callback.activity.configureListView();

        this.callback.activity.restoreListPosition();

        this.callback.activity.supportInvalidateOptionsMenu();

    }

}
