/*
 * Posted by FocusRequestRunnable to focus the optional address field and put the cursor after its
 * last character.
 */
package app.Lordelix.MobiMail.Calendar;

final class LocationFocusRunnable implements Runnable
{
	private final FocusRequestRunnable parent;
	
	LocationFocusRunnable(FocusRequestRunnable parentParam)
	{
		parent = parentParam;
	}
	
	public final void run()
	{
		parent.activity.optionalField.requestFocus();
        parent.activity.optionalField.setSelection(parent.activity.optionalField.getText().length());
	}
}
