/*
 * Shows a short toast with the string ListEmailsActivity_35 on the list activity. As a Runnable it
 * can be posted to the UI thread.
 */
package app.Lordelix.MobiMail;

import org.holoeverywhere.widget.Toast;

final class NoEmailsToastRunnable implements Runnable {
    final EmailActionModeCallback outer;

    NoEmailsToastRunnable(EmailActionModeCallback outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        Toast.makeText(outer.activity, outer.activity.getString(ResourceIds.ListEmailsActivity_35), Toast.LENGTH_SHORT).show();
    }
}
