/*
 * Cancel button handler for the restore password dialog. It dismisses the dialog without starting
 * BackupRestoreTask, while the file already picked stays stored in the activity's downloadDir.
 */
package app.Lordelix.MobiMail;

import android.view.View;
import android.view.View.OnClickListener;

import app.Lordelix.AppServices.SettingsDialog;

//***************************************************************
final class CancelRestoreListener implements OnClickListener
   {
   final RestoreFileSelectListener parent;
   final SettingsDialog          dialog;

   //***************************************************************
   CancelRestoreListener(RestoreFileSelectListener parent, SettingsDialog dialog)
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
