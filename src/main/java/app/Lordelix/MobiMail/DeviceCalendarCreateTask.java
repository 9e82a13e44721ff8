/*
 * Links an account's calendar to the device calendar, as background work. If the calendar folder
 * is not yet synced, it first syncs the configured past and future day range. Then, if any events
 * are stored for the folder, it syncs pending changes. Either failure posts an error dialog and
 * stops the task. Finally it creates the device calendar, stores its id as a long preference and
 * assigns that id.
 */
package app.Lordelix.MobiMail;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.ToggleValue;
import app.Lordelix.MobiMail.exchange.Account;
import app.Lordelix.MobiMail.Calendar.CalendarSyncer;
import app.Lordelix.MobiMail.database.CalendarDb;

import org.holoeverywhere.app.ProgressDialog;

final class DeviceCalendarCreateTask implements Runnable {
	final DeviceCalendarSyncListener parent;
	final CalendarSyncer calendar;
	final ProgressDialog progressDialog;
	final Account account;
	
	DeviceCalendarCreateTask(DeviceCalendarSyncListener parent, CalendarSyncer syncer,
			ProgressDialog dialog, Account account) {
		this.parent = parent;
		this.calendar = syncer;
		this.progressDialog = dialog;
		this.account = account;
	}
	
	//probably not called on the UI thread
	public final void run() {
		long calendarId = 0;
		Handler h = null;
		boolean hasEvent = false;
		
		if (!calendar.isSynced()) {
			// Progress and error messages go through a main-looper Handler because
			// DeviceCalendarSyncListener starts this task on its own thread.
			h = new Handler(Looper.getMainLooper());
			h.post(new CreateCalendarStartedRunnable(this));
			ToggleValue syncResult = calendar.syncDays(MobiMailApp.getCurrConnection(), null,
					MobiMailApp.getCurrSettings().getCalendarPastOffset(),
					MobiMailApp.getCurrSettings().getCalendarFutureOffset(), null, null);
			if (!syncResult.getEnabled()) {
				h.post(new CreateCalendarErrorRunnable(this, syncResult));
				return;
			}
		}
		Cursor cursor = CalendarDb.getEventKeys(calendar.getFolderId());
		// The cursor is only counted and then closed; a single stored event key is enough to make
		// hasEvent true.
		hasEvent = cursor.getCount() > 0;
		cursor.close();
		if (hasEvent) {
			h = new Handler(Looper.getMainLooper());
			h.post(new CreateCalendarMessageRunnable(this));
			ToggleValue result = calendar.syncPendingChanges(parent.activity.account);
			if (!result.getEnabled()) {
				h.post(new CreateCalendarFailedRunnable(this, result));
				return;
			}
		}
		calendarId = CalendarSyncer.createCalendar(parent.activity, progressDialog,
																parent.activity.account);
		// The key is "deviceCalId" plus the account name, the same key that
		// DeviceCalendarRemoveTask removes.
		AppUtils.setLongPref("deviceCalId" + account.getEmailAddress(), calendarId);
		CalendarSyncer.assignCalendarId(calendarId, parent.activity, progressDialog,
				parent.activity.account);
	}
}
