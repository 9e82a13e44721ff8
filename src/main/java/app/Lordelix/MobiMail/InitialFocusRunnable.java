/*
 * Places the first focus on the compose screen: the body for compose types 2 and 3, and the To
 * field for any other type.
 */
package app.Lordelix.MobiMail;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.MobiEditText;

final class InitialFocusRunnable implements Runnable {
    final ComposeEmailActivity activity;
    final MobiEditText bodyText;

    InitialFocusRunnable(ComposeEmailActivity activity, MobiEditText text) {
        this.activity = activity;
        bodyText = text;
    }

    @Override
    public final void run() {
        boolean focusOnBody = (activity.composeType == 2) | (activity.composeType == 3);

        if (focusOnBody) {
            bodyText.requestFocus();

            try {
                // Puts the cursor at the start of the body. If this fails, the error is logged and
                // focus stays on the body.
                bodyText.setSelection(0);
            } catch (Exception e) {
                AppUtils.logError(ComposeEmailActivity.logTag, e);
            }
        } else {
            activity.toView.requestFocus();
        }
    }
}
