/*
 * Cancel button handler for the feedback prompt built by SendFeedbackClickListener. Pressing it
 * only dismisses that dialog, so the beta dialog that the confirm button leads to is not shown.
 */
package app.Lordelix.MobiMail;

import android.view.View;
import android.view.View.OnClickListener;

import app.Lordelix.AppServices.MessageDialog;

//***************************************************************
final class CancelFeedbackListener implements OnClickListener
   {
   final SendFeedbackClickListener parent;
   final MessageDialog         dialog;

   //***************************************************************
   CancelFeedbackListener(SendFeedbackClickListener parent, MessageDialog dialog)
      {
      this.parent = parent;
      this.dialog = dialog;
      }

   //***************************************************************
   @Override
   public void onClick(View v)
      {
      dialog.dismiss();
      }
   }
