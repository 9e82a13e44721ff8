/*
 * Posted to the main looper when syncPendingChanges in DeviceCalendarCreateTask reports failure.
 * It shows the result's value in a dialog only while the settings activity is not finishing.
 */
package app.Lordelix.MobiMail;

import app.Lordelix.AppServices.DialogHelper;
import app.Lordelix.AppServices.ToggleValue;

final class CreateCalendarFailedRunnable implements Runnable {
	final DeviceCalendarCreateTask parent;
	final ToggleValue result;
	
	CreateCalendarFailedRunnable(DeviceCalendarCreateTask parent, ToggleValue result) {
		this.parent = parent;
		this.result = result;
	}
	
	public final void run() {
		if (!parent.parent.activity.isFinishing()) {
			DialogHelper.showDialog(null, parent.parent.activity, result.getValue());
		}
	}
}
