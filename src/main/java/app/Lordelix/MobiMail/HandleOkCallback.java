/*
 * Forwards a dialog's OK action to the fragment's handleOkButton. The fragment builds one of these
 * in onCreate.
 */
package app.Lordelix.MobiMail;

import app.Lordelix.AppServices.ActionCallback;

final class HandleOkCallback implements ActionCallback {

    final ViewEmailFragment fragment;

    HandleOkCallback(ViewEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAction() {
        fragment.handleOkButton();
    }
}
