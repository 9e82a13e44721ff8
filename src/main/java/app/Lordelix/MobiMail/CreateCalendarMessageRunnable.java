/*
 * Posted to the main looper by DeviceCalendarCreateTask before it syncs pending changes. It
 * replaces the progress dialog's message with a string resource.
 */
package app.Lordelix.MobiMail;

import app.Lordelix.AppServices.AppUtils;

final class CreateCalendarMessageRunnable implements Runnable {
	final DeviceCalendarCreateTask parent;
	
	CreateCalendarMessageRunnable(DeviceCalendarCreateTask parent) {
		this.parent = parent;
	}
	
	public final void run() {
		AppUtils.setProgressMessage(parent.progressDialog, parent.parent.activity,
				parent.parent.activity.getString(ResourceIds.PrefsConnectionActivity_56));
	}
}
