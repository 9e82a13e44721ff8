/*
 * Binds rows of a contacts cursor to the search list. For each row it fills the name and
 * organization, then queries the phone and email data for that contact id. It builds parallel
 * value and label lists and hides or shows the call and mail icons. Each visible icon gets a click
 * listener holding its lists, and that listener later opens a dialog listing them. The row's tag
 * records the id and display name as a small tagged string.
 */
package app.Lordelix.MobiMail.Contacts;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.MobiMail.ViewIds;

import java.util.ArrayList;

import org.holoeverywhere.widget.TextView;

final class ContactCursorAdapter2 extends SimpleCursorAdapter {

    final ContactSearchActivity activity;

    public ContactCursorAdapter2(ContactSearchActivity contactsearchactivity, Context context, int i, Cursor cursor, String as[], int ai[]) {
        super(context, i, cursor, as, ai);
        activity = contactsearchactivity;
    }

    /**
     * Runs two content-resolver queries per bound row, one for phones and one for emails. Their
     * results are not cached, so each rebind queries again.
     */
    public final void bindView(View view, Context context, Cursor cursor) {
        String s = cursor.getString(cursor.getColumnIndex("_id"));
        String s1 = cursor.getString(cursor.getColumnIndex("display_name"));
        TextView textview = (TextView)view.findViewById(ViewIds.contactName);
        TextView textview1 = (TextView)view.findViewById(ViewIds.companyName);
        textview.setText(s1);
        textview1.setText(activity.getOrganization(s));
        textview.setTextColor(AppUtils.getTextColor());
        textview1.setTextColor(AppUtils.getTextColor());
        ImageView imageview = (ImageView)view.findViewById(ViewIds.mail_content);
        ImageView imageview1 = (ImageView)view.findViewById(ViewIds.phone_content);
        ArrayList arraylist = new ArrayList();
        ArrayList arraylist1 = new ArrayList();
        // For example, id 42 and name Ann give the tag
        // <tag><id>42</id><displayName>Ann</displayName></tag>. The name is inserted unescaped.
        view.setTag((new StringBuilder()).append("<tag><id>").append(s).append("</id><displayName>").append(s1).append("</displayName></tag>").toString());
        // An id of "p" skips both queries and leaves the lists empty, so both icons end up hidden.
        // Any other id must parse as an integer, or Integer.parseInt throws NumberFormatException.
        if(!s.equals("p")) {
            int i = Integer.parseInt(s);
            String as[] = new String[2];
            as[0] = "data1";
            as[1] = "data2";
            String as2[] = new String[1];
            as2[0] = String.valueOf(i);
            // Selects the number (data1) and type (data2) of every phone row whose contact_id
            // matches. The id is passed as a bound argument.
            Cursor cursor1 = activity.getContentResolver().query(android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI, as, "contact_id=?", as2, null);
            if(cursor1 != null && cursor1.moveToFirst()) {
                int k = cursor1.getColumnIndex("data1");
                int l = cursor1.getColumnIndex("data2");
                // Each number and its type label are added together, so the two lists stay
                // index-aligned for the dialog. getTypeLabel is given an empty custom label.
                while(!cursor1.isAfterLast()) {
                    String s6 = cursor1.getString(k);
                    int i1 = cursor1.getInt(l);
                    cursor1.moveToNext();
                    String s7 = (String)android.provider.ContactsContract.CommonDataKinds.Phone.getTypeLabel(activity.getResources(), i1, "");
                    arraylist.add(s6);
                    arraylist1.add(s7);
                }
            }
            // Closes the cursor even when moveToFirst failed on an empty result.
            if(cursor1 != null)
                cursor1.close();
        }
        // flag is true when the contact has no phone numbers.
        boolean flag;
        if(arraylist.size() == 0)
            flag = true;
        else
            flag = false;
        // The non-short-circuit | always calls isConnected. INVISIBLE hides the icon but keeps
        // its layout space.
        if((flag | !AppUtils.isConnected(activity.getApplicationContext()))) {
            imageview1.setVisibility(View.INVISIBLE);
        } else {
            imageview1.setVisibility(View.VISIBLE);
            // The listener holds these list objects themselves, which the dialog adapter later
            // reads by position.
            imageview1.setOnClickListener(new PhoneClickListener2(this, arraylist, arraylist1));
        }
        // The email lists are built the same way as the phone lists, in a second query.
        ArrayList arraylist2 = new ArrayList();
        ArrayList arraylist3 = new ArrayList();
        if(!s.equals("p")) {
            String as1[] = new String[2];
            as1[0] = "data1";
            as1[1] = "data2";
            int j1 = Integer.parseInt(s);
            String as3[] = new String[1];
            as3[0] = String.valueOf(j1);
            Cursor cursor4 = activity.getContentResolver().query(android.provider.ContactsContract.CommonDataKinds.Email.CONTENT_URI, as1, "contact_id=?", as3, null);
            if(cursor4 != null && cursor4.moveToFirst()) {
                int l1 = cursor4.getColumnIndex("data1");
                int i2 = cursor4.getColumnIndex("data2");
                while(!cursor4.isAfterLast())  {
                    String s2 = cursor4.getString(l1);
	                int i3 = cursor4.getInt(i2);
                    String s3 = (String)android.provider.ContactsContract.CommonDataKinds.Email.getTypeLabel(activity.getResources(), i3, "");
                    cursor4.moveToNext();
                    // Only values containing @ are kept. Address and label are added together so
                    // their indexes stay aligned; a skipped value drops both.
                    if(s2.contains("@")) {
                        arraylist2.add(s2);
                        arraylist3.add(s3);
                    }
                }    
            }
            if(cursor4 != null)
                cursor4.close();
        }
        // The mail icon does not depend on connectivity, unlike the phone icon. It only shows when
        // at least one address passed the @ check.
        if(arraylist2.size() == 0) {
            imageview.setVisibility(View.INVISIBLE);
        } else {
            imageview.setVisibility(View.VISIBLE);
            imageview.setOnClickListener(new EmailClickListener(this, arraylist2, arraylist3, s1));
        }
    }
}
