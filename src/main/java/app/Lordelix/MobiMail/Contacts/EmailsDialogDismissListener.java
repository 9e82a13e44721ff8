/*
 * OK-button handler for the no-address alert raised by EmailsClickListener. It closes whatever
 * dialog the activity's alertDialog field currently holds.
 */
package app.Lordelix.MobiMail.Contacts;

import android.content.DialogInterface;

final class EmailsDialogDismissListener
    implements android.content.DialogInterface.OnClickListener
{
    final EmailsClickListener parentListener;
    EmailsDialogDismissListener(EmailsClickListener parent)
    {
        parentListener = parent;
    }
    public final void onClick(DialogInterface dialog, int which)
    {
        parentListener.outer.activity.alertDialog.dismiss();
    }
}
