/*
 * OK-button handler for the no-number alert raised by PhoneNumbersClickListener. It closes
 * whatever dialog the activity's alertDialog field holds.
 */
package app.Lordelix.MobiMail.Contacts;

import android.content.DialogInterface;

final class PhoneNumbersDialogDismissListener
    implements DialogInterface.OnClickListener
{
    final PhoneNumbersClickListener parentListener;

    PhoneNumbersDialogDismissListener(PhoneNumbersClickListener parent)
    {
        parentListener = parent;
    }
    public final void onClick(DialogInterface dialog, int which)
    {
        parentListener.adapter.activity.alertDialog.dismiss();
    }
}
