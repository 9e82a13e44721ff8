/*
 * Validates and saves the default meeting length typed into the preference dialog. Empty input or
 * zero shows one error, a value above 1440 shows another, and in both cases the dialog stays open.
 * An in-range value that differs from the stored one is saved to the settings and database and
 * shown as the summary.
 */
package app.Lordelix.MobiMail;

import android.content.ContentValues;
import android.view.View;

import app.Lordelix.MobiMail.database.PreferencesDb;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.widget.EditText;

final class MeetingLengthConfirmListener implements View.OnClickListener {
	final MeetingLengthClickListener parent;
	final EditText editText;
	final AlertDialog dialog;
	
	MeetingLengthConfirmListener(MeetingLengthClickListener parent, EditText editText,
																		AlertDialog dialog) {
		this.parent = parent;
		this.editText = editText;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View view) {
		String s = editText.getText().toString().trim();
		if (s.equals("")) {
			PrefsUtils.showError(editText, parent.activity.getString(ResourceIds.PrefsCalendarActivity_06));
		} else {
			Integer i = Integer.valueOf(s);
			if (i == 0) {
				PrefsUtils.showError(editText, parent.activity.getString(ResourceIds.PrefsCalendarActivity_06));
			} else
				if (i > 1440) {
				PrefsUtils.showError(editText, parent.activity.getString(ResourceIds.PrefsCalendarActivity_07));
			} else {
				if (parent.activity.syncSettings.getDefaultMeetingLength() != i) {
					parent.activity.syncSettings.setDefaultMeetingLength(Integer.valueOf(s));
					ContentValues values = new ContentValues();
					values.put("default_mtg_length", parent.activity.syncSettings.getDefaultMeetingLength());
					PreferencesDb.update(parent.activity.syncSettings.getRowId(), values);
					parent.preference.setSummary(s);
				}
				// Valid input that has not changed closes the dialog without a write.
				dialog.dismiss();
			}
		}
	}
}
