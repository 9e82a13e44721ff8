package app.Lordelix.MobiMail;

import java.util.Calendar;

import org.holoeverywhere.app.TimePickerDialog;
import org.holoeverywhere.widget.TimePicker;

import app.Lordelix.MobiMail.exchange.OofSettings;

/**
 * OnTimeSetListener for end time picker that changes the end time for the OOF metadata
 */
final class EndTimeSetListener implements TimePickerDialog.OnTimeSetListener {
	
	/**
	 * Fires only when the hour or the minute differs, e.g. 17:00 to 18:00.
	 */
	@Override
	public final void onTimeSet(final TimePicker view, final int hourOfDay, final int minute) {
		
		if (settings.getEndDateTime().get(Calendar.HOUR_OF_DAY) != hourOfDay | 
			settings.getEndDateTime().get(Calendar.MINUTE) != minute) {
			// theCal starts from the stored end instant, so the date is kept; only hour and minute
			// are replaced.
			final Calendar theCal = Calendar.getInstance();
			theCal.setTimeInMillis(settings.getEndDateTime().getTimeInMillis());
			theCal.set(Calendar.HOUR_OF_DAY, hourOfDay);
			theCal.set(Calendar.MINUTE, minute);
			settings.setEndDateTime(theCal);
			parent.activity.adjustEndDate(settings);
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
	EndTimeSetListener(final EndTimeClickListener parentClass, final OofSettings s) {
		
		this.parent = parentClass;
		this.settings = s;
	}
	
	final EndTimeClickListener parent;
	private final OofSettings settings;
}
