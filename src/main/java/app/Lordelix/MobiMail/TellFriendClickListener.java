/*
 * Opens the compose screen filled in with a recommendation message. The body is the tellfriend
 * string followed by the store URL and this package name, and the subject comes from a string
 * resource.
 */
package app.Lordelix.MobiMail;

import android.content.Intent;

import org.holoeverywhere.preference.Preference;
import org.holoeverywhere.preference.Preference.OnPreferenceClickListener;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.AppServices.IntentHelper;

//***************************************************************
final class TellFriendClickListener implements OnPreferenceClickListener
   {
   final PrefsMenuActivity       activity;

   //***************************************************************
   TellFriendClickListener(PrefsMenuActivity activity)
      {
      this.activity = activity;
      }

   //***************************************************************
   @Override
   public boolean onPreferenceClick(Preference preference)
      {
      if (DebugFlags.enabled)
         {
         AppUtils.logDebug(PrefsMenuActivity.TAG, "tellFriend: " + preference.getKey());
         }

      // The link is added with no separator, so any spacing before it has to come from the
      // tellfriend string itself.
      String sFriendBody = AppUtils.getStringByKey("tellfriend", false);
      sFriendBody += IntentHelper.getAppStoreUrl()
            + MobiMailApp.getAppContext().getPackageName();

      Intent intent = new Intent(activity, ComposeEmailActivity.class);
      // The compose type, body and subject travel as intent extras; the value 1 is passed as it
      // stands.
      intent.putExtra("composeType", 1);
      intent.putExtra("emailBody", sFriendBody);
      intent.putExtra("emailSubject",
            MobiMailApp.getAppContext().getString(R.string.PrefsMenuActivity_03));
      activity.startActivity(intent);

      return false;
      }
   }
