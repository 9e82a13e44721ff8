/*
 * OK-button handler for the no-number alert raised by PhonesClickListener. It closes whatever
 * dialog the activity's alertDialog field holds.
 */
package app.Lordelix.MobiMail.Contacts;

import android.content.DialogInterface;

final class PhonesDialogDismissListener
    implements android.content.DialogInterface.OnClickListener
{
    final PhonesClickListener parentListener;

    PhonesDialogDismissListener(PhonesClickListener parent)
    {
        parentListener = parent;
    }
    public final void onClick(DialogInterface dialog, int which)
    {
        parentListener.outer.activity.alertDialog.dismiss();
    }
}
