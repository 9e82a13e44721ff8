/*
 * Puts the cursor at the end of both the required and the optional address fields by selecting at
 * each text's length; it moves the selection only and does not request focus.
 */
package app.Lordelix.MobiMail.Calendar;

final class FocusSelectionRunnable implements Runnable
{
	final private CalendarItemUpdateActivity activity;
	
	FocusSelectionRunnable(CalendarItemUpdateActivity activityParam)
	{
		activity = activityParam;
	}
	
	public final void run()
	{   
        // Set required focus.
		activity.requiredField.setSelection(activity.requiredField.getText().length());
		
        // Set optional focus.
		activity.optionalField.setSelection(activity.optionalField.getText().length());
    }
}
