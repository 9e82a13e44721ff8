/*
 * Runs a settings backup or restore in the background behind a progress dialog, then reports the
 * outcome in a dialog. The first parameter picks the mode and the second carries the user's
 * password. Export copies the settings database to a temp file, prepares it with the password,
 * copies it to Downloads and resets the settings database. Import checks the file held in the
 * activity's downloadDir, copies it in, imports and re-keys it, and writes it over settingsE.db.
 * Both paths record success or an error text in a ToggleValue that onPostExecute reads on the UI
 * thread.
 */
package app.Lordelix.MobiMail;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

import org.holoeverywhere.app.Activity;
import org.holoeverywhere.app.ProgressDialog;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DialogHelper;
import app.Lordelix.AppServices.ToggleValue;
import app.Lordelix.MobiMail.database.ConnectionDb;
import app.Lordelix.MobiMail.database.Database;
import app.Lordelix.MobiMail.database.FolderTable;
import app.Lordelix.MobiMail.database.SettingsDatabase;

/***************************************************************
 ** Class to save and restore settings file
 ****************************************************************/
final class BackupRestoreTask extends AsyncTask<String, Object, String>
   {
   /**
    * Owning screen: it supplies strings, hosts the dialogs and, for a restore, holds the chosen
    * backup file in downloadDir.
    */
   final PrefsMenuActivity       activity;
   /**
    * Outcome shared between the background and UI phases: enabled marks success, and value holds
    * the error text shown on failure.
    */
   private ToggleValue           result = new ToggleValue();
   private ProgressDialog        progressDialog;
   /**
    * Set in performAction so showResult can pick the success message for a save or a restore.
    */
   private SaveRestoreMode       mode;
   /**
    * Used to look up the error message strings.
    */
   private Activity              context;

   @Override
   protected String doInBackground(String... params)
      {
      return performAction(params);
      }

   @Override
   protected void onPostExecute(String none)
      {
      // Runs on the UI thread after doInBackground returns, so dialogs can be shown here.
      showResult();
      }

   public BackupRestoreTask(PrefsMenuActivity activity, Activity context)
      {
      this.activity = activity;
      this.context = context;
      }

   //***************************************************************
   private String performAction(String... params)
      {

      // Any first parameter other than "save" is treated as a restore; params[1] is the password
      // in both modes.
      if (!params[0].equals("save"))
         {
         //Restore settings from file
         importSettings(params[1]);

         // The mode is set only after the work has finished, and showResult is what reads it.
         mode = SaveRestoreMode.RESTORE;
         }
      else
         {
         exportSettings(params[1]);

         mode = SaveRestoreMode.SAVE;
         }

      // The outcome travels through result and mode, so null is returned and onPostExecute ignores
      // its argument.
      return null;
      }

   //***************************************************************
   private void showResult()
      {
      // Closes the dialog opened in onPreExecute before any result dialog appears.
      progressDialog.dismiss();

      // The same callback is handed to whichever result dialog is shown below.
      PrefsOofCallback callback = new PrefsOofCallback(this);

      if (result.getEnabled())
         {
         // On success the message depends on the mode; for a save the version number is formatted
         // into the text, the same number used in the MobiMail_<version>.bak name.
         if (mode == SaveRestoreMode.SAVE)
            {
            DialogHelper.showDialog(callback, activity, 
                     String.format(activity.getString(R.string.PrefsMenuActivity_22),
                           AppUtils.getVersionNumber()));
            }
         else
            {
            DialogHelper.showDialog(callback, activity,
                     activity.getString(R.string.PrefsMenuActivity_23));
            }
         }
      else
         {
         // On failure the error text gathered in result is shown as it stands.
         DialogHelper.showDialog(callback, activity, result.getValue());
         }
      }

   //***************************************************************
   @Override
   protected void onPreExecute()
      {
      // Opened on the UI thread before the background work starts, with an empty title and message
      // and indeterminate progress; setupProgressView then fills in its view.
      progressDialog = ProgressDialog.show(activity, "", "", true);
      AppUtils.setupProgressView(progressDialog, activity, 
               activity.getString(R.string.PrefsMenuActivity_18));
      }

   @Override
   protected void onProgressUpdate(Object... values)
      {
      }

   //***************************************************************
   private void exportSettings(String password)
      {
      try
         {
         //Create temp settings database file
         ToggleValue copyResult = AppUtils.copyFile(MobiMailApp.getAppContext()
               .getDatabasePath("settingsE.db"), 
               MobiMailApp.getAppContext().getDatabasePath(
                     "tempsettingsE.db"));

         // If this first copy fails, none of the steps below run, and the failure branch further
         // down reports the copy's message.
         if (copyResult.getEnabled())
            {
            //Clear login password and tested status from connections
            ConnectionDb.resetPasswordsAndTests();

            //Change key to passed password
            SettingsDatabase.changeTempKey(password);

            //Get table of favorite folders
            ArrayList favFolderIds = FolderTable.listFavoriteIds();

            // The export call gets the temp file, the password, the current app theme and the
            // favourite folder ids serialised under the name favFolders.
            SettingsDatabase.exportSettings(
                  MobiMailApp.getAppContext().getDatabasePath(
                        "tempsettingsE.db"), password,
                  MobiMailApp.getAppTheme(),
                  AppUtils.serializeList(favFolderIds, "favFolders"));

            //Copy file to the downloads folder
            copyResult = AppUtils.copyFile(MobiMailApp.getAppContext()
                  .getDatabasePath("tempsettingsE.db"),
                  new File(Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                        + "/MobiMail_"
                        + AppUtils.getVersionNumber()
                        + ".bak"));

            // The temp file is deleted and the settings database reset only after the copy to
            // Downloads succeeds; success is recorded last.
            if (copyResult.getEnabled())
               {
               //Delete temporary replica of database file
               if (!MobiMailApp.getAppContext().getDatabasePath(
                     "tempsettingsE.db").delete())
                  {
                  // A failed delete is only logged, and the backup still counts as a success.
                  AppUtils.logError(PrefsMenuActivity.TAG,
                           "Problem deleting file: "
                                 + MobiMailApp.getAppContext()
                                       .getDatabasePath(
                                             "tempsettingsE.db")
                                       .getAbsolutePath());
                  }

               SettingsDatabase.resetAndUpgrade();

               result.setEnabled(true);
               }
            }

         // Reached when either copy failed, because copyResult then holds the status of the copy
         // that failed; its message is added after the general export error text.
         if (!copyResult.getEnabled())
            {
            result.setEnabled(false);
            result.setValue(context
                  .getString(R.string.PrefsMenuActivity_25)
                  + "\n\n" + copyResult.getValue());
            }
         }
      catch (Exception e)
         {
         // Any exception from the database steps is logged and turned into a failure message that
         // ends with the exception text.
         AppUtils.logException(PrefsMenuActivity.TAG, e);
         result.setEnabled(false);
         result.setValue(context
               .getString(R.string.PrefsMenuActivity_19)
               + "\n" + e.getMessage());
         }
      }

   //***************************************************************
   private void importSettings(String upgradePassword)
      {
      //Verify user can open database with passed password
      ToggleValue verifyResult = SettingsDatabase.verifyDatabase(
            upgradePassword, activity.downloadDir);

      // The restore goes ahead only when the file in activity.downloadDir opens with the given
      // password; otherwise the check's own message becomes the result.
      if (verifyResult.getEnabled())
         {
         //Import settings and rebuild settings database
         try
            {
            //Copy user restore file onto device
            ToggleValue copyResult = AppUtils.copyFile(activity.downloadDir, MobiMailApp.getAppContext().getDatabasePath(
                  "tempsettingsE.db"));
            if (!copyResult.getEnabled())
               {
               // Copy failures are raised as exceptions so the catch below handles them like any
               // other error, including removal of the temp file.
               throw new Exception(String.valueOf(copyResult.getValue()));
               }

            //Close currently open database
            Database.close();
            // The open database is closed and released before the import runs and before
            // settingsE.db is overwritten below.
            Database.release();

            //Import settings from back up file
            SettingsDatabase.importSettings(
                  MobiMailApp.getAppContext()
                        .getDatabasePath("tempsettingsE.db"),
                  upgradePassword);

            // The temp file is re-keyed after the import and before it replaces the live settings
            // file.
            SettingsDatabase.rekeyDatabase(
                  MobiMailApp.getAppContext().getDatabasePath(
                        "tempsettingsE.db"), upgradePassword);

            //Copy temp user file back to normal settings file
            copyResult = AppUtils.copyFile(MobiMailApp.getAppContext().getDatabasePath(
                  "tempsettingsE.db"), MobiMailApp.getAppContext()
                  .getDatabasePath("settingsE.db"));
            if (!copyResult.getEnabled())
               {
               throw new Exception(String.valueOf(copyResult.getValue()));
               }

            //Close db
            SettingsDatabase.getWritableDatabase().close();

            // The settings database is reset after the file swap, and setToFirstConn follows.
            // Success is recorded before the temp file is removed, so a failed delete is only
            // logged.
            SettingsDatabase.resetAndUpgrade();

            MobiMailApp.setToFirstConn();

            result.setEnabled(true);

            //Delete temp file used for importing settings
            if (!MobiMailApp.getAppContext().getDatabasePath(
                  "tempsettingsE.db").delete())
               {
               AppUtils.logError(PrefsMenuActivity.TAG,
                        "Problem deleting file: "
                              + MobiMailApp.getAppContext()
                                    .getDatabasePath(
                                          "tempsettingsE.db")
                                    .getAbsolutePath());
               }
            }
         catch (Exception e)
            {
            // Any failure in the restore steps becomes an error message with the exception text,
            // and the temp file is then deleted as well.
            AppUtils.logException(PrefsMenuActivity.TAG, e);
            result.setEnabled(false);
            result.setValue(context
                  .getString(R.string.PrefsMenuActivity_20)
                  + "\n" + e.getMessage());

            //Delete temp file used for importing settings
            if (!MobiMailApp.getAppContext().getDatabasePath(
                  "tempsettingsE.db").delete())
               {
               AppUtils.logError(PrefsMenuActivity.TAG,
                        "Problem deleting file: "
                              + MobiMailApp.getAppContext()
                                    .getDatabasePath(
                                          "tempsettingsE.db")
                                    .getAbsolutePath());
               }
            }
         }
      else
         {
         result.setEnabled(false);
         result.setValue(verifyResult.getValue());
         }
      }
   }
