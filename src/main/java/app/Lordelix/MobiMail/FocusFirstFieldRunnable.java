/*
 * Focuses the activity's To field, reached through the owning FocusFieldRunnable, and puts the
 * cursor at the end of its text. A failure to place the cursor is logged and ignored, and focus
 * stays.
 */
package app.Lordelix.MobiMail;

import app.Lordelix.AppServices.AppUtils;

final class FocusFirstFieldRunnable implements Runnable {

    final FocusFieldRunnable focusRunnable;


    FocusFirstFieldRunnable(FocusFieldRunnable focusRunnable) {

        this.focusRunnable = focusRunnable;
    }


    public final void run() {

        focusRunnable.activity.toView.requestFocus();
        try {
            focusRunnable.activity.toView.setSelection(focusRunnable.activity.toView.getText().length());
        } catch (Exception e) {
            AppUtils.logError(ComposeEmailActivity.logTag, e);
        }
    }
}
