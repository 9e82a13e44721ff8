/*
 * Opens PrefsRequestBetaActivity when its preference row is clicked, logging the row's key if
 * debug flags are on. No data is passed to the new screen, and false is returned so the click
 * counts as unhandled.
 */
package app.Lordelix.MobiMail;

import android.content.Intent;

import org.holoeverywhere.preference.Preference;
import org.holoeverywhere.preference.Preference.OnPreferenceClickListener;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;

//***************************************************************
final class RequestBetaClickListener implements OnPreferenceClickListener
   {
   final PrefsMenuActivity       activity;

   //***************************************************************
   RequestBetaClickListener(PrefsMenuActivity activity)
      {
      this.activity = activity;
      }

   //***************************************************************
   @Override
   public boolean onPreferenceClick(Preference preference)
      {
      if (DebugFlags.enabled)
         {
         AppUtils.logDebug(PrefsMenuActivity.TAG, "Request beta: " + preference.getKey());
         }

      Intent intent = new Intent(activity, PrefsRequestBetaActivity.class);
      activity.startActivity(intent);

      return false;
      }
   }
