/*
 * Click handler for the phone icon in a ContactCursorAdapter row, holding that row's number and
 * type lists. With no numbers it shows a non-cancelable alert closed by
 * PhoneNumbersDialogDismissListener. Otherwise it opens a cancelable chooser built from types and
 * numbers and sends taps to PhoneNumberItemClickListener. The chooser and its list and adapter
 * live in the search activity's shared fields.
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

final class PhoneNumbersClickListener implements android.view.View.OnClickListener
{
    final ContactCursorAdapter adapter;
    /**
     * Pairs with types by index. A tapped position in the chooser is used as an index into this
     * list.
     */
    final ArrayList numbers;
    final ArrayList types;

    PhoneNumbersClickListener(ContactCursorAdapter cursorAdapter, ArrayList phoneNumbers, ArrayList phoneTypes)
    {
        adapter = cursorAdapter;
        numbers = phoneNumbers;
        types = phoneTypes;
    }

    public final void onClick(View view)
    {
        // With no numbers, the listener shows the alert and returns without touching the shared
        // chooser fields.
        if(numbers.size() == 0)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(adapter.activity, MobiMailApp.getAppThemeResId()));
            builder.setMessage(adapter.activity.getString(ResourceIds.ContactSearchActivity_12)).setCancelable(false).setPositiveButton(adapter.activity.getString(ResourceIds.global_ok), new PhoneNumbersDialogDismissListener(this));
            adapter.activity.alertDialog = builder.create();
            adapter.activity.alertDialog.show();
            return;
        }
        adapter.activity.progressDialog = null;
        // Each click replaces the activity's shared chooser, so the item listener dismisses the
        // dialog opened last.
        adapter.activity.progressDialog = new Dialog(adapter.activity);
        adapter.activity.progressDialog.setContentView(LayoutResources.contacts_dialog);
        adapter.activity.progressDialog.setTitle(adapter.activity.getString(ResourceIds.ContactSearchActivity_13));
        adapter.activity.galList = (ListView)adapter.activity.progressDialog.findViewById(ViewIds.dialoglist);
        // types goes in the first slot and numbers in the second, the same order the email
        // choosers use for labels and addresses.
        adapter.activity.contactSearchHelper = new ContactDataAdapter(adapter.activity, adapter.activity, types, numbers);
        adapter.activity.galList.setAdapter(adapter.activity.contactSearchHelper);
        // Lets back or an outside tap close the chooser without placing a call.
        adapter.activity.progressDialog.setCancelable(true);
        adapter.activity.progressDialog.show();
        adapter.activity.galList.setOnItemClickListener(new PhoneNumberItemClickListener(this));
    }
}
