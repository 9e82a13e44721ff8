/*
 * Builds a sorted list of "Name<address>" strings from the ContactItems in an
 * ExchangeSearchDialog's results and serves them to a list view. The constructor does all the work
 * once: it keeps only addresses containing "@", skips an entry that matches an earlier one once
 * spaces are removed and case is ignored, then sorts. Later changes to dialog.results are not seen
 * until a new adapter is built.
 */
package app.Lordelix.MobiMail.Contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.Lordelix.AppServices.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

// Contact E-Mail address adapter
final class ContactEmailAdapter extends BaseAdapter {

    final ExchangeSearchDialog dialog;

    public ContactEmailAdapter(ExchangeSearchDialog dialog, Context context) {
        super();
        this.dialog = dialog;
        mContext = context;
        emailEntries = new ArrayList();

        // dialog.results must be non-null when the adapter is built, and every element must be a
        // ContactItem.
        for (int i = 0; i < dialog.results.size(); i++) {
            ContactItem currContact = (ContactItem) dialog.results.get(i);
            for (int j = 0; j < currContact.emailAddresses.size(); j++) {
                String email = (String) currContact.emailAddresses.get(j);
                // Make sure that the string is an email address
                if (email.contains("@")) {
                    String entry = currContact.displayName + "<" + email + ">";

                    boolean found = false;
                    Iterator<String> iterator = emailEntries.iterator();
                    while (iterator.hasNext()) {
                        String curr = iterator.next();
                        // Example: an existing "Sam Roe<sam@host>" blocks "SAMROE<Sam@HOST>",
                        // since the two compare equal once spaces are dropped and case is ignored.
                        if (curr.replace(" ", "").equalsIgnoreCase(entry.replace(" ", ""))) {
                            found = true;
                            break;
                        }
                    }

                    if (!found) {
                        emailEntries.add(currContact.displayName + "<" + email + ">");
                    }
                }
            }
        }

        // Natural String order is case-sensitive, so names starting with uppercase letters sort
        // before lowercase ones.
        Collections.sort(emailEntries);
    }

    ArrayList emailEntries = null;
    Context mContext = null;

    public final int getCount() {
        return emailEntries.size();
    }

    public final Object getItem(int position) {
        return emailEntries.get(position);
    }

    /**
     * Every row reports id 0, so rows can only be told apart by position.
     */
    public final long getItemId(int position) {
        return 0;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        TextView entryView;
        // A new row is inflated on every call without reusing convertView; the tag repeats the
        // entry text so it can be read back from the view.
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        entryView = (TextView) inflater.inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
        entryView.setText((String) emailEntries.get(position));
        entryView.setTag((String) emailEntries.get(position));
        entryView.setTextColor(AppUtils.getTextColor());
        return entryView;
    }
}
