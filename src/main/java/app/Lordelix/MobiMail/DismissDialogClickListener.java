/*
 * Button handler that closes the SettingsDialog it was built with. onClick only dismisses the
 * dialog and changes no settings.
 */
package app.Lordelix.MobiMail;

import android.view.View;
import android.view.View.OnClickListener;

import app.Lordelix.AppServices.SettingsDialog;

//***************************************************************
final class DismissDialogClickListener implements OnClickListener
   {
   final PrefsMenuActivity       activity;
   final SettingsDialog          dialog;

   //***************************************************************
   DismissDialogClickListener(PrefsMenuActivity activity, SettingsDialog dialog)
      {
      this.activity = activity;
      this.dialog = dialog;
      }

   //***************************************************************
   @Override
   public void onClick(View v)
      {
      dialog.dismiss();
      }
   }
