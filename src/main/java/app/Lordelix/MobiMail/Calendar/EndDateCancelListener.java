/*
 * Negative-button handler for the end-date dialog that does nothing; its constructor argument is
 * not kept.
 */
package app.Lordelix.MobiMail.Calendar;

import android.content.DialogInterface;

final class EndDateCancelListener implements DialogInterface.OnClickListener
{
	EndDateCancelListener(EndDateClickListener endDateClickParam)
	{
	}

	public final void onClick(DialogInterface dialog, int whichButton){
	}
}
