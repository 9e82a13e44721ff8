/*
 * Handles a pick in the compose screen's connection spinner, whose positions map to connection ids
 * in connectionIds. The draft is always tagged with the current account. When the pick differs
 * from the current connection, each attachment gets the draft's account key, the connection is
 * switched, the attachment map is saved, and a UI refresh runs a second later.
 */
package app.Lordelix.MobiMail;

import android.os.Handler;
import android.view.View;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.holoeverywhere.widget.AdapterView;

import app.Lordelix.MobiMail.exchange.EmailAttachment;

final class ConnectionSpinnerListener implements AdapterView.OnItemSelectedListener {
    final ComposeEmailActivity activity;
    final List connectionIds;

    ConnectionSpinnerListener(ComposeEmailActivity activity, List list) {
        this.activity = activity;
        connectionIds = list;
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int pos, long id) {
        activity.draft.setAccountId(MobiMailApp.getCurrentAccount().getId());
        activity.draft.setAccountKey(MobiMailApp.getCurrentAccount().getKey());
        // Picking the connection that is already current stops here, so reselecting it only
        // refreshes the account fields.
        if (MobiMailApp.getCurrentConnection().getId() != ((Long) connectionIds.get(pos)).longValue()) {
            Map map = activity.draft.getAttachmentMap();
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                ((EmailAttachment) entry.getValue()).setAccountKey(activity.draft.getAccountKey());
            }
            MobiMailApp.setCurrConn((Long) connectionIds.get(pos));
            (new Handler()).postDelayed(new DelayedRefreshRunnable(this), 1000L);
            activity.saveAttachmentMap(map);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView adapterview) {
    }
}
