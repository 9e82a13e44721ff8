/*
 * Adds a contact picked in the Exchange search dialog as a Bcc recipient. The dialog closes, and
 * the row's tag is taken as the address.
 */
package app.Lordelix.MobiMail;

import android.view.View;
import android.widget.AdapterView;

import app.Lordelix.MobiMail.Contacts.ExchangeSearchDialog;

final class ContactPickOnItemClick3 implements AdapterView.OnItemClickListener {

    final ComposeEmailActivity activity;
    final ExchangeSearchDialog contactsDialog;


    ContactPickOnItemClick3(ComposeEmailActivity activity, ExchangeSearchDialog contactsDialog) {

        this.activity = activity;
        this.contactsDialog = contactsDialog;
    }


    @Override
    public final void onItemClick(AdapterView list, View view, int position, long id) {

        contactsDialog.dismiss();

        // The row's tag must be a String; a null tag makes contains throw NullPointerException.
        String tag = (String) view.getTag();

        // Only tags containing "@" are inserted into recipient list 2 and selected in the Bcc
        // field.
        if (tag.contains("@")) {
            activity.insertRecipient(2, tag);
            activity.bccView.selectAddress(tag);
        }
    }
}
