/*
 * Opens a map for the address fixed at construction when clicked. If AppUtils.canShowMaps() is
 * false it shows one long toast; if it is true but IntentHelper.showMap returns false it shows a
 * different long toast.
 */
package app.Lordelix.MobiMail.Contacts;

import android.view.View;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.IntentHelper;
import app.Lordelix.MobiMail.ResourceIds;

import org.holoeverywhere.widget.Toast;

final class ContactViewClickListener implements View.OnClickListener {

    final ContactViewActivity activity;
    final String address;

    ContactViewClickListener (ContactViewActivity activity, String address) {
        this.activity = activity;
        this.address = address;
    }

    @Override
    public final void onClick(View v) {
        if (AppUtils.canShowMaps()) {
            if (!IntentHelper.showMap(activity, address)) {
                Toast.makeText(activity.getApplicationContext(), activity.getString(ResourceIds.ContactViewActivity_09), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(activity.getApplicationContext(), activity.getString(ResourceIds.ContactViewActivity_10), Toast.LENGTH_LONG).show();
        }
    }
}
