/*
 * Background work that deletes the device calendar for the settings activity's account. It then
 * removes the stored device calendar id preference, clears the device event ids of the account's
 * calendar folder and dismisses the progress dialog on the main looper.
 */
package app.Lordelix.MobiMail;

import android.os.Handler;
import android.os.Looper;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.MobiMail.exchange.Account;
import app.Lordelix.MobiMail.Calendar.CalendarSyncer;
import app.Lordelix.MobiMail.database.AccountsTable;
import app.Lordelix.MobiMail.database.EventTable;

import org.holoeverywhere.app.ProgressDialog;

final class DeviceCalendarRemoveTask implements Runnable {
	final DeviceCalendarSyncListener parent;
	final ProgressDialog dialog;
	final Account account;
	
	DeviceCalendarRemoveTask(DeviceCalendarSyncListener parent, ProgressDialog dialog,
			Account account) {
		this.parent = parent;
		this.dialog = dialog;
		this.account = account;
	}
	
	public final void run() {
		CalendarSyncer.deleteCalendar(parent.activity, dialog,
														parent.activity.account);
		AppUtils.removeStoredPref("deviceCalId" + account.getEmailAddress());
		EventTable.clearDeviceEventIds(AccountsTable.getAccount(parent.activity.account.getId()).getCalendar().getFolderId());
		// The null check lets this task run without a progress dialog.
		if (dialog != null) new Handler(Looper.getMainLooper()).post(new DismissProgressRunnable2(this));
	}
}
