/*
 * Opens a time picker for the start of the period, starting at the hour and minute of the start
 * date-time in the activity's current oofXml. One freshly parsed OofSettings is shared with
 * StartTimeSetListener, which writes the chosen time back, and the picker follows the device's 12-
 * or 24-hour setting.
 */
package app.Lordelix.MobiMail;

import android.text.format.DateFormat;
import android.view.View;

import java.util.Calendar;

import app.Lordelix.MobiMail.Calendar.CalendarTimePickerDialog;
import app.Lordelix.MobiMail.exchange.OofSettings;

/**
 * OnClickListener for start time period picker
 */
final class StartTimeClickListener implements View.OnClickListener {
	
	@Override
	public final void onClick(final View v) {
		
		// Parsed anew on each click so the picker reflects the latest XML.
		final OofSettings settings = new OofSettings(activity.oofXml);
		final StartTimeSetListener callback = new StartTimeSetListener(this, settings);
		CalendarTimePickerDialog timeDialog = new CalendarTimePickerDialog(activity, callback, 
			settings.getStartDateTime().get(Calendar.HOUR_OF_DAY), 
			settings.getStartDateTime().get(Calendar.MINUTE), 
			DateFormat.is24HourFormat(MobiMailApp.getAppContext()));
		timeDialog.show();
	}
	
	/**
	 * @param activity
	 * 			Parent activity
	 */
	StartTimeClickListener(final PrefsOofActivity activity) {
		this.activity = activity;
	}
	
	final PrefsOofActivity activity;
}
