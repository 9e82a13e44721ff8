package app.Lordelix.MobiMail.Contacts;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Call icon next to a phone number on the contact screen: calls that number.
 */
final class PhoneClickListener implements View.OnClickListener {

    final ContactViewActivity activity;
    final String number;

    PhoneClickListener(ContactViewActivity activity, String number) {
        this.activity = activity;
        this.number = number;
    }

    @Override
    public final void onClick(View v) {
        // ACTION_CALL dials at once rather than opening the dialer, as the contact search list
        // does, and needs the CALL_PHONE permission.
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + number));
        activity.startActivity(intent);
    }
}
