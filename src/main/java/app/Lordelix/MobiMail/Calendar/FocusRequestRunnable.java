/*
 * Moves focus to one of the activity's two address fields by posting a second runnable to that
 * field: 3 picks requiredField through SubjectFocusRunnable, 4 picks optionalField through
 * LocationFocusRunnable, and any other value does nothing.
 */
package app.Lordelix.MobiMail.Calendar;

final class FocusRequestRunnable implements Runnable
{
	final CalendarItemUpdateActivity activity;
	final private int field;
	
	FocusRequestRunnable(CalendarItemUpdateActivity activityParam,
						 int fieldParam)
	{
		activity = activityParam;
		field = fieldParam;
	}
	
	public final void run()
	{
		// Set the desired focus.
		switch (field)
		{
		    case 3:
		    {
		    	activity.requiredField.post(new SubjectFocusRunnable(this));
		    	break;
		    }
		    
		    case 4:
		    {
		    	activity.optionalField.post(new LocationFocusRunnable(this));
		    	break;
		    }
		    
		    default:
		    {		   
		    	break;
		    }
		}
	}
}
