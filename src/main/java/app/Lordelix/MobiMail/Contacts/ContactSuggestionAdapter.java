/*
 * Supplies email autocomplete suggestions by merging rows from CalendarSync.Query with the
 * device's email contacts from ContactsContract. runQueryOnBackgroundThread returns a MergeCursor
 * holding both, and formatContact turns any row into "Name <email>" text, telling the sources
 * apart by whether a from_exchange column exists. The same text is shown in the row, stored as its
 * tag and returned by convertToString, so picking a suggestion inserts exactly what was displayed.
 * Device contacts are drawn in a blue color, CalendarSync rows in the normal text color.
 */
package app.Lordelix.MobiMail.Contacts;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.MergeCursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.Filterable;
import android.widget.TextView;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.MobiMail.ColorResources;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.database.CalendarRecord;
import app.Lordelix.MobiMail.database.CalendarSync;

@SuppressLint("InlinedApi")
public final class ContactSuggestionAdapter extends CursorAdapter implements Filterable {
    /**
     * Read once in the constructor and used to choose column names and the sort key for API levels
     * below 11.
     */
    int sdkVersion = 0;
    ContentResolver resolver;

    @Override
    public final CharSequence convertToString(Cursor cursor) {
        return formatContact(cursor);
    }

    public ContactSuggestionAdapter(Context context) {
        // Starts with no cursor and auto-requery off; rows arrive only through filtering, which
        // calls runQueryOnBackgroundThread.
        super(context, null, false);

        resolver = context.getContentResolver();
        sdkVersion = Build.VERSION.SDK_INT;
    }

    private String formatContact(Cursor cursor) {
        String name = "", email = "";
        int index = -1;

        // First check to see if this is an Exchange contact
        index = cursor.getColumnIndex("from_exchange");
        // Only the column's presence matters, not its value; CalendarSync.fromCursor then extracts
        // the name and email from the row.
        if (index != -1) {
            CalendarRecord fromExchangeRecord = CalendarSync.fromCursor(cursor);
            name = fromExchangeRecord.getName();
            email = fromExchangeRecord.getEmail();
        // If it's not an exchange contact
        } else {
            // Get the display name (depending on API level)
            index = (sdkVersion < 11) ? cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME) : cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DISPLAY_NAME);

            name = cursor.getString(index);

            // Below API 11 the address is read from Email.DATA, otherwise from Email.DATA1.
            index = (sdkVersion < 11) ? cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA) : cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA1);
            email = cursor.getString(index);
        }

        // Falls back to the bare address when the name is empty or equals the address: name ""
        // with "a@b" gives "a@b", while "Sam" with "a@b" gives "Sam <a@b>". name must be non-null.
        return ((name.equals("") | name.equals(email))) ? email : name + " <" + email + ">";
    }

    @Override
    public final Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        Cursor suggestionsCursor = null, exchangeCursor = null;
        // A null constraint returns null and yields no suggestions; each non-null constraint runs
        // both queries again.
        if (constraint != null) {
            // First, pick up Exchange contacts
            String selection = "( display_name LIKE ? OR email_address LIKE ? ) AND email_address LIKE ?";
            // The constraint is wrapped in % for a substring match on name or address, and "%@%"
            // keeps only addresses containing @; typing "sam" matches "Sam Roe" and "x.sam@host".
            String[] selectionArgs = new String[]{constraint != null ? "%" + constraint.toString() + "%" : null, constraint != null ? "%" + constraint.toString() + "%" : null, "%@%"};
            // Uses the resolver held by CalendarSync, not this adapter's own, sorted by
            // display_name.
            exchangeCursor = CalendarSync.Query(CalendarSync.resolver, selection, selectionArgs, "display_name ASC ");

            // Second, get device contacts (API version dependent)
            if (sdkVersion >= 11) {
                // Both API branches query the same Email URI with the same projection and filter;
                // only the sort column constant differs.
                Uri baseUri = ContactsContract.CommonDataKinds.Email.CONTENT_URI;
                String[] projection = new String[]{
                        ContactsContract.CommonDataKinds.Email._ID,
                        ContactsContract.CommonDataKinds.Email.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Email.DATA1};
                selection = "( " + ContactsContract.CommonDataKinds.Email.DISPLAY_NAME + " LIKE ? OR " + ContactsContract.CommonDataKinds.Email.DATA + " LIKE ? ) AND " + ContactsContract.CommonDataKinds.Email.DATA + " LIKE ?";
                selectionArgs = new String[]{constraint != null ? "%" + constraint.toString() + "%" : null, constraint != null ? "%" + constraint.toString() + "%" : null, "%@%"};

                suggestionsCursor = resolver.query(baseUri,
                        projection,
                        selection,
                        selectionArgs,
                        ContactsContract.CommonDataKinds.Email.DISPLAY_NAME + " ASC ");
            } else {
                Uri baseUri = ContactsContract.CommonDataKinds.Email.CONTENT_URI;
                String[] projection = new String[]{
                        ContactsContract.CommonDataKinds.Email._ID,
                        ContactsContract.CommonDataKinds.Email.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Email.DATA1};
                selection = "( " + ContactsContract.CommonDataKinds.Email.DISPLAY_NAME + " LIKE ? OR " + ContactsContract.CommonDataKinds.Email.DATA + " LIKE ? ) AND " + ContactsContract.CommonDataKinds.Email.DATA + " LIKE ?";
                selectionArgs = new String[]{constraint != null ? "%" + constraint.toString() + "%" : null, constraint != null ? "%" + constraint.toString() + "%" : null, "%@%"};

                suggestionsCursor = resolver.query(baseUri,
                        projection,
                        selection,
                        selectionArgs,
                        ContactsContract.Contacts.DISPLAY_NAME + " ASC ");
            }
            // CalendarSync rows come first, then device rows, each group in its own name order
            // rather than one combined order.
            return new MergeCursor(new Cursor[]{exchangeCursor, suggestionsCursor});
        } else {
            return null;
        }
    }

    public final void bindView(View currView, Context context, Cursor cursor) {
        TextView entryView = (TextView) currView;

        String contact = formatContact(cursor);

        entryView.setText(contact);
        // Under theme 1 device rows get plain blue, otherwise the LIGHT_BLUE color resource.
        if (cursor.getColumnIndex("from_exchange") == -1) {
            if (MobiMailApp.getAppTheme() == 1) {
                entryView.setTextColor(Color.BLUE);
            } else {
                entryView.setTextColor(MobiMailApp.getAppContext().getResources().getColor(ColorResources.LIGHT_BLUE));
            }
        } else {
            entryView.setTextColor(AppUtils.getTextColor());
        }

        entryView.setTag(contact);
    }

    public final View newView(Context appContext, Cursor cursor, ViewGroup viewGroup) {
        // Only inflates the row; CursorAdapter calls bindView after newView to set the text, tag
        // and final color.
        TextView entryView = (TextView) LayoutInflater.from(appContext).inflate(android.R.layout.simple_dropdown_item_1line, viewGroup, false);
        entryView.setTextColor(AppUtils.getTextColor());
        return entryView;
    }
}
