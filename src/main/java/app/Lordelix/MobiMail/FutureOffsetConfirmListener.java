/*
 * Validates and saves the future calendar offset typed into the preference dialog. Empty input, or
 * a sum with the past offset above 180, shows an error and keeps the dialog open. A valid value
 * that has changed is stored in the sync settings and database, shown as the summary, and passed
 * on through CalendarUtils.resetInitRefresh.
 */
package app.Lordelix.MobiMail;

import android.content.ContentValues;
import android.view.View;

import app.Lordelix.MobiMail.database.PreferencesDb;
import app.Lordelix.MobiMail.Calendar.CalendarUtils;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.widget.EditText;

final class FutureOffsetConfirmListener implements View.OnClickListener {
	final FutureOffsetClickListener parent;
	final EditText editText;
	final AlertDialog dialog;
	
	FutureOffsetConfirmListener(FutureOffsetClickListener parent, EditText editText, AlertDialog dialog) {
		this.parent = parent;
		this.editText = editText;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View view) {
		String s = editText.getText().toString().trim();
		if (s.equals("")) {
			PrefsUtils.showError(editText, parent.activity.getString(ResourceIds.PrefsCalendarActivity_05));
		} else {
			Integer i = Integer.valueOf(s);
			// Example: a past offset of 30 allows a future offset of up to 150; 151 gives 181 and
			// is rejected.
			if (i + parent.activity.syncSettings.getCalendarPastOffset() > 180) {
				PrefsUtils.showError(editText, parent.activity.getString(ResourceIds.PrefsCalendarActivity_04));
			} else {
				if (parent.activity.syncSettings.getCalendarFutureOffset() != i.intValue()) {
					parent.activity.syncSettings.setCalendarFutureOffset(Integer.valueOf(s));
					ContentValues values = new ContentValues();
					values.put("cal_future_offset", parent.activity.syncSettings.getCalendarFutureOffset());
					PreferencesDb.update(parent.activity.syncSettings.getRowId(), values);
					parent.preference.setSummary(s);
					CalendarUtils.resetInitRefresh(parent.activity.account);
				}
				// A valid value that has not changed still closes the dialog, without writing
				// anything.
				dialog.dismiss();
			}
		}
	}
}
