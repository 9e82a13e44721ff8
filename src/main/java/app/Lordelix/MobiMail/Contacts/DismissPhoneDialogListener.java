/*
 * Dialog button listener that dismisses the activity's alertDialog. It is attached to the alert
 * shown when a contact has no phone numbers.
 */
package app.Lordelix.MobiMail.Contacts;

import android.content.DialogInterface;

final class DismissPhoneDialogListener implements DialogInterface.OnClickListener {

    final PhoneClickListener2 clickListener;

    DismissPhoneDialogListener(PhoneClickListener2 phoneclicklistener2) {
clickListener = phoneclicklistener2;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        clickListener.adapter.activity.alertDialog.dismiss();
    }
}
