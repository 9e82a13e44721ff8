/*
 * Handles a tap in the phone chooser opened by PhonesClickListener. It flashes the row and places
 * a call to the number at that position of the item's phoneNumbers.
 */
package app.Lordelix.MobiMail.Contacts;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

final class PhoneItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
    final PhonesClickListener parentListener;
    PhoneItemClickListener(PhonesClickListener parent)
    {
        parentListener = parent;
    }
    public final void onItemClick(AdapterView adapterView, View view, int position, long id)
    {
        parentListener.outer.activity.flashBackground(view, view.getBackground());
        Intent intent = new Intent("android.intent.action.CALL");
        // Builds a tel: URI from the stored number as is. For example, 5550100 gives tel:5550100.
        intent.setData(Uri.parse((new StringBuilder("tel:")).append((String)parentListener.item.phoneNumbers.get(position)).toString()));
        // The chooser is closed before the call activity starts.
        parentListener.outer.activity.progressDialog.dismiss();
        parentListener.outer.activity.startActivity(intent);
    }
}
