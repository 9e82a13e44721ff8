/*
 * Focuses the activity's Bcc field, reached through the owning FocusFieldRunnable, and puts the
 * cursor at the end of its text. A failure to place the cursor is logged and ignored, and focus
 * stays.
 */
package app.Lordelix.MobiMail;

import app.Lordelix.AppServices.AppUtils;

final class FocusThirdFieldRunnable implements Runnable {

    final FocusFieldRunnable focusRunnable;


    FocusThirdFieldRunnable(FocusFieldRunnable focusRunnable) {

        this.focusRunnable = focusRunnable;
    }


    public final void run() {

        focusRunnable.activity.bccView.requestFocus();
        try {
            focusRunnable.activity.bccView.setSelection(focusRunnable.activity.bccView.getText().length());
        } catch (Exception e) {
            AppUtils.logError(ComposeEmailActivity.logTag, e);
        }
    }
}
