/*
 * Handles a tap on a row of the phone-number dialog by flashing the row, closing the dialog and
 * starting a call. The call goes to the number at the tapped position.
 */
package app.Lordelix.MobiMail.Contacts;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

final class CallItemClickListener implements AdapterView.OnItemClickListener {

    final PhoneClickListener2 clickListener;

    CallItemClickListener(PhoneClickListener2 phoneclicklistener2) {
super();
clickListener = phoneclicklistener2;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        clickListener.adapter.activity.flashBackground(view, view.getBackground());
        Intent intent = new Intent("android.intent.action.CALL");
        // Position i indexes phoneNumbers because PhoneClickListener2 built the dialog's adapter
        // from that same list. For example, tapping row 0 when the list holds 5550100 first gives
        // the data URI tel:5550100.
        Uri uri = Uri.parse((new StringBuilder()).append("tel:").append((String)clickListener.phoneNumbers.get(i)).toString());
        intent.setData(uri);
        // The dialog is dismissed before the call activity starts, so it is not left showing on
        // return.
        clickListener.adapter.activity.progressDialog.dismiss();
        clickListener.adapter.activity.startActivity(intent);
    }
}
