/*
 * Posted by DismissFocusListener to request focus on the subject field it holds; the listener
 * reference it also keeps is not used by run.
 */
package app.Lordelix.MobiMail.Calendar;

import app.Lordelix.AppServices.MobiEditText;

final class SubjectTextFocusRunnable implements Runnable
{
	final private DismissFocusListener parent;
	private final MobiEditText text;
	
	SubjectTextFocusRunnable(DismissFocusListener parentParam,
							 MobiEditText textParam)
	{
		parent = parentParam;
		text = textParam;
	}
	
	public final void run()
	{
		text.requestFocus();
	}
}
