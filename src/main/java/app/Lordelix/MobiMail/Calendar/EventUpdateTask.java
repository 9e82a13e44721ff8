/*
 * Worker-thread body of the event save: it ensures the current account is ready, then sends the
 * edited event and its body to the server, with the activity as listener. Failures are logged and
 * passed to EventUpdateErrorTask on the UI thread.
 */
package app.Lordelix.MobiMail.Calendar;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.exchange.AccountSettings;

final class EventUpdateTask implements Runnable {
    final CalendarItemEditActivity activity;
    /**
     * The send-to choice, which is distinct from activity.action, the editing mode.
     */
    final String action; // that is the sendTo value

    EventUpdateTask(CalendarItemEditActivity editActivity, String sendTo) {
        activity = editActivity;
        action = sendTo;
    }

    public final void run() {
    	try {
    		CalendarItem updateEvent = activity.event;
    		AccountSettings settings = MobiMailApp.getCurrConnection();
    		CalendarItemEditActivity listener = activity;
    		MobiMailApp.getCurrAccount().ensureReady();
    		updateEvent.saveToServerWithBody(settings, listener, activity.action, action);
    	}
        catch (Exception ex) {
            AppUtils.logException(CalendarItemEditActivity.logTag3, ex);
            activity.runOnUiThread( new EventUpdateErrorTask(this, ex) );
        } 
    }
}
