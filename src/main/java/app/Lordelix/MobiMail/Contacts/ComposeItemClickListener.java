/*
 * Handles a tap on a row of the email-address dialog by flashing the row, closing the dialog and
 * opening ComposeEmailActivity. The compose screen is prefilled with the contact's name and the
 * tapped address in the bundle extras.
 */
package app.Lordelix.MobiMail.Contacts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import app.Lordelix.MobiMail.ComposeEmailActivity;

final class ComposeItemClickListener implements AdapterView.OnItemClickListener {

    final EmailClickListener clickListener;

    ComposeItemClickListener(EmailClickListener emailclicklistener) {
super();
clickListener = emailclicklistener;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        clickListener.adapter.activity.flashBackground(view, view.getBackground());
        clickListener.adapter.activity.progressDialog.dismiss();
        Intent intent = new Intent(clickListener.adapter.activity, ComposeEmailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("composeType", 5);
        bundle.putString("emailTo", (new StringBuilder()).append(clickListener.contactName).append("<").append((String)clickListener.emailAddresses.get(i)).append(">;").toString());
        bundle.putString("emailToRecipients", (new StringBuilder()).append((String)clickListener.emailAddresses.get(i)).append(";").toString());
        intent.putExtras(bundle);
        clickListener.adapter.activity.startActivity(intent);
    }
}
