/*
 * List adapter for contact search results, sorted by ContactNameComparator when the adapter is
 * created. Each row shows the name and a second line, and tags the row with the contact id. The
 * phone and mail icons are hidden or shown depending on the item's lists and, for phones,
 * connectivity. Distribution groups and ordinary contacts attach different click listeners to the
 * mail icon, and groups never show the phone icon.
 */
package app.Lordelix.MobiMail.Contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.MobiMail.LayoutResources;
import app.Lordelix.MobiMail.ResourceIds;
import app.Lordelix.MobiMail.ViewIds;

import java.util.ArrayList;
import java.util.Collections;

import org.holoeverywhere.widget.TextView;

public final class SearchResultAdapter extends BaseAdapter {

    ArrayList items;
    Context context;
    final ContactSearchActivity activity;

    public SearchResultAdapter(ContactSearchActivity contactsearchactivity, Context context1, ArrayList arraylist) {
super();
activity = contactsearchactivity;
context = context1;
items = arraylist;
// Collections.sort reorders the passed list in place, so the caller's list is sorted too.
Collections.sort(items, new ContactNameComparator(this, activity));
    }

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(int i) {
        return items.get(i);
    }

    /**
     * Every row reports id 0, so row ids cannot tell items apart.
     */
    public final long getItemId(int i) {
        return 0L;
    }

    /**
     * Inflates a fresh row on every call and ignores the recycled view.
     */
    public final View getView(int i, View view, ViewGroup viewgroup) {
        LayoutInflater layoutinflater = (LayoutInflater)context.getSystemService("layout_inflater");
        View row = layoutinflater.inflate(LayoutResources.contacts_search_row, viewgroup, false);
        TextView textview = (TextView)row.findViewById(ViewIds.contactName);
        TextView textview1 = (TextView)row.findViewById(ViewIds.companyName);
        textview.setTextColor(AppUtils.getTextColor());
        textview1.setTextColor(AppUtils.getTextColor());
        ContactItem contactitem = (ContactItem)items.get(i);
        textview.setText(contactitem.displayName);
        // The row tag is the contact's id, not the tagged string used by ContactCursorAdapter2.
        row.setTag(contactitem.id);
        ImageView imageview = (ImageView)row.findViewById(ViewIds.mail_content);
        ImageView imageview1 = (ImageView)row.findViewById(ViewIds.phone_content);
        // For a distribution group, the second line shows a fixed resource string instead of a
        // company, and the phone icon is always hidden.
        if(contactitem.isDistGroup) {
            textview1.setText(activity.getString(ResourceIds.ContactSearchActivity_02));
            imageview1.setVisibility(View.INVISIBLE);
            if(contactitem.emailAddresses.size() == 0) {
                imageview.setVisibility(View.INVISIBLE);
            } else {
                imageview.setVisibility(View.VISIBLE);
                imageview.setOnClickListener(new EmailsClickListener(this, contactitem));
            }
        } else {
            textview1.setText(contactitem.companyName);
            // The non-short-circuit | always calls isConnected. When offline the phone icon is
            // hidden even if numbers exist.
            if((contactitem.phoneNumbers.size() == 0) | !AppUtils.isConnected(context)) {
                imageview1.setVisibility(View.INVISIBLE);
            } else {
                imageview1.setVisibility(View.VISIBLE);
                imageview1.setOnClickListener(new PhonesClickListener(this, contactitem));
            }
            if(contactitem.emailAddresses.size() == 0) {
                imageview.setVisibility(View.INVISIBLE);
            } else {
                imageview.setVisibility(View.VISIBLE);
                imageview.setOnClickListener(new EmailsClickListenerAlt(this, contactitem));
            }
        }
        return row;
    }
}
