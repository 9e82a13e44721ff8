/*
 * Dialog button handler that opens a cancelable FeedbackDialog carrying the owner's message. It
 * reaches the activity through the owner's parent and stores the dialog in that activity's
 * feedbackDialog field.
 */
package app.Lordelix.MobiMail;

import android.content.DialogInterface;

final class ShowDialogClickListener implements DialogInterface.OnClickListener {
    final ShowCopyDialogListener owner;

    ShowDialogClickListener(ShowCopyDialogListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.parent.activity.feedbackDialog = new FeedbackDialog(owner.parent.activity, owner.message);
        owner.parent.activity.feedbackDialog.setCancelable(true);
        owner.parent.activity.feedbackDialog.show();
    }
}
