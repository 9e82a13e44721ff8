/*
 * When the dialog is cancelled, this listener clears the activity's draft reference and then
 * finishes the compose activity.
 */
package app.Lordelix.MobiMail;

import android.content.DialogInterface;

final class ComposeCancelListener implements DialogInterface.OnCancelListener {

    final ComposeEmailActivity activity;


    ComposeCancelListener(ComposeEmailActivity activity) {

        this.activity = activity;
    }


    public final void onCancel(DialogInterface dialog) {

        activity.draft = null;
        activity.finish();
    }
}
