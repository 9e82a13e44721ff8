/*
 * Opens a date picker for the start of the out-of-office period, seeded with the year, month and
 * day of the start date-time parsed from the activity's current oofXml. The same parsed
 * OofSettings goes to StartDatePickerSetListener, which writes the chosen date back. The cancel
 * button's listener does nothing, so cancelling leaves the settings untouched.
 */
package app.Lordelix.MobiMail;

import android.content.DialogInterface;
import android.view.View;

import java.util.Calendar;

import app.Lordelix.MobiMail.Calendar.CalendarDatePickerDialog;
import app.Lordelix.MobiMail.exchange.OofSettings;

/**
 * OnClickListener for time period start date
 */
final class StartDateClickListener implements View.OnClickListener {
	
	@Override
	public final void onClick(final View v) {
		
		// Parsed anew on each click, so the picker starts from the latest XML, including edits
		// from earlier dialogs.
		final OofSettings settings = new OofSettings(activity.oofXml);
		CalendarDatePickerDialog mDatePicker = new CalendarDatePickerDialog(activity, 
			settings.getStartDateTime().get(Calendar.YEAR), 
			settings.getStartDateTime().get(Calendar.MONTH), 
			settings.getStartDateTime().get(Calendar.DAY_OF_MONTH));
		mDatePicker.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(ResourceIds.global_cancel), 
			new StartDatePickerCancelListener(this));
		mDatePicker.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(ResourceIds.global_set), 
			new StartDatePickerSetListener(this, settings));
		// Back closes the picker without calling either button listener.
		mDatePicker.setCancelable(true);
		mDatePicker.show();
	}
	
	/**
	 * @param activity
	 * 			Parent activity
	 */
	StartDateClickListener(final PrefsOofActivity activity) {
		this.activity = activity;
	}
	
	final PrefsOofActivity activity;
}
