/*
 * Button handler that dismisses the given message dialog and then tells the compose activity to
 * send the email.
 */
package app.Lordelix.MobiMail;

import android.view.View;

import app.Lordelix.AppServices.MessageDialog;

final class DismissAndSaveClickListener implements View.OnClickListener { 
	   final ComposeEmailActivity composeActivity;
	   final MessageDialog dialog;
	   
	   DismissAndSaveClickListener(final ComposeEmailActivity composeActivity, final MessageDialog dialog) {
	    this.composeActivity = composeActivity;
	    this.dialog = dialog;
	   }

	   public final void onClick(final View v) {
		   dialog.dismiss();
		   composeActivity.sendEmail();
		   
	   }
	   
	  }
