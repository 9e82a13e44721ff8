/*
 * Dialog click handler with an empty body, so a click triggers no app action; it only keeps the
 * activity reference it was built with.
 */
package app.Lordelix.MobiMail;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener
{
    @SuppressWarnings("unused")
    final GetAttachmentActivity activity;

    NoOpDialogListener(GetAttachmentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {}
}
