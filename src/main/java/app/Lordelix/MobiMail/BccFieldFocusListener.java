/*
 * Commits the last typed token in the compose screen's Bcc field when focus leaves it. The flag is
 * true when the field gains focus, and that case does nothing.
 */
package app.Lordelix.MobiMail;

import android.view.View;

final class BccFieldFocusListener implements View.OnFocusChangeListener {
    final ComposeEmailActivity activity;

    BccFieldFocusListener(ComposeEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean handled) {
        if (handled) {
            return;
        } else {
            activity.bccView.commitLastToken();
            return;
        }
    }
}
