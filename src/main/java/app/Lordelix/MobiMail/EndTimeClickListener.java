/*
 * Opens a time picker for the end of the period, starting at the hour and minute of the end
 * date-time in the activity's current oofXml. One freshly parsed OofSettings is shared with
 * EndTimeSetListener, which writes the chosen time back, and the picker follows the device's 12-
 * or 24-hour setting.
 */
package app.Lordelix.MobiMail;

import android.text.format.DateFormat;
import android.view.View;

import java.util.Calendar;

import app.Lordelix.MobiMail.Calendar.CalendarTimePickerDialog;
import app.Lordelix.MobiMail.exchange.OofSettings;

/**
 * OnClickListener for end time period picker
 */
final class EndTimeClickListener implements View.OnClickListener {
	
	@Override
	public final void onClick(final View v) {
		
		// Parsed anew on each click so the picker reflects the latest XML.
		final OofSettings settings = new OofSettings(activity.oofXml);
		final EndTimeSetListener callback = new EndTimeSetListener(this, settings);
		CalendarTimePickerDialog timeDialog = new CalendarTimePickerDialog(activity, callback, 
			settings.getEndDateTime().get(Calendar.HOUR_OF_DAY), 
			settings.getEndDateTime().get(Calendar.MINUTE), 
			DateFormat.is24HourFormat(MobiMailApp.getAppContext()));
		timeDialog.show();
	}
	
	/**
	 * @param activity
	 * 			Parent activity
	 */
	EndTimeClickListener(final PrefsOofActivity activity) {
		this.activity = activity;
	}
	
	final PrefsOofActivity activity;
}
