/*
 * OK-button handler for the no-address alert raised by EmailsWithNameClickListener. It closes
 * whatever dialog the activity's alertDialog field holds.
 */
package app.Lordelix.MobiMail.Contacts;

import android.content.DialogInterface;

final class EmailsWithNameDialogDismissListener
    implements DialogInterface.OnClickListener
{
    final EmailsWithNameClickListener parentListener;

    EmailsWithNameDialogDismissListener(EmailsWithNameClickListener parent)
    {
        parentListener = parent;
    }
    public final void onClick(DialogInterface dialog, int which)
    {
        parentListener.adapter.activity.alertDialog.dismiss();
    }
}
