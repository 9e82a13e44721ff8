/*
 * Asks the owning PrefsMenuActivity to show its what's-new dialog when the preference row is
 * clicked, and stores no settings of its own.
 */
package app.Lordelix.MobiMail;

import org.holoeverywhere.preference.Preference;
import org.holoeverywhere.preference.Preference.OnPreferenceClickListener;

//***************************************************************
final class ActionClickListener implements OnPreferenceClickListener
   {
   final PrefsMenuActivity       activity;

   //***************************************************************
   ActionClickListener(PrefsMenuActivity activity)
      {
      this.activity = activity;
      }

   //***************************************************************
   @Override
   public boolean onPreferenceClick(Preference preference)
      {
      activity.showWhatsNewDialog();

      // Returning false tells the preference framework the click was not consumed here, so any
      // default handling for the row still runs.
      return false;
      }
   }
