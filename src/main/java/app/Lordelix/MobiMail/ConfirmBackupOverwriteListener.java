/*
 * Confirm button handler for the backup overwrite prompt. It closes the prompt and then opens the
 * activity's password dialog, the same step taken at once when no backup exists yet.
 */
package app.Lordelix.MobiMail;

import android.view.View;
import android.view.View.OnClickListener;

import app.Lordelix.AppServices.MessageDialog;

//***************************************************************
final class ConfirmBackupOverwriteListener implements OnClickListener
   {
   final BackupClickListener parent;
   final MessageDialog         dialog;

   //***************************************************************
   ConfirmBackupOverwriteListener(BackupClickListener parent, MessageDialog dialog)
      {
      this.parent = parent;
      this.dialog = dialog;
      }

   //***************************************************************
   @Override
   public void onClick(View v)
      {
      // The prompt is dismissed first, so the password dialog does not open on top of it.
      dialog.dismiss();
      parent.activity.showPasswordDialog();
      }
   }
