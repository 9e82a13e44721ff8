/*
 * OK-button handler for the no-address alert raised by EmailsClickListenerAlt. It closes whatever
 * dialog the activity's alertDialog field holds.
 */
package app.Lordelix.MobiMail.Contacts;

import android.content.DialogInterface;

final class EmailsAltDialogDismissListener
    implements DialogInterface.OnClickListener
{
    final EmailsClickListenerAlt parentListener;

    EmailsAltDialogDismissListener(EmailsClickListenerAlt parent)
    {
        parentListener = parent;
    }
    public final void onClick(DialogInterface dialog, int which)
    {
        parentListener.outer.activity.alertDialog.dismiss();
    }
}
