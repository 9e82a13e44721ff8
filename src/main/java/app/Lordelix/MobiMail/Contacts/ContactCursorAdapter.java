/*
 * Binds each contact row of a search cursor to a list item. It fills the name and company text,
 * gathers the contact's phone numbers and email addresses into local lists, and shows the phone or
 * mail icon only when there is something to act on. A tap on an icon goes to
 * PhoneNumbersClickListener or EmailsWithNameClickListener. Those listeners reach the search
 * activity's shared dialog fields through this adapter.
 */
package app.Lordelix.MobiMail.Contacts;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.MobiMail.ViewIds;
import app.Lordelix.MobiMail.database.ContactTable;

import java.util.ArrayList;

import org.holoeverywhere.widget.TextView;

final class ContactCursorAdapter extends SimpleCursorAdapter
{
    /**
     * Owning search activity. The icon listeners reach it through this field to show dialogs and
     * start activities.
     */
    final ContactSearchActivity activity;

    public ContactCursorAdapter(ContactSearchActivity searchActivity, Context context, int layout, Cursor cursor, String from[], int to[])
    {
        super(context, layout, cursor, from, to);
        activity = searchActivity;
    }

    /**
     * Runs for every displayed row. New lists are built on each call, so the listeners attached
     * below hold only this row's data.
     */
    public final void bindView(View view, Context context, Cursor cursor)
    {
        ArrayList phoneNumbers = new ArrayList();
        ArrayList phoneTypes = new ArrayList();
        ArrayList emailAddresses = new ArrayList();
        ArrayList emailNames = new ArrayList();
        // The cursor must provide the _id, display_name and company_name columns, because each is
        // looked up by name.
        String contactId = cursor.getString(cursor.getColumnIndex("_id"));
        String displayName = cursor.getString(cursor.getColumnIndex("display_name"));
        String companyName = cursor.getString(cursor.getColumnIndex("company_name"));
        Contact contactItem = ContactTable.fromSummaryCursor(cursor);
        // The four lists start empty and are filled only by this call. They are later handed to
        // the choosers in pairs: numbers with types, and addresses with names.
        ContactTable.collectContactFields(contactItem, phoneNumbers, phoneTypes, emailAddresses, emailNames);
        TextView contactNameView = (TextView)view.findViewById(ViewIds.contactName);
        TextView companyNameView = (TextView)view.findViewById(ViewIds.companyName);
        contactNameView.setText(displayName);
        companyNameView.setText(companyName);
        contactNameView.setTextColor(AppUtils.getTextColor());
        companyNameView.setTextColor(AppUtils.getTextColor());
        ImageView mailView = (ImageView)view.findViewById(ViewIds.mail_content);
        ImageView phoneView = (ImageView)view.findViewById(ViewIds.phone_content);
        // The row view keeps the contact id as its tag, for code that reads it from the view
        // later.
        view.setTag(contactId);
        // Recycled views keep their old state, so both branches set visibility.
        // INVISIBLE keeps the icon's space in the row. The
        // phone icon is also hidden when no network is available.
        if(phoneNumbers.size() == 0 | !AppUtils.isNetworkAvailable(activity.getApplicationContext()))
            phoneView.setVisibility(View.INVISIBLE);
        else
        {
            phoneView.setVisibility(View.VISIBLE);
            // The listener keeps this row's number and type lists. A tap lists them in a chooser
            // and calls the picked number.
            phoneView.setOnClickListener(new PhoneNumbersClickListener(this, phoneNumbers, phoneTypes));
        }
        if(emailAddresses.size() == 0)
            mailView.setVisibility(View.INVISIBLE);
        else
        {
            mailView.setVisibility(View.VISIBLE);
            // The display name is captured as well, so the picked address can be sent as
            // Name<address>;.
            mailView.setOnClickListener(new EmailsWithNameClickListener(this, emailAddresses, emailNames, displayName));
        }
    }
}
