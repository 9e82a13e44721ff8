package app.Lordelix.MobiMail;

import android.content.DialogInterface;

/**
 * OnClickListener for cancel button in start date picker
 */
final class StartDatePickerCancelListener implements DialogInterface.OnClickListener {
	
	/**
	 * Does nothing, so the stored start date stays unchanged.
	 */
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
	}
	
	/**
	 * @param parentClass
	 * 			Parent class that constructed this class
	 */
	StartDatePickerCancelListener(final StartDateClickListener parentClass) {
		this.parent = parentClass;
	}
	
	final StartDateClickListener parent;
}
