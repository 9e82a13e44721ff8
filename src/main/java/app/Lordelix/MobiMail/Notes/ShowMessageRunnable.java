/*
 * Wraps a call that shows the global_30 message on an AddUpdateNoteActivity, so it can be run on
 * whatever thread a caller posts it to.
 */
package app.Lordelix.MobiMail.Notes;

import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ResourceIds;

final class ShowMessageRunnable implements Runnable {
	final AddUpdateNoteActivity activity;
	
	ShowMessageRunnable (AddUpdateNoteActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
    	// The text is loaded through the application context rather than the activity.
    	activity.showMessage(MobiMailApp.getAppContext().getString(ResourceIds.global_30));	
	}
	
}
