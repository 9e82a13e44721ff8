/*
 * Reports on the main thread how a full email download for a folder ended. Success is only logged
 * when debugging is on. Failure shows a long toast naming the folder and the current connection's
 * account.
 */
package app.Lordelix.MobiMail.exchange;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ResourceIds;

import org.holoeverywhere.widget.Toast;

final class DownloadResultToast implements Runnable {
	final EmailSync owner;
	final boolean success;

	DownloadResultToast(EmailSync owner, boolean success) {
		this.owner = owner;
		this.success = success;
	}
	
	@Override
	public final void run() {
		if (success) {
			if (DebugFlags.enabled) {
				AppUtils.log(EmailSync.TAG, "Download all emails successful...");
			}
		} else {
			// The text is the ListEmailsActivity_05 string, the folder's display name and the
			// account name in parentheses, for example the string + " Inbox (work)".
			Toast.makeText(
					MobiMailApp.getAppContext(),
					MobiMailApp.getAppContext().getString(ResourceIds.ListEmailsActivity_05) + " " + owner.getDisplayName() + " ("
							+ MobiMailApp.getCurrConnection().getAccountName() + ")", Toast.LENGTH_LONG).show();

			if (DebugFlags.enabled) {
				AppUtils.log(EmailSync.TAG, "Download all emails unsuccessful...");
			}
		}
	}
}
