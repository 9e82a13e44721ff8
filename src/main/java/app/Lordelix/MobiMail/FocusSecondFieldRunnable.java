/*
 * Focuses the activity's Cc field, reached through the owning FocusFieldRunnable, and puts the
 * cursor at the end of its text. A failure to place the cursor is logged and ignored, and focus
 * stays.
 */
package app.Lordelix.MobiMail;

import app.Lordelix.AppServices.AppUtils;

final class FocusSecondFieldRunnable implements Runnable {

    final FocusFieldRunnable focusRunnable;


    FocusSecondFieldRunnable(FocusFieldRunnable focusRunnable) {

        this.focusRunnable = focusRunnable;
    }


    public final void run() {

        focusRunnable.activity.ccView.requestFocus();
        try {
            focusRunnable.activity.ccView.setSelection(focusRunnable.activity.ccView.getText().length());
        } catch (Exception e) {
            AppUtils.logError(ComposeEmailActivity.logTag, e);
        }
    }
}
