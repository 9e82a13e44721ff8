/*
 * Click handler for a contact row's mail icon. With no addresses it shows a non-cancelable alert
 * with an OK button. Otherwise it builds a dialog listing each address with its type label and
 * stores the dialog, its list and its adapter in the activity's fields. ComposeItemClickListener
 * later reads those fields to open the compose screen for the tapped address.
 */
package app.Lordelix.MobiMail.Contacts;

import android.view.ContextThemeWrapper;
import android.view.View;

import app.Lordelix.MobiMail.LayoutResources;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ResourceIds;
import app.Lordelix.MobiMail.ViewIds;

import java.util.ArrayList;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.app.Dialog;
import org.holoeverywhere.widget.ListView;

final class EmailClickListener implements View.OnClickListener {

    final ContactCursorAdapter2 adapter;
    final ArrayList emailAddresses;
    final ArrayList emailLabels;
    final String contactName;

    EmailClickListener(ContactCursorAdapter2 contactcursoradapter2, ArrayList arraylist, ArrayList arraylist1, String s) {
super();
adapter = contactcursoradapter2;
emailAddresses = arraylist;
emailLabels = arraylist1;
contactName = s;
    }

    public final void onClick(View view) {
        // ContactCursorAdapter2 attaches this listener only when the address list is non-empty.
        // The alert is stored in activity.alertDialog so DismissEmailDialogListener can close it.
        if(emailAddresses.size() == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(adapter.activity, MobiMailApp.getAppThemeResId()));
            builder.setMessage(adapter.activity.getString(ResourceIds.ContactSearchActivity_14)).setCancelable(false).setPositiveButton(adapter.activity.getString(ResourceIds.global_ok), new DismissEmailDialogListener(this));
            adapter.activity.alertDialog = builder.create();
            adapter.activity.alertDialog.show();
        } else {
            // The new dialog replaces whatever the activity held in progressDialog.
            // CallItemClickListener and ComposeItemClickListener dismiss whichever dialog is
            // stored there at tap time.
            adapter.activity.progressDialog = null;
            adapter.activity.progressDialog = new Dialog(adapter.activity);
            adapter.activity.progressDialog.setContentView(LayoutResources.contacts_dialog);
            adapter.activity.progressDialog.setTitle(adapter.activity.getString(ResourceIds.ContactSearchActivity_15));
            adapter.activity.galList = (ListView)adapter.activity.progressDialog.findViewById(ViewIds.dialoglist);
            // Labels come first, so the dialog's row count follows emailLabels and each position
            // maps to the same index in emailAddresses.
            adapter.activity.contactSearchHelper = new ContactDataAdapter(adapter.activity, adapter.activity, emailLabels, emailAddresses);
            adapter.activity.galList.setAdapter(adapter.activity.contactSearchHelper);
            adapter.activity.progressDialog.show();
            // The item listener is set after show(). Taps are handled by ComposeItemClickListener,
            // which reads emailAddresses and contactName from this object.
            adapter.activity.galList.setOnItemClickListener(new ComposeItemClickListener(this));
        }
    }
}
