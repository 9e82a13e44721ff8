/*
 * Applies the date chosen in the start date picker to the OofSettings snapshot taken when the
 * picker opened. The picked year, month and day replace those fields of the stored start date-time
 * while its hour and minute are kept. Only if that changes the instant are the settings updated,
 * adjustStartDate run, the XML written back to oofXml and the activity marked modified.
 */
package app.Lordelix.MobiMail;

import android.content.DialogInterface;

import java.util.Calendar;

import app.Lordelix.MobiMail.Calendar.CalendarDatePickerDialog;
import app.Lordelix.MobiMail.exchange.OofSettings;

/**
 * OnClickListener for start date picker set button that changes the OOF metadata start date time
 */
final class StartDatePickerSetListener implements DialogInterface.OnClickListener {
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		
		// Any other button id reaching this listener is ignored.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			final Calendar newCal = Calendar.getInstance();
			// Starts from a copy of the stored start so the time of day survives; the picker was
			// seeded from Calendar.MONTH, so its month is in the same 0-based form (0 is January).
			newCal.setTimeInMillis(settings.getStartDateTime().getTimeInMillis());
			final int year = ((CalendarDatePickerDialog) dialog).getDatePicker().getYear();
			final int month = ((CalendarDatePickerDialog) dialog).getDatePicker().getMonth();
			final int date = ((CalendarDatePickerDialog) dialog).getDatePicker().getDayOfMonth();
			newCal.set(Calendar.YEAR, year);
			newCal.set(Calendar.MONTH, month);
			newCal.set(Calendar.DATE, date);
			// compareTo compares instants, so picking the day already stored gives 0 and skips the
			// write and the modified flag.
			if (settings.getStartDateTime().compareTo(newCal) != 0) {
				final Calendar theCal = Calendar.getInstance();
				theCal.setTimeInMillis(settings.getStartDateTime().getTimeInMillis());
				theCal.set(Calendar.YEAR, year);
				theCal.set(Calendar.MONTH, month);
				theCal.set(Calendar.DATE, date);
				settings.setStartDateTime(theCal);
				// Runs after setStartDateTime and before toXml, so whatever adjustStartDate
				// changes in settings ends up in the saved XML.
				parent.activity.adjustStartDate(settings);
				parent.activity.oofXml = settings.toXml();
				parent.activity.modified = true;
			}
		}
	}
	
	/**
	 * @param parentClass
	 * 			Parent class that constructed this class
	 * @param s
	 * 			OofSettings instance
	 */
	StartDatePickerSetListener(final StartDateClickListener parentClass, final OofSettings s) {
		
		this.parent = parentClass;
		this.settings = s;
	}
	
	final StartDateClickListener parent;
	private final OofSettings settings;
}
