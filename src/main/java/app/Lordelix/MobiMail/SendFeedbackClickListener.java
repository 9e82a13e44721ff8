/*
 * Shows a two-button message dialog when the feedback row is clicked. The confirm button is wired
 * to ConfirmFeedbackListener, which dismisses the dialog and opens the activity's beta dialog; the
 * cancel button goes to CancelFeedbackListener, which only dismisses it.
 */
package app.Lordelix.MobiMail;

import android.widget.Button;

import org.holoeverywhere.preference.Preference;
import org.holoeverywhere.preference.Preference.OnPreferenceClickListener;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.AppServices.MessageDialog;

//***************************************************************
final class SendFeedbackClickListener implements OnPreferenceClickListener
   {
   final PrefsMenuActivity       activity;

   //***************************************************************
   SendFeedbackClickListener(PrefsMenuActivity activity)
      {
      this.activity = activity;
      }

   //***************************************************************
   @Override
   public boolean onPreferenceClick(Preference preference)
      {
      if (DebugFlags.enabled)
         {
         AppUtils.logDebug(PrefsMenuActivity.TAG, "Send feedback: " + preference.getKey());
         }

      MessageDialog dialog = new MessageDialog(activity,
            activity.getString(R.string.PrefsMenuActivity_01),
            activity.getString(R.string.PrefsMenuActivity_02));

      Button confirmButton = (Button) dialog
            .findViewById(ViewIds.dialogButton1);
      // Each button listener gets this object and the dialog, so the confirm path can reach the
      // activity through parent and both can dismiss the dialog.
      confirmButton.setOnClickListener(new ConfirmFeedbackListener(this, dialog));

      Button cancelButton = (Button) dialog
            .findViewById(ViewIds.dialogButton2);
      cancelButton.setOnClickListener(new CancelFeedbackListener(this, dialog));

      dialog.show();

      return false;
      }
   }
