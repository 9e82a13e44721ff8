/*
 * Confirmation button handler that closes the dialog first and then asks the compose activity to
 * run the delete draft action.
 */
package app.Lordelix.MobiMail;

import android.app.Activity;
import android.view.View;

import app.Lordelix.AppServices.MessageDialog;

final class DeleteClickListener implements View.OnClickListener { 
	
	   final ComposeEmailActivity composeActivity;
	   final MessageDialog dialog;
	   final Activity activity;
	   final int actionId;
	   
	   DeleteClickListener(final ComposeEmailActivity composeActivity, final MessageDialog dialog, final Activity activity) {
	    this.composeActivity = composeActivity;
	    this.dialog = dialog;
	    this.activity = activity;
	    // SaveClickListener sets the same id, so the two handlers differ only by the DraftAction
	    // they pass.
	    this.actionId = 10300;
	   }

	   public final void onClick(final View v) {
		   dialog.dismiss();

		   composeActivity.handleAction(actionId, DraftAction.DELETE);

	   }
	   
	  }
