/*
 * Handles a backup file picked from the restore list. The chosen File is stored in the activity's
 * downloadDir, where BackupRestoreTask later reads it. A password dialog is then built; its
 * confirm button runs RestorePasswordConfirmListener and its cancel button closes it.
 */
package app.Lordelix.MobiMail;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;

import java.io.File;

import app.Lordelix.AppServices.SettingsDialog;

//***************************************************************
final class RestoreFileSelectListener implements DialogInterface.OnClickListener
   {
   final RestoreClickListener parent;
   /**
    * Same array and order as the labels in the list dialog, so the which index points straight
    * into it.
    */
   final File[]                  files;

   //***************************************************************
   RestoreFileSelectListener(RestoreClickListener parent, File[] files)
      {
      this.parent = parent;
      this.files = files;
      }

   //***************************************************************
   @Override
   public void onClick(DialogInterface dialog, int which)
      {
      // Stored before the password is asked, because the restore task reads the file from here
      // instead of taking it as a parameter.
      parent.activity.downloadDir = files[which];

      //Ask for password for database
      SettingsDialog passwordDialog = new SettingsDialog(parent.activity,
            parent.activity.getString(R.string.PrefsMenuActivity_15),
            parent.activity.getString(R.string.PrefsMenuActivity_17));

      EditText passwordText = (EditText) passwordDialog
            .findViewById(ViewIds.settingsPassword);

      Button confirmButton = (Button) passwordDialog
            .findViewById(ViewIds.settingsButton1);
      confirmButton.setOnClickListener(new RestorePasswordConfirmListener(this,
            passwordText, passwordDialog));

      Button cancelButton = (Button) passwordDialog
            .findViewById(ViewIds.settingsButton2);
      cancelButton.setOnClickListener(new CancelRestoreListener(this, passwordDialog));

      passwordDialog.show();
      }
   }
