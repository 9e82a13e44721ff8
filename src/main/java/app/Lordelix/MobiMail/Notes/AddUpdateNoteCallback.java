/*
 * Callback that, when invoked, asks the AddUpdateNoteActivity it was built with to run its
 * checkDailyState.
 */
package app.Lordelix.MobiMail.Notes;

import app.Lordelix.MobiMail.Callback;

final class AddUpdateNoteCallback implements Callback {

    final AddUpdateNoteActivity activity;

    AddUpdateNoteCallback( final AddUpdateNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void invoke() {
        this.activity.checkDailyState();
    }

}
