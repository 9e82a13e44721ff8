/*
 * Takes no action on click beyond the dialog's own dismissal.
 */
package app.Lordelix.MobiMail.Calendar;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialog, int which) {		
	}
}
