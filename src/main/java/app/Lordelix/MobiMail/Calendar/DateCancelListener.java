/*
 * Negative-button handler for the start-date dialog that does nothing; its constructor argument is
 * not kept.
 */
package app.Lordelix.MobiMail.Calendar;

import android.content.DialogInterface;

final class DateCancelListener implements DialogInterface.OnClickListener
{
	DateCancelListener(DateClickListener dateClickListenerParam)
	{
	}

	public final void onClick(DialogInterface dialog, int whichButton){
	}
}
