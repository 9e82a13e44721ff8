/*
 * Handles a tap in the phone chooser opened by PhoneNumbersClickListener. It calls the number at
 * that position in the row's collected numbers list.
 */
package app.Lordelix.MobiMail.Contacts;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

final class PhoneNumberItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{
    final PhoneNumbersClickListener parentListener;

    PhoneNumberItemClickListener(PhoneNumbersClickListener parent)
    {
        parentListener = parent;
    }
    public final void onItemClick(AdapterView adapterView, View view, int position, long id)
    {
        parentListener.adapter.activity.flashBackground(view, view.getBackground());
        Intent intent = new Intent("android.intent.action.CALL");
        // ACTION_CALL starts the call directly rather than opening the dialer, and needs the
        // CALL_PHONE permission. For example, 5550100 gives tel:5550100.
        intent.setData(Uri.parse((new StringBuilder("tel:")).append((String)parentListener.numbers.get(position)).toString()));
        // Closes the chooser held in the shared progressDialog field before the call starts.
        parentListener.adapter.activity.progressDialog.dismiss();
        parentListener.adapter.activity.startActivity(intent);
    }
}
