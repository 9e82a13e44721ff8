/*
 * Posted by DismissFocusListener to request focus on the location field it was given; the stored
 * listener is not read in run.
 */
package app.Lordelix.MobiMail.Calendar;

import app.Lordelix.AppServices.MobiEditText;

final class LocationTextFocusRunnable implements Runnable
{
	private final DismissFocusListener parent;
	private final MobiEditText text;
	
	LocationTextFocusRunnable(DismissFocusListener parentParam,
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
