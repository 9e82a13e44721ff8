/*
 * Posted to the main looper when the day-range sync in DeviceCalendarCreateTask fails. It shows
 * the result's value in a dialog unless the settings activity is finishing.
 */
package app.Lordelix.MobiMail;

import app.Lordelix.AppServices.DialogHelper;
import app.Lordelix.AppServices.ToggleValue;

final class CreateCalendarErrorRunnable implements Runnable {
	final DeviceCalendarCreateTask parent;
	final ToggleValue result;
	
	CreateCalendarErrorRunnable(DeviceCalendarCreateTask parent, ToggleValue result) {
		this.parent = parent;
		this.result = result;
	}
	
	public final void run() {
		if (!parent.parent.activity.isFinishing()) {
			DialogHelper.showDialog(null, parent.parent.activity, result.getValue());
		}
	}
}
