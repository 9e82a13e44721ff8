/*
 * Validates and saves the calendar past offset from the edit dialog. Empty input shows an error; a
 * value whose sum with the future offset exceeds 180 shows another; otherwise a changed value is
 * written to the sync settings and preferences table, the summary is updated, the calendar's
 * initial refresh is reset, and the dialog closes.
 */
package app.Lordelix.MobiMail;

import android.content.ContentValues;
import android.view.View;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.widget.EditText;

import app.Lordelix.MobiMail.Calendar.CalendarUtils;
import app.Lordelix.MobiMail.database.PreferencesDb;

final class PastOffsetOkClickListener implements View.OnClickListener {
	final AlertDialog alertDialog;
	final EditText input;
	final PastOffsetClickListener parent;
	
	PastOffsetOkClickListener(PastOffsetClickListener parent,
			EditText input, AlertDialog alertDialog) {
		this.parent = parent;
		this.input = input;
		this.alertDialog = alertDialog;
	}
	
	@Override
	public void onClick(View v) {	
		String value = input.getText().toString().trim();
		if (value.equals("")) {
			PrefsUtils.showError(input,
					parent.activity.getString(ResourceIds.PrefsCalendarActivity_03));
		} else {
			// Digits-only input of at most three characters keeps this parse within int range.
			Integer temp = Integer.valueOf(value).intValue();
			// past and future offsets together may not exceed 180
			if (temp + parent.activity.syncSettings.getCalendarFutureOffset() > 180) {
				// Example: with a future offset of 60, entering 121 sums to 181 and is rejected,
				// while 120 is accepted.
				PrefsUtils.showError(input,
						parent.activity.getString(ResourceIds.PrefsCalendarActivity_04));
			} else {
				// An unchanged value skips the write and refresh reset but still closes the
				// dialog.
				if (parent.activity.syncSettings.getCalendarPastOffset() != Integer.valueOf(value).intValue()) {
					parent.activity.syncSettings.setCalPastOffset(Integer.valueOf(value).intValue());
					ContentValues values = new ContentValues();
					values.put("cal_past_offset", parent.activity.syncSettings.getCalendarPastOffset()); 
					PreferencesDb.update(
							parent.activity.syncSettings.getId(), values);	
					parent.preference.setSummary(value);	
					
					CalendarUtils.resetInitRefresh(parent.activity.account);		
				}
				alertDialog.dismiss();
			}
		}
	}
}
