/*
 * Handles a tap in the chooser opened by EmailsWithNameClickListener. It closes the chooser and
 * opens the compose screen with the picked address, prefixed in the visible recipient by the
 * contact's display name.
 */
package app.Lordelix.MobiMail.Contacts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import app.Lordelix.MobiMail.ComposeEmailActivity;

final class EmailsWithNameItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{
    final EmailsWithNameClickListener parentListener;

    EmailsWithNameItemClickListener(EmailsWithNameClickListener parent)
    {
        parentListener = parent;
    }
    public final void onItemClick(AdapterView adapterView, View view, int position, long id)
    {
        parentListener.adapter.activity.flashBackground(view, view.getBackground());
        // Dismisses the dialog held in the shared progressDialog field, which
        // EmailsWithNameClickListener set when it opened the chooser.
        parentListener.adapter.activity.progressDialog.dismiss();
        Intent intent = new Intent(parentListener.adapter.activity, ComposeEmailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("composeType", 5);
        bundle.putString("emailTo", (new StringBuilder()).append(parentListener.name).append("<").append((String)parentListener.emails.get(position)).append(">;").toString());
        bundle.putString("emailToRecipients", (new StringBuilder()).append((String)parentListener.emails.get(position)).append(";").toString());
        intent.putExtras(bundle);
        parentListener.adapter.activity.startActivity(intent);
    }
}
