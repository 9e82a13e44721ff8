/*
 * Shows the page number of a running contact sync on a TextView; ContactsSync posts one instance
 * per page to the UI thread.
 */
package app.Lordelix.MobiMail.Contacts;

import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ResourceIds;

import org.holoeverywhere.widget.TextView;

final class SyncProgressRunnable implements Runnable {
    final ContactsSync owner;
    final TextView progressReport;
    final int curItem;

    SyncProgressRunnable(ContactsSync owner, TextView progressReport, int curItem) {
        this.owner = owner;
        this.progressReport = progressReport;
        this.curItem = curItem;
    }

    @Override
    public final void run() {

        // curItem fills the format argument of the EWS2007Service_68 string, for example 3 for the
        // third page.
        progressReport.setText(String.format(MobiMailApp.getAppContext().getString(ResourceIds.EWS2007Service_68), curItem));
    }
}
