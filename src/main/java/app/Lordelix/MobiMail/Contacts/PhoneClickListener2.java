/*
 * Click handler for a contact row's phone icon. With no numbers it shows a non-cancelable alert
 * with an OK button. Otherwise it builds a cancelable dialog listing each number with its type
 * label and stores the dialog, its list and its adapter in the activity's fields.
 * CallItemClickListener then dials the tapped number and dismisses that dialog.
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

final class PhoneClickListener2 implements View.OnClickListener {

    final ContactCursorAdapter2 adapter;
    final ArrayList phoneNumbers;
    final ArrayList phoneLabels;

    PhoneClickListener2(ContactCursorAdapter2 contactcursoradapter2, ArrayList arraylist, ArrayList arraylist1) {
super();
adapter = contactcursoradapter2;
phoneNumbers = arraylist;
phoneLabels = arraylist1;
    }

    public final void onClick(View view) {
        // The alert is stored in activity.alertDialog so DismissPhoneDialogListener can close it.
        if(phoneNumbers.size() == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(adapter.activity, MobiMailApp.getAppThemeResId()));
            builder.setMessage(adapter.activity.getString(ResourceIds.ContactSearchActivity_12)).setCancelable(false).setPositiveButton(adapter.activity.getString(ResourceIds.global_ok), new DismissPhoneDialogListener(this));
            adapter.activity.alertDialog = builder.create();
            adapter.activity.alertDialog.show();
        } else {
            adapter.activity.progressDialog = null;
            adapter.activity.progressDialog = new Dialog(adapter.activity);
            adapter.activity.progressDialog.setContentView(LayoutResources.contacts_dialog);
            adapter.activity.progressDialog.setTitle(adapter.activity.getString(ResourceIds.ContactSearchActivity_13));
            adapter.activity.galList = (ListView)adapter.activity.progressDialog.findViewById(ViewIds.dialoglist);
            // Labels come first, so positions in the dialog map to the same index in phoneNumbers,
            // which CallItemClickListener reads.
            adapter.activity.contactSearchHelper = new ContactDataAdapter(adapter.activity, adapter.activity, phoneLabels, phoneNumbers);
            adapter.activity.galList.setAdapter(adapter.activity.contactSearchHelper);
            // Unlike the email dialog, this one is explicitly cancelable with the back key.
            adapter.activity.progressDialog.setCancelable(true);
            adapter.activity.progressDialog.show();
            adapter.activity.galList.setOnItemClickListener(new CallItemClickListener(this));
        }
    }
}
