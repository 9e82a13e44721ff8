package app.Lordelix.MobiMail;

import android.view.View;
import android.view.View.OnClickListener;

import app.Lordelix.AppServices.TwoButtonDialog;

//***************************************************************
final class CancelBackupOverwriteListener implements OnClickListener
   {
   final BackupClickListener parent;
   final TwoButtonDialog         dialog;

   //***************************************************************
   CancelBackupOverwriteListener(BackupClickListener parent, TwoButtonDialog dialog)
      {
      this.parent = parent;
      this.dialog = dialog;
      }

   //***************************************************************
   @Override
   public void onClick(View v)
      {
      // Closing the warning ends the backup, and the existing file is left as it was.
      dialog.dismiss();
      }
   }
