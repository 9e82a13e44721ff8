package app.Lordelix.MobiMail;

import java.util.Calendar;

import org.holoeverywhere.app.TimePickerDialog;
import org.holoeverywhere.widget.TimePicker;

import app.Lordelix.MobiMail.exchange.OofSettings;

/**
 * OnTimeSetListener for start time picker that changes the start time for the OOF metadata
 */
final class StartTimeSetListener implements TimePickerDialog.OnTimeSetListener {
	
	/**
	 * Fires only when the hour or the minute differs, e.g. 09:30 to 09:45.
	 */
	@Override
	public final void onTimeSet(final TimePicker view, final int hourOfDay, final int minute) {
		
		if (settings.getStartDateTime().get(Calendar.HOUR_OF_DAY) != hourOfDay | 
			settings.getStartDateTime().get(Calendar.MINUTE) != minute) {
			// theCal starts from the stored start instant, so the date is kept; only hour and
			// minute are replaced.
			final Calendar theCal = Calendar.getInstance();
			theCal.setTimeInMillis(settings.getStartDateTime().getTimeInMillis());
			theCal.set(Calendar.HOUR_OF_DAY, hourOfDay);
			theCal.set(Calendar.MINUTE, minute);
			settings.setStartDateTime(theCal);
			parent.activity.adjustStartDate(settings);
			parent.activity.oofXml = settings.toXml();
			parent.activity.modified = true;
		}
	}
	
	/**
	 * @param parentClass
	 * 			Parent class that constructed this class
	 * @param s
	 * 			OofSettings instance
	 */
	StartTimeSetListener(final StartTimeClickListener parentClass, 
		final OofSettings s) {
		
		this.parent = parentClass;
		this.settings = s;
	}
	
	final StartTimeClickListener parent;
	private final OofSettings settings;
}
