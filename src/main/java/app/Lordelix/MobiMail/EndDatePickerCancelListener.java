package app.Lordelix.MobiMail;

import android.content.DialogInterface;

/**
 * OnClickListener for cancel button in end date picker
 */
final class EndDatePickerCancelListener implements DialogInterface.OnClickListener {
	
	/**
	 * Does nothing, so the stored end date stays unchanged.
	 */
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
	}
	
	/**
	 * @param parentClass
	 * 			Parent class that constructed this class
	 */
	EndDatePickerCancelListener(final EndDateClickListener parentClass) {
		this.parent = parentClass;
	}
	
	final EndDateClickListener parent;
}
