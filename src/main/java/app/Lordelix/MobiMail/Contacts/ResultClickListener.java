/*
 * Opens the contact view for a tapped search result, passing the active tab number (contactDB) and
 * the contact's id in the Intent extras. How the id is read depends on the tab. Tab 0 tags each
 * row with a small XML string holding the id and displayName, while tabs 1 and 2 tag the row with
 * the id itself.
 */
package app.Lordelix.MobiMail.Contacts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.MobiMail.ResourceIds;

import org.holoeverywhere.widget.Toast;
import org.w3c.dom.Node;

final class ResultClickListener implements AdapterView.OnItemClickListener {

    final ContactSearchActivity activity;

    ResultClickListener(ContactSearchActivity ContactSearchActivity) {
        this.activity = ContactSearchActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        Intent myIntent = new Intent(activity, ContactViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("contactDB", activity.contactDB);

        // A contactDB outside 0 to 2 adds no id, and the view is started with contactDB only.
        switch (activity.contactDB) {

            case 0:

                String contactId;
                String displayName;

                try {

                    // Either lookup failing falls into the catch, which marks the row with the "p"
                    // sentinel.
                    Node node = AppUtils.selectNode("//tag/id", (String) view.getTag());
                    contactId = node.getTextContent();

                    node = AppUtils.selectNode("//tag/displayName", (String) view.getTag());
                    displayName = node.getTextContent();

                } catch (Exception e) {

                    AppUtils.logError(ContactSearchActivity.TAG, e);

                    contactId = "p";
                    displayName = "";
                }

                // On the sentinel a toast is shown, yet the view is still started below without
                // contactId or contactName.
                if (!contactId.equals("p")) {

                    bundle.putString("contactId", contactId);
                    bundle.putString("contactName", displayName);

                } else {
                    Toast.makeText(activity.getApplicationContext(), activity.getString(ResourceIds.ContactSearchActivity_11), Toast.LENGTH_LONG).show();
                }
                break;

            case 1:

                String personaId = (String) view.getTag();
                bundle.putString("contactId", personaId);
                break;

            case 2:

                String externalId = (String) view.getTag();
                bundle.putString("contactId", externalId);
                break;


        }

        myIntent.putExtras(bundle);
        activity.startActivity(myIntent);
    }
}
