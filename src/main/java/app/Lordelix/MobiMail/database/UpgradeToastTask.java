/*
 * Runnable posted to the main thread during a database upgrade; it shows a long toast with the
 * string resource ResourceIds.global_57, using the application context.
 */
package app.Lordelix.MobiMail.database;

import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ResourceIds;

import org.holoeverywhere.widget.Toast;

final class UpgradeToastTask implements Runnable {

    final AccountsDatabaseHelper helper;

    UpgradeToastTask(AccountsDatabaseHelper accountsHelper) {
        this.helper = accountsHelper;
    }

    @Override
    public final void run() {

        Toast.makeText(MobiMailApp.getAppContext(), MobiMailApp.getAppContext().getResources().getString(ResourceIds.global_57), Toast.LENGTH_LONG).show();

    }

}
