/*
 * Opens a date picker for the end of the out-of-office period, seeded with the year, month and day
 * of the end date-time parsed from the activity's current oofXml. The same parsed OofSettings goes
 * to EndDatePickerSetListener, which writes the chosen date back. The cancel button's listener
 * does nothing, so cancelling leaves the settings untouched.
 */
package app.Lordelix.MobiMail;

import android.content.DialogInterface;
import android.view.View;

import java.util.Calendar;

import app.Lordelix.MobiMail.Calendar.CalendarDatePickerDialog;
import app.Lordelix.MobiMail.exchange.OofSettings;

/**
 * OnClickListener for time period end date
 */
final class EndDateClickListener implements View.OnClickListener {
	
	@Override
	public final void onClick(final View v) {
		
		// Parsed anew on each click, so the picker starts from the latest XML, including edits
		// from earlier dialogs.
		final OofSettings settings = new OofSettings(activity.oofXml);
		CalendarDatePickerDialog mDatePicker = new CalendarDatePickerDialog(activity, 
			settings.getEndDateTime().get(Calendar.YEAR), 
			settings.getEndDateTime().get(Calendar.MONTH), 
			settings.getEndDateTime().get(Calendar.DAY_OF_MONTH));
		mDatePicker.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(ResourceIds.global_cancel), 
			new EndDatePickerCancelListener(this));
		mDatePicker.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(ResourceIds.global_set), 
			new EndDatePickerSetListener(this, settings));
		// Back closes the picker without calling either button listener.
		mDatePicker.setCancelable(true);
		mDatePicker.show();
	}
	
	/**
	 * @param activity
	 * 			Parent activity
	 */
	EndDateClickListener(final PrefsOofActivity activity) {
		this.activity = activity;
	}
	
	final PrefsOofActivity activity;
}
