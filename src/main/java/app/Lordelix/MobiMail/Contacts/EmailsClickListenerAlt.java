/*
 * Click handler for a search result's mail action that builds the same chooser as
 * EmailsClickListener but routes taps to EmailItemWithNameClickListener. That listener sends the
 * display name along with the address. The empty case shows a non-cancelable alert closed by
 * EmailsAltDialogDismissListener. The chooser, list and adapter are kept in the search activity's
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

final class EmailsClickListenerAlt implements android.view.View.OnClickListener
{
    final SearchResultAdapter outer;
    final ContactItem item;

    EmailsClickListenerAlt(SearchResultAdapter searchAdapter, ContactItem contactItem)
    {
        outer = searchAdapter;
        item = contactItem;
    }

    public final void onClick(View view)
    {
        // Returns after showing the alert, so no chooser is built and the shared chooser fields
        // keep their previous values.
        if(item.emailAddresses.size() == 0)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(outer.activity, MobiMailApp.getAppThemeResId()));
            builder.setMessage(outer.activity.getString(ResourceIds.ContactSearchActivity_18)).setCancelable(false).setPositiveButton(outer.activity.getString(ResourceIds.global_ok), new EmailsAltDialogDismissListener(this));
            outer.activity.alertDialog = builder.create();
            outer.activity.alertDialog.show();
            return;
        }
        outer.activity.progressDialog = null;
        // Replaces the activity's shared chooser. The item listener dismisses whatever dialog this
        // field holds when a row is tapped.
        outer.activity.progressDialog = new Dialog(outer.activity);
        outer.activity.progressDialog.setContentView(LayoutResources.contacts_dialog);
        outer.activity.progressDialog.setTitle(outer.activity.getString(ResourceIds.ContactSearchActivity_15));
        outer.activity.galList = (ListView)outer.activity.progressDialog.findViewById(ViewIds.dialoglist);
        outer.activity.contactSearchHelper = new ContactDataAdapter(outer.activity, outer.activity, item.emailTypeDescs, item.emailAddresses);
        outer.activity.galList.setAdapter(outer.activity.contactSearchHelper);
        outer.activity.progressDialog.show();
        // The item listener reads item and its displayName through this object.
        outer.activity.galList.setOnItemClickListener(new EmailItemWithNameClickListener(this));
    }
}
