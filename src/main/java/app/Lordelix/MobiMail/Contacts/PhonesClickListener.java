/*
 * Click handler for a search result's phone action, bound to one ContactItem. With no numbers it
 * shows a non-cancelable alert closed by PhonesDialogDismissListener. Otherwise it lists
 * phoneTypeDescs beside phoneNumbers in a cancelable chooser and routes taps to
 * PhoneItemClickListener. The chooser, list view and adapter are stored in the search activity's
 * shared fields.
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

final class PhonesClickListener implements android.view.View.OnClickListener
{
    final SearchResultAdapter outer;
    final ContactItem item;

    PhonesClickListener(SearchResultAdapter searchAdapter, ContactItem contactItem)
    {
        outer = searchAdapter;
        item = contactItem;
    }

    public final void onClick(View view)
    {
        // The alert has a different message resource from the cursor-row phone listener. Returning
        // here leaves the shared chooser fields unchanged.
        if(item.phoneNumbers.size() == 0)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(outer.activity, MobiMailApp.getAppThemeResId()));
            builder.setMessage(outer.activity.getString(ResourceIds.ContactSearchActivity_19)).setCancelable(false).setPositiveButton(outer.activity.getString(ResourceIds.global_ok), new PhonesDialogDismissListener(this));
            outer.activity.alertDialog = builder.create();
            outer.activity.alertDialog.show();
            return;
        }
        outer.activity.progressDialog = null;
        // Each click replaces the activity's shared chooser. The item listener later dismisses
        // whatever this field holds.
        outer.activity.progressDialog = new Dialog(outer.activity);
        outer.activity.progressDialog.setContentView(LayoutResources.contacts_dialog);
        outer.activity.progressDialog.setTitle(outer.activity.getString(ResourceIds.ContactSearchActivity_13));
        outer.activity.galList = (ListView)outer.activity.progressDialog.findViewById(ViewIds.dialoglist);
        outer.activity.contactSearchHelper = new ContactDataAdapter(outer.activity, outer.activity, item.phoneTypeDescs, item.phoneNumbers);
        outer.activity.galList.setAdapter(outer.activity.contactSearchHelper);
        outer.activity.progressDialog.setCancelable(true);
        outer.activity.progressDialog.show();
        // The item listener reads item.phoneNumbers through this object, the same list passed to
        // the adapter above.
        outer.activity.galList.setOnItemClickListener(new PhoneItemClickListener(this));
    }
}
