/*
 * Cancel button handler for the backup overwrite prompt: it only dismisses the dialog, so the
 * existing backup file stays in place and the password dialog does not open.
 */
package app.Lordelix.MobiMail;

import android.view.View;
import android.view.View.OnClickListener;

import app.Lordelix.AppServices.MessageDialog;

//***************************************************************
final class CancelBackupOverwriteListener implements OnClickListener
   {
   final BackupClickListener parent;
   final MessageDialog         dialog;

   //***************************************************************
   CancelBackupOverwriteListener(BackupClickListener parent, MessageDialog dialog)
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
