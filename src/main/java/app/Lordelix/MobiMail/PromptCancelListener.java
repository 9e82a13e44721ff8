/*
 * Cancel button handler for the read-only text dialog. Its body is empty, so pressing the button
 * runs no extra work here.
 */
package app.Lordelix.MobiMail;

import android.content.DialogInterface;

final class PromptCancelListener implements DialogInterface.OnClickListener {
    final PromptDialogClickListener owner;

    PromptCancelListener(PromptDialogClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
