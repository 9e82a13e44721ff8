/*
 * Starts the settings backup flow from a preference click. If no backup for the current version
 * number exists in the public Downloads folder, the password dialog opens at once. Otherwise a
 * confirmation dialog appears; its confirm button goes on to the password dialog and its cancel
 * button only closes it.
 */
package app.Lordelix.MobiMail;

import android.os.Environment;
import android.widget.Button;

import java.io.File;

import org.holoeverywhere.preference.Preference;
import org.holoeverywhere.preference.Preference.OnPreferenceClickListener;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.MessageDialog;

//***************************************************************
final class BackupClickListener implements OnPreferenceClickListener
   {
   final PrefsMenuActivity       activity;

   //***************************************************************
   BackupClickListener(PrefsMenuActivity activity)
      {
      this.activity = activity;
      }

   //***************************************************************
   @Override
   public boolean onPreferenceClick(Preference preference)
      {
      // The name matches the one BackupRestoreTask writes: version 42 gives
      // Downloads/MobiMail_42.bak, so a backup of the same version is found before it would be
      // overwritten.
      File backupFile = new File(Environment.getExternalStoragePublicDirectory(
                     Environment.DIRECTORY_DOWNLOADS) + "/MobiMail_" + AppUtils.getVersionNumber()
                     + ".bak");

      if (!backupFile.exists())
         {
         activity.showPasswordDialog();
         }
      else
         {
         MessageDialog dialog = new MessageDialog(activity,
               activity.getString(R.string.PrefsMenuActivity_14),
               activity.getString(R.string.PrefsMenuActivity_26));

         // Not cancelable, so the prompt closes only through one of its two buttons.
         dialog.setCancelable(false);

         Button confirmButton = (Button) dialog
               .findViewById(ViewIds.dialogButton1);
         confirmButton.setOnClickListener(new ConfirmBackupOverwriteListener(this, dialog));

         Button cancelButton = (Button) dialog
               .findViewById(ViewIds.dialogButton2);
         cancelButton.setOnClickListener(new CancelBackupOverwriteListener(this, dialog));

         dialog.show();
         }

      return false;
      }
   }
