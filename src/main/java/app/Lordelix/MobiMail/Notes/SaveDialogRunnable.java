/*
 * Builds and shows the confirmation dialog used before a note is saved to the server. It is a
 * Runnable so that Note.saveNoteToExchange can hand it to runOnUiThread. It keeps the callback and
 * ContentValues it was given, and the confirm listener reads them from this object.
 */
package app.Lordelix.MobiMail.Notes;

import android.content.ContentValues;
import android.widget.Button;

import app.Lordelix.AppServices.MessageDialog;
import app.Lordelix.MobiMail.ResourceIds;
import app.Lordelix.MobiMail.ViewIds;
import app.Lordelix.MobiMail.exchange.StateListener;

import org.holoeverywhere.app.Activity;

final class SaveDialogRunnable implements Runnable {
    final Note note;
    final Activity activity;
    final StateListener callback;
    final ContentValues values;

    SaveDialogRunnable(Note note, Activity activity, StateListener callback, ContentValues values) {
       this.note = note;
       this.activity = activity;
       this.callback = callback;
       this.values = values;
   }

	@Override
	public final void run() {
		// Uses the same title and the same message format, filled with the count 1, as the delete
		// dialog. The first button confirms and the second cancels.
		MessageDialog ad = new MessageDialog(activity, 
				activity.getString(ResourceIds.Email_04),
													   String.format(activity.getString(
															   ResourceIds.Email_05), 1));
		((Button)ad.findViewById(ViewIds.dialogButton1))
		   
		    .setOnClickListener(new SaveDialogConfirmListener(this, ad));
		
		((Button)ad.findViewById(ViewIds.dialogButton2))
		   
		    .setOnClickListener(new SaveDialogCancelListener(this, ad));
		
	    // Nothing is sent unless the confirm button is pressed; cancelling only dismisses.
	    ad.show();
	}
    
	
}
