/*
 * Resets the compose screen after a mail operation. It redisplays the draft, restores focus,
 * closes any progress dialog and shows a short toast.
 */
package app.Lordelix.MobiMail;

import org.holoeverywhere.widget.Toast;

final class OnSendSuccessRunnable implements Runnable {

    final MailOperationListener listener;


    OnSendSuccessRunnable(MailOperationListener listener) {

        this.listener = listener;
    }


    public final void run() {

        // Posted work can run after the activity has begun finishing; in that case the views are
        // left alone and no toast is shown.
        if (listener.activity.isFinishing())
            return;

        listener.activity.displayDraft("");
        listener.activity.requestInitialFocus();

        if (listener.activity.progressDialog != null)
            listener.activity.progressDialog.dismiss();

        Toast.makeText(listener.activity,
                listener.activity.getResources().getString(ResourceIds.ComposeEmailActivity_15),
                Toast.LENGTH_SHORT).show();
    }
}
