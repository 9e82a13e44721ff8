/*
 * Launches PrefsGeneralActivity when its preference row is clicked; AlarmIntervalChangeListener
 * and SendSoundChangeListener work with that screen.
 */
package app.Lordelix.MobiMail;

import android.content.Intent;

import org.holoeverywhere.preference.Preference;
import org.holoeverywhere.preference.Preference.OnPreferenceClickListener;

//***************************************************************
final class OpenGeneralPrefsClickListener implements OnPreferenceClickListener
   {
   final PrefsMenuActivity       activity;

   //***************************************************************
   OpenGeneralPrefsClickListener(PrefsMenuActivity activity)
      {
      this.activity = activity;
      }

   //***************************************************************
   @Override
   public boolean onPreferenceClick(Preference preference)
      {
      Intent intent = new Intent(activity,
                  app.Lordelix.MobiMail.PrefsGeneralActivity.class);
      activity.startActivity(intent);
      // Returning false leaves the click unconsumed for the preference framework.
      return false;
      }
   }
