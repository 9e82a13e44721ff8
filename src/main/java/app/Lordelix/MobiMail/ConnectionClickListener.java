/*
 * Opens the account preferences screen when a connection row is clicked, passing a connection id
 * as the connectionId extra.
 */
package app.Lordelix.MobiMail;

import android.content.Intent;

import org.holoeverywhere.preference.Preference;
import org.holoeverywhere.preference.Preference.OnPreferenceClickListener;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;

//***************************************************************
final class ConnectionClickListener implements OnPreferenceClickListener
   {
   final PrefsMenuActivity       activity;

   //***************************************************************
   ConnectionClickListener(PrefsMenuActivity activity)
      {
      this.activity = activity;
      }

   //***************************************************************
   @Override
   public boolean onPreferenceClick(Preference preference)
      {
      if (DebugFlags.enabled)
         {
         // The clicked row's key is logged only when debug flags are on; it is not used to pick
         // the connection.
         AppUtils.logDebug(PrefsMenuActivity.TAG, "connection ID: " + preference.getKey());
         }

      Intent intent = new Intent(activity, PrefsAccountMenuActivity.class);
      // The id comes from MobiMailApp's current connection, not from the clicked preference, so
      // every row using this listener opens that same current connection.
      intent.putExtra("connectionId", MobiMailApp.getCurrConnection().getId());
      activity.startActivity(intent);

      return false;
      }
   }
