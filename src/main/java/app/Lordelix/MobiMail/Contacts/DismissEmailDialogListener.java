/*
 * Dialog button listener that dismisses the activity's alertDialog. It is attached to the alert
 * shown when a contact has no email addresses.
 */
package app.Lordelix.MobiMail.Contacts;

import android.content.DialogInterface;

final class DismissEmailDialogListener implements DialogInterface.OnClickListener {

    final EmailClickListener clickListener;

    DismissEmailDialogListener(EmailClickListener emailclicklistener) {
clickListener = emailclicklistener;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        clickListener.adapter.activity.alertDialog.dismiss();
    }
}
