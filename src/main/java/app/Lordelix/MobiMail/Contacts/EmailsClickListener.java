/*
 * Click handler for a search result's mail action, bound to one ContactItem. With no addresses it
 * shows an alert. Otherwise it builds a chooser listing the contact's email type descriptions
 * beside their addresses and sends taps to EmailItemClickListener. The dialog, its list view and
 * its adapter are stored in the search activity's shared fields, where the item listener finds the
 * dialog again.
 */
package app.Lordelix.MobiMail.Contacts;

import android.view.ContextThemeWrapper;
import android.view.View;

import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ViewIds;
import app.Lordelix.MobiMail.LayoutResources;
import app.Lordelix.MobiMail.ResourceIds;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.app.Dialog;
import org.holoeverywhere.widget.ListView;

final class EmailsClickListener implements android.view.View.OnClickListener
{
    final SearchResultAdapter outer;
    final ContactItem item;

    EmailsClickListener(SearchResultAdapter searchAdapter, ContactItem contactItem)
    {
        outer = searchAdapter;
        item = contactItem;
    }

    public final void onClick(View view)
    {
        // The alert cannot be cancelled with back; only its OK button, through
        // EmailsDialogDismissListener, closes it. Returning here leaves progressDialog and the
        // list fields as they were.
        if(item.emailAddresses.size() == 0)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(outer.activity, MobiMailApp.getAppThemeResId()));
            builder.setMessage(outer.activity.getString(ResourceIds.ContactSearchActivity_18)).setCancelable(false).setPositiveButton(outer.activity.getString(ResourceIds.global_ok), new EmailsDialogDismissListener(this));
            outer.activity.alertDialog = builder.create();
            outer.activity.alertDialog.show();
            return;
        }
        outer.activity.progressDialog = null;
        // Each click replaces the activity's chooser fields, so the item listener always dismisses
        // the dialog opened most recently.
        outer.activity.progressDialog = new Dialog(outer.activity);
        outer.activity.progressDialog.setContentView(LayoutResources.contacts_dialog);
        outer.activity.progressDialog.setTitle(outer.activity.getString(ResourceIds.ContactSearchActivity_15));
        outer.activity.galList = (ListView)outer.activity.progressDialog.findViewById(ViewIds.dialoglist);
        outer.activity.contactSearchHelper = new ContactDataAdapter(outer.activity, outer.activity, item.emailTypeDescs, item.emailAddresses);
        outer.activity.galList.setAdapter(outer.activity.contactSearchHelper);
        outer.activity.progressDialog.show();
        // The item listener reads item through this object, so the chosen position resolves
        // against the same address list the adapter shows.
        outer.activity.galList.setOnItemClickListener(new EmailItemClickListener(this));
    }
}
