/*
 * Click handler for the mail icon in a ContactCursorAdapter row. It works on the address and name
 * lists gathered for that row rather than on a ContactItem. With no addresses it shows an alert.
 * Otherwise it opens a chooser built from the names and addresses and sends taps to
 * EmailsWithNameItemClickListener, which reads the lists and display name kept here.
 */
package app.Lordelix.MobiMail.Contacts;

import android.view.ContextThemeWrapper;
import android.view.View;

import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ViewIds;
import app.Lordelix.MobiMail.LayoutResources;
import app.Lordelix.MobiMail.ResourceIds;

import java.util.ArrayList;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.app.Dialog;
import org.holoeverywhere.widget.ListView;

final class EmailsWithNameClickListener implements android.view.View.OnClickListener
{
    final ContactCursorAdapter adapter;
    final ArrayList emails;
    /**
     * Pairs with emails by index. It is passed as the adapter's first list, the slot where other
     * choosers pass type descriptions.
     */
    final ArrayList names;
    /**
     * The contact's display name, placed before the picked address in the recipient text.
     */
    final String name;

    EmailsWithNameClickListener(ContactCursorAdapter cursorAdapter, ArrayList emailAddresses, ArrayList emailNames, String displayName)
    {
        adapter = cursorAdapter;
        emails = emailAddresses;
        names = emailNames;
        name = displayName;
    }

    public final void onClick(View view)
    {
        // Uses a different message resource from the search-result email listeners. Returns before
        // touching the shared chooser fields.
        if(emails.size() == 0)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(adapter.activity, MobiMailApp.getAppThemeResId()));
            builder.setMessage(adapter.activity.getString(ResourceIds.ContactSearchActivity_14)).setCancelable(false).setPositiveButton(adapter.activity.getString(ResourceIds.global_ok), new EmailsWithNameDialogDismissListener(this));
            adapter.activity.alertDialog = builder.create();
            adapter.activity.alertDialog.show();
            return;
        }
        adapter.activity.progressDialog = null;
        // Overwrites the activity's shared chooser, list view and adapter fields, which the item
        // listener reads back.
        adapter.activity.progressDialog = new Dialog(adapter.activity);
        adapter.activity.progressDialog.setContentView(LayoutResources.contacts_dialog);
        adapter.activity.progressDialog.setTitle(adapter.activity.getString(ResourceIds.ContactSearchActivity_15));
        adapter.activity.galList = (ListView)adapter.activity.progressDialog.findViewById(ViewIds.dialoglist);
        adapter.activity.contactSearchHelper = new ContactDataAdapter(adapter.activity, adapter.activity, names, emails);
        adapter.activity.galList.setAdapter(adapter.activity.contactSearchHelper);
        adapter.activity.progressDialog.show();
        // Set after show(). The item listener resolves a tapped position against emails.
        adapter.activity.galList.setOnItemClickListener(new EmailsWithNameItemClickListener(this));
    }
}
