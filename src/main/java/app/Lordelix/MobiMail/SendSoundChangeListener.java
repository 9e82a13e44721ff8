/*
 * Applies a new send sound choice: it updates the row summary, the in-memory settings and the
 * stored sendSound column, in that order, and returns true so the preference keeps the new value.
 */
package app.Lordelix.MobiMail;

import android.content.ContentValues;

import org.holoeverywhere.preference.Preference;
import org.holoeverywhere.preference.Preference.OnPreferenceChangeListener;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.MobiMail.database.SettingsStore;

//***************************************************************
final class SendSoundChangeListener implements OnPreferenceChangeListener
   {
   final PrefsGeneralActivity    activity;
   /**
    * The row whose summary is rewritten; it is used instead of the callback's own preference
    * parameter.
    */
   final Preference              preference;

   SendSoundChangeListener(PrefsGeneralActivity activity,
                           Preference sendSoundPreference)
      {
      this.activity = activity;
      this.preference = sendSoundPreference;
      }

   //***************************************************************
   @Override
   public boolean onPreferenceChange(Preference preference, Object newValue)
      {

      if (DebugFlags.enabled)
         {
         AppUtils.logDebug(PrefsGeneralActivity.TAG,
                  "send sound in OnPreferenceChange: " + newValue);
         }

      // newValue is cast to String, so the preference must deliver a string; that same string goes
      // to the summary, the settings and the store.
      activity.setSendSoundSummary(this.preference, (String) newValue);
      activity.settings.setSendSound((String) newValue);

      ContentValues settingsValues = new ContentValues();
      settingsValues.put("sendSound",
                           (String) newValue);

      SettingsStore.updateSettings(activity.settings.getId(), settingsValues);

      return true;
      }
   }
