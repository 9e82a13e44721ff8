/*
 * Sends the user to the email list. If the current activity already is ListEmailsActivity, it
 * calls finishAndExit. Otherwise it starts ListEmailsActivity with a fixed flag value and a kill
 * extra set to true, then finishes the current activity.
 */
package app.Lordelix.MobiMail;

import android.content.Intent;

import app.Lordelix.AppServices.ActionCallback;

final class ShowEmailsCallback implements ActionCallback {
    final MobiActivity activity;

    ShowEmailsCallback(MobiActivity activity) {
        this.activity = activity;
    }

    public final void onAction() {
        if (this.activity instanceof ListEmailsActivity) {
            this.activity.finishAndExit();
            return;
        }
        Intent intent = new Intent(this.activity, ListEmailsActivity.class);
        intent.setFlags(67108864);
        intent.putExtra("kill", true);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
