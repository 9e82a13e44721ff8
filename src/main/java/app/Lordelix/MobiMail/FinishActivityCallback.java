package app.Lordelix.MobiMail;

import app.Lordelix.AppServices.ActionCallback;

/**
 * ActionCallback that finishes the given ViewEmailActivity when its action fires.
 */
final class FinishActivityCallback implements ActionCallback {

    final ViewEmailActivity activity;

    FinishActivityCallback(ViewEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAction() {

        // Stop current activity and get the previous screen
        activity.finish();
    }
}
