/*
 * Posted to the main looper by DeviceCalendarCreateTask before the first day-range sync. It sets
 * the progress dialog's message from a string resource.
 */
package app.Lordelix.MobiMail;

import app.Lordelix.AppServices.AppUtils;

final class CreateCalendarStartedRunnable implements Runnable {
	final DeviceCalendarCreateTask parent;
	
	CreateCalendarStartedRunnable(DeviceCalendarCreateTask parent) {
		this.parent = parent;
	}
	
	public final void run() {
		AppUtils.setProgressMessage(parent.progressDialog, parent.parent.activity,
				parent.parent.activity.getString(ResourceIds.CalendarActivity_07));
	}
}
