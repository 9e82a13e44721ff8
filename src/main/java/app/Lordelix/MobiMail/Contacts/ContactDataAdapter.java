/*
 * Adapter for the dialog list that shows one contact's phone numbers or email addresses. Each row
 * has a type label above or beside its value, and both are taken from two parallel lists at the
 * same position.
 */
package app.Lordelix.MobiMail.Contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.MobiMail.LayoutResources;
import app.Lordelix.MobiMail.ViewIds;

import java.util.ArrayList;

import org.holoeverywhere.widget.TextView;

final class ContactDataAdapter extends ArrayAdapter {

    final ContactSearchActivity activity;
    Context context;
    ArrayList typeLabels;
    ArrayList dataValues;

    /**
     * The first list, the labels, is also given to ArrayAdapter, so the row count follows
     * typeLabels. dataValues must be at least as long, or getView throws
     * IndexOutOfBoundsException.
     */
    public ContactDataAdapter(ContactSearchActivity contactsearchactivity, Context context1, ArrayList arraylist, ArrayList arraylist1) {
        super(context1, 0x1090003, arraylist);
        typeLabels = new ArrayList();
        dataValues = new ArrayList();
        activity = contactsearchactivity;
        context = context1;
        typeLabels = arraylist;
        dataValues = arraylist1;
    }

    /**
     * Inflates a fresh row on every call rather than reusing the passed view. It also records the
     * position being drawn in activity.pendingCount.
     */
    public final View getView(int i, View view, ViewGroup viewgroup) {
        activity.pendingCount = i;
        LayoutInflater layoutinflater = (LayoutInflater)context.getSystemService("layout_inflater");
        View row = layoutinflater.inflate(LayoutResources.contacts_search_row_two, viewgroup, false);
        TextView textview = (TextView)row.findViewById(ViewIds.label_type);
        TextView textview1 = (TextView)row.findViewById(ViewIds.contact_data);
        textview1.setText((CharSequence)dataValues.get(i));
        textview.setText((CharSequence)typeLabels.get(i));
        textview1.setTextColor(AppUtils.getTextColor());
        textview.setTextColor(AppUtils.getTextColor());
        return row;
    }
}
