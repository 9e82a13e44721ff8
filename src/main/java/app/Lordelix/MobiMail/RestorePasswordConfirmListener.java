/*
 * Confirm button handler of the restore password dialog. A password of six or more characters
 * closes the dialog and starts BackupRestoreTask in restore mode; a shorter one leaves the dialog
 * open with an error shown on the field.
 */
package app.Lordelix.MobiMail;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import app.Lordelix.AppServices.SettingsDialog;

//***************************************************************
final class RestorePasswordConfirmListener implements OnClickListener
   {
   final RestoreFileSelectListener parent;
   final EditText                text;
   final SettingsDialog          dialog;

   //***************************************************************
   RestorePasswordConfirmListener(RestoreFileSelectListener parent,
         EditText passwordText, SettingsDialog dialog)
      {
      this.parent = parent;
      this.text = passwordText;
      this.dialog = dialog;
      }

   //***************************************************************
   @Override
   public void onClick(View v)
      {
      // The length is counted on the raw text, so "abcde" (5) is rejected and six spaces would
      // pass.
      if (text.getText().toString().length() >= 6)
         {
         String password = text.getText().toString();

         dialog.dismiss();

         // parent.parent reaches the PrefsMenuActivity through RestoreFileSelectListener and
         // RestoreClickListener, and it is passed both as owner and as context.
         new BackupRestoreTask(parent.parent.activity,
               parent.parent.activity).execute(new String[] { "restore",
               password });
         }
      else
         {
         PrefsUtils.showError(text,
               parent.parent.activity.getString(R.string.PrefsMenuActivity_20));
         }

      }
   }
