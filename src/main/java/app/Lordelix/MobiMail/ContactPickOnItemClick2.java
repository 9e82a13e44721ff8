/*
 * Adds a contact picked in the Exchange search dialog as a Cc recipient. The dialog closes, and
 * the row's tag is taken as the address.
 */
package app.Lordelix.MobiMail;

import android.view.View;
import android.widget.AdapterView;

import app.Lordelix.MobiMail.Contacts.ExchangeSearchDialog;

final class ContactPickOnItemClick2 implements AdapterView.OnItemClickListener {

    final ComposeEmailActivity activity;
    final ExchangeSearchDialog contactsDialog;


    ContactPickOnItemClick2(ComposeEmailActivity activity, ExchangeSearchDialog contactsDialog) {

        this.activity = activity;
        this.contactsDialog = contactsDialog;
    }


    @Override
    public final void onItemClick(AdapterView list, View view, int position, long id) {

        contactsDialog.dismiss();

        // The row's tag must be a String; a null tag makes contains throw NullPointerException.
        String tag = (String) view.getTag();

        // Only tags containing "@" are inserted into recipient list 1 and selected in the Cc
        // field.
        if (tag.contains("@")) {
            activity.insertRecipient(1, tag);
            activity.ccView.selectAddress(tag);
        }
    }
}
