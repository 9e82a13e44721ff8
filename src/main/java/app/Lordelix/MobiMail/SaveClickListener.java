/*
 * Confirmation handler that dismisses the dialog, clears the compose screen's autocompletes and
 * attachments, and then runs the save draft action with the fixed action id.
 */
package app.Lordelix.MobiMail;

import android.app.Activity;
import android.view.View;

import app.Lordelix.AppServices.MessageDialog;

final class SaveClickListener implements View.OnClickListener { 
	
	   final ComposeEmailActivity composeActivity;
	   final MessageDialog dialog;
	   final int actionId;
	   final Activity activity;
	   
	   SaveClickListener(final ComposeEmailActivity composeActivity, final MessageDialog dialog, final Activity activity) {
	    this.composeActivity = composeActivity;
	    this.dialog = dialog;
	    this.activity = activity;
	    this.actionId = 10300;
	   }

	   public final void onClick(final View v) {
		   dialog.dismiss();

			// Both clears finish before handleAction, so the save runs on the screen as it is
			// after the reset.
			composeActivity.clearAutoCompletes();
			
			composeActivity.clearAttachments();

			composeActivity.handleAction(actionId, DraftAction.SAVE);

	   }
	   
	  }
