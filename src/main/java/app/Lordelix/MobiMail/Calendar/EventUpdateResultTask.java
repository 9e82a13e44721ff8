/*
 * Runs on the UI thread once the server update reports back. Unless the activity is finishing, it
 * re-enables saving, dismisses the progress dialog and shows the success heading, a blank line and
 * the reported message.
 */
package app.Lordelix.MobiMail.Calendar;

import app.Lordelix.AppServices.DialogHelper;
import app.Lordelix.MobiMail.ResourceIds;

final class EventUpdateResultTask implements Runnable {
	final CalendarItemEditActivity activity;
	final String message;
	
	EventUpdateResultTask(CalendarItemEditActivity calendarItemEditActivity, String parm2) {
        activity = calendarItemEditActivity;
        message = parm2;
	}
	
	public final void run() {
		if (!activity.isFinishing()) {
			activity.saveMenuItem.setEnabled(true);
			activity.progressDialog.dismiss();
			if (!activity.isFinishing()) {
				String resultMsg = activity.getString(ResourceIds.CalendarItemEditActivity_03)+"\n\n"+message;
				DialogHelper.showDialog(null, activity, resultMsg);
			}
		}
	}
}
