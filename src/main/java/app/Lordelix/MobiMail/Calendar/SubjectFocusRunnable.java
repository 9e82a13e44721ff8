/*
 * Posted by FocusRequestRunnable to focus the required address field and move the cursor past its
 * last character.
 */
package app.Lordelix.MobiMail.Calendar;

final class SubjectFocusRunnable implements Runnable
{
	final private FocusRequestRunnable parent;
	
	SubjectFocusRunnable(FocusRequestRunnable parentParam)
	{
		parent = parentParam;
	}
	
	public final void run()
	{
		parent.activity.requiredField.requestFocus();
        parent.activity.requiredField.setSelection(parent.activity.requiredField.getText().length());
	}
}
