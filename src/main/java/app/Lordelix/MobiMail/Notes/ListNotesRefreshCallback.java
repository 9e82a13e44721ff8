/*
 * Action callback that forwards a dialog's action to ListNotesActivity.handleOkButton, holding
 * nothing but the activity reference.
 */
package app.Lordelix.MobiMail.Notes;

import app.Lordelix.AppServices.ActionCallback;

final class ListNotesRefreshCallback implements ActionCallback {
    final ListNotesActivity activity;
    
    ListNotesRefreshCallback(final ListNotesActivity activity){
        this.activity=activity;
    }

    @Override
    public final void onAction() {

        activity.handleOkButton();
    }

}
