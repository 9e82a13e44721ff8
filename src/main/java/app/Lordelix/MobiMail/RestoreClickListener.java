/*
 * Starts a restore by listing the backup files the activity finds in a dark-themed item dialog.
 * Picking an entry hands the matching File to RestoreFileSelectListener, which then asks for the
 * backup password.
 */
package app.Lordelix.MobiMail;

import android.view.ContextThemeWrapper;

import java.io.File;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.preference.Preference;
import org.holoeverywhere.preference.Preference.OnPreferenceClickListener;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;

//***************************************************************
final class RestoreClickListener implements OnPreferenceClickListener
   {
   final PrefsMenuActivity       activity;

   //***************************************************************
   RestoreClickListener(PrefsMenuActivity activity)
      {
      this.activity = activity;
      }

   //***************************************************************
   @Override
   public boolean onPreferenceClick(Preference preference)
      {

      // The theme wrapper styles only this dialog.
      AlertDialog.Builder builder = new AlertDialog.Builder(
               new ContextThemeWrapper(activity, StyleIds.MMThemeDark));

      // Labels and files share their positions, so the index the dialog reports maps straight back
      // to settingsFiles[which]; an empty array gives a dialog with no items.
      File[] settingsFiles = activity.findBackupFiles();

      CharSequence[] fileLabels = new CharSequence[settingsFiles.length];
      for (int q = 0; q < settingsFiles.length; q++)
         {
         fileLabels[q] = settingsFiles[q].getName();

         if (DebugFlags.enabled)
            {
            AppUtils.logDebug(PrefsMenuActivity.TAG, "settingsFile:" + settingsFiles[q].getName());
            }
         }

      builder.setItems(fileLabels, new RestoreFileSelectListener(this, settingsFiles));

      builder.create().show();

      return false;
      }
   }
