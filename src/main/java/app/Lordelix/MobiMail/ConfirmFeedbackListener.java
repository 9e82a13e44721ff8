package app.Lordelix.MobiMail;

import android.view.View;
import android.view.View.OnClickListener;

import app.Lordelix.AppServices.TwoButtonDialog;

//***************************************************************
final class ConfirmFeedbackListener implements OnClickListener
   {
   final SendFeedbackClickListener parent;
   final TwoButtonDialog         dialog;

   //***************************************************************
   ConfirmFeedbackListener(SendFeedbackClickListener parent, TwoButtonDialog dialog)
      {
      this.parent = parent;
      this.dialog = dialog;
      }

   //***************************************************************
   @Override
   public void onClick(View v)
      {
      // Close the prompt before opening the beta dialog, so the two are not stacked.
      dialog.dismiss();
      parent.activity.showBetaDialog();
      }
   }
