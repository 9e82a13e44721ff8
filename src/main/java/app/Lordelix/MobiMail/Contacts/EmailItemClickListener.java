/*
 * Handles a tap on one address in the email chooser opened by EmailsClickListener. It flashes the
 * row, closes the chooser, and opens the compose screen addressed to that single address.
 */
package app.Lordelix.MobiMail.Contacts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import app.Lordelix.MobiMail.ComposeEmailActivity;

final class EmailItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{
    final EmailsClickListener parentListener;

    EmailItemClickListener(EmailsClickListener parent)
    {
        parentListener = parent;
    }
    /**
     * position is used as an index into item.emailAddresses, the same list that fed the chooser's
     * adapter.
     */
    public final void onItemClick(AdapterView adapterView, View view, int position, long id)
    {
        parentListener.outer.activity.flashBackground(view, view.getBackground());
        // Closes the chooser kept in the activity's shared progressDialog field before leaving the
        // screen.
        parentListener.outer.activity.progressDialog.dismiss();
        Intent intent = new Intent(parentListener.outer.activity, ComposeEmailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("composeType", 5);
        bundle.putString("emailTo", (String)parentListener.item.emailAddresses.get(position) + ";");
        bundle.putString("emailToRecipients", (String)parentListener.item.emailAddresses.get(position) + ";");
        intent.putExtras(bundle);
        parentListener.outer.activity.startActivity(intent);
    }
}
