/*
 * Reacts to the device calendar sync switch. It saves the flag as 1 or 0 under sync_device_cal and
 * shows an indeterminate progress dialog. It then re-reads the settings and account from the
 * database and starts a thread that creates or removes the device calendar. The remove task
 * dismisses the dialog itself; when enabling finds no calendar for the account, the dialog is
 * dismissed here at once.
 */
package app.Lordelix.MobiMail;

import android.content.ContentValues;

import app.Lordelix.MobiMail.exchange.Account;
import app.Lordelix.MobiMail.exchange.SyncSettings;
import app.Lordelix.MobiMail.Calendar.CalendarSyncer;
import app.Lordelix.MobiMail.database.AccountsTable;
import app.Lordelix.MobiMail.database.PreferencesDb;

import org.holoeverywhere.app.ProgressDialog;
import org.holoeverywhere.preference.Preference;

final class DeviceCalendarSyncListener implements Preference.OnPreferenceChangeListener {
	final PrefsCalendarActivity activity;
	
	DeviceCalendarSyncListener(PrefsCalendarActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onPreferenceChange(Preference preference, Object value) {
		Boolean enableSync = (Boolean) value;
		activity.syncSettings.setDeviceCalendarSyncEnabled(enableSync);
		ContentValues values2 = new ContentValues();
		values2.put("sync_device_cal", activity.syncSettings.isDeviceCalendarSyncEnabled() ? 1 :
																				0);
		PreferencesDb.update(activity.syncSettings.getRowId(), values2);
		ProgressDialog dialog = ProgressDialog.show(activity, "", "", true);
		SyncSettings settings = PreferencesDb.findByConnection(activity.account.getId());
		Account account = AccountsTable.getAccount(activity.account.getId());
		// This check uses the settings re-read from the database, so it sees the value that was
		// just written.
		if (settings.isDeviceCalendarSyncEnabled()) {
			CalendarSyncer syncer = AccountsTable.getAccount(activity.account.getId()).getCalendar();
			if (syncer != null) {
				new Thread(new DeviceCalendarCreateTask(this, syncer, dialog, account)).start();
			} else {
				dialog.dismiss();
			}
		} else {
			new Thread(new DeviceCalendarRemoveTask(this, dialog, account)).start();
		}
		return true;
	}
}
