/*
 * Handles a tap in the email chooser opened by EmailsClickListenerAlt. Unlike the plain variant,
 * it puts the contact's display name in front of the address in the visible recipient text.
 */
package app.Lordelix.MobiMail.Contacts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import app.Lordelix.MobiMail.ComposeEmailActivity;

final class EmailItemWithNameClickListener
    implements android.widget.AdapterView.OnItemClickListener
{
    final EmailsClickListenerAlt parentListener;

    EmailItemWithNameClickListener(EmailsClickListenerAlt parent)
    {
        parentListener = parent;
    }
    public final void onItemClick(AdapterView adapterView, View view, int position, long id)
    {
        parentListener.outer.activity.flashBackground(view, view.getBackground());
        // Closes the chooser kept in the activity's shared progressDialog field before the compose
        // screen starts.
        parentListener.outer.activity.progressDialog.dismiss();
        Intent intent = new Intent(parentListener.outer.activity, ComposeEmailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("composeType", 5);
        bundle.putString("emailTo", (new StringBuilder()).append(parentListener.item.displayName).append("<").append((String)parentListener.item.emailAddresses.get(position)).append(">;").toString());
        bundle.putString("emailToRecipients", (new StringBuilder()).append((String)parentListener.item.emailAddresses.get(position)).append(";").toString());
        intent.putExtras(bundle);
        parentListener.outer.activity.startActivity(intent);
    }
}
