/*
 * Confirm button handler for the backup password. Six or more characters dismiss the dialog and
 * start BackupRestoreTask with "save" and the password, which the export passes on to
 * changeTempKey. Shorter input shows an error on the field and keeps the dialog open.
 */
package app.Lordelix.MobiMail;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import app.Lordelix.AppServices.SettingsDialog;

//***************************************************************
final class SavePasswordConfirmListener implements OnClickListener
   {
   final PrefsMenuActivity       activity;
   final EditText                text;
   final SettingsDialog          dialog;

   //***************************************************************
   SavePasswordConfirmListener(PrefsMenuActivity activity, EditText passwordText,
         SettingsDialog dialog)
      {
      this.activity = activity;
      this.text = passwordText;
      this.dialog = dialog;
      }

   //***************************************************************
   @Override
   public void onClick(View v)
      {
      // A five-character entry fails this check, so nothing is written until the field holds at
      // least six characters.
      if (text.getText().toString().length() >= 6)
         {
         String password = text.getText().toString();

         dialog.dismiss();

         // The activity is passed twice, as owner and as the context for error strings.
         new BackupRestoreTask(activity, activity).execute(
                           new String[] { "save", password });
         }
      else
         {
         PrefsUtils.showError(text,
                        activity.getString(R.string.PrefsMenuActivity_21));
         }
      }
   }
