/*
 * Sends the user to the app's store listing by joining the store URL prefix with this package name
 * and opening it with ACTION_VIEW. If no activity can start the intent, the failure is logged and
 * a message dialog is shown unless the screen is closing.
 */
package app.Lordelix.MobiMail;

import android.content.Intent;
import android.net.Uri;

import org.holoeverywhere.preference.Preference;
import org.holoeverywhere.preference.Preference.OnPreferenceClickListener;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.AppServices.DialogHelper;
import app.Lordelix.AppServices.IntentHelper;

//***************************************************************
final class RateAppClickListener implements OnPreferenceClickListener
   {
   final PrefsMenuActivity       activity;

   //***************************************************************
   RateAppClickListener(PrefsMenuActivity activity)
      {
      this.activity = activity;
      }

   //***************************************************************
   @Override
   public boolean onPreferenceClick(Preference preference)
      {
      if (DebugFlags.enabled)
         {
         AppUtils.logDebug(PrefsMenuActivity.TAG, "rateApp: " + preference.getKey());
         }

      // The package name is added straight after the prefix, with no separator added here.
      Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
            .parse(IntentHelper.getAppStoreUrl()
                  + MobiMailApp.getAppContext().getPackageName()));
      // NO_HISTORY keeps the opened page out of the back stack once the user leaves it, and
      // CLEAR_WHEN_TASK_RESET drops it when the task is reset.
      browserIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
            | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

      try
         {
         activity.startActivity(browserIntent);
         }
      catch (Exception e)
         {
         AppUtils.logException(PrefsMenuActivity.TAG, e);
         // The error dialog is skipped while the activity is finishing, because its window is
         // being torn down.
         if (!activity.isFinishing())
            {
            DialogHelper.showDialog(null, activity, 
                     activity.getString(R.string.PrefsMenuActivity_04));
            }
         }

      return false;
      }
   }
