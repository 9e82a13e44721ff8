/*
 * Opens the connection list screen when its preference row is clicked, and returns false so the
 * click is reported as not consumed.
 */
package app.Lordelix.MobiMail;

import android.content.Intent;

import org.holoeverywhere.preference.Preference;
import org.holoeverywhere.preference.Preference.OnPreferenceClickListener;

//***************************************************************
final class OpenConnectionListClickListener implements OnPreferenceClickListener
   {
   final PrefsMenuActivity       activity;

   //***************************************************************
   OpenConnectionListClickListener(PrefsMenuActivity activity)
      {
      this.activity = activity;
      }

   //***************************************************************
   @Override
   public boolean onPreferenceClick(Preference preference)
      {
      // A plain explicit intent that carries no extras.
      Intent intent = new Intent(activity, PrefsConnectionListActivity.class);
      activity.startActivity(intent);
      return false;
      }
   }
