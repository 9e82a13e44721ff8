/*
 * Confirm button handler for the feedback prompt. It dismisses the prompt, then reaches the owning
 * PrefsMenuActivity through the parent SendFeedbackClickListener and asks it to show its beta
 * dialog.
 */
package app.Lordelix.MobiMail;

import android.view.View;
import android.view.View.OnClickListener;

import app.Lordelix.AppServices.MessageDialog;

//***************************************************************
final class ConfirmFeedbackListener implements OnClickListener
   {
   final SendFeedbackClickListener parent;
   final MessageDialog         dialog;

   //***************************************************************
   ConfirmFeedbackListener(SendFeedbackClickListener parent, MessageDialog dialog)
      {
      this.parent = parent;
      this.dialog = dialog;
      }

   //***************************************************************
   @Override
   public void onClick(View v)
      {
      dialog.dismiss();
      parent.activity.showBetaDialog();
      }
   }
