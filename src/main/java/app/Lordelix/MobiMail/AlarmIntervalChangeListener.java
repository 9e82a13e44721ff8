/*
 * Applies a new alarm interval picked from a list preference. The string value is parsed and
 * stored on the in-memory settings and in the settings store, and the row summary is rewritten
 * with its label. The email-check alarms are then rescheduled on a new thread through
 * NotificationRestartTask.
 */
package app.Lordelix.MobiMail;

import android.content.ContentValues;

import org.holoeverywhere.preference.ListPreference;
import org.holoeverywhere.preference.Preference;
import org.holoeverywhere.preference.Preference.OnPreferenceChangeListener;

import app.Lordelix.MobiMail.database.SettingsStore;

//***************************************************************
final class AlarmIntervalChangeListener implements OnPreferenceChangeListener
   {
   final PrefsGeneralActivity    activity;
   /**
    * The list row whose summary is rewritten; it is kept apart from the preference argument the
    * callback receives.
    */
   final ListPreference          preference;

   AlarmIntervalChangeListener(PrefsGeneralActivity activity,
                               ListPreference intervalPreference)
      {
      this.activity = activity;
      this.preference = intervalPreference;
      }

   //***************************************************************
   @Override
   public boolean onPreferenceChange(Preference preference, Object newValue)
      {
      // List preference values arrive as strings, so "15" becomes 15; a non-numeric value throws
      // NumberFormatException out of the callback.
      int alarmInterval = Integer.valueOf((String) newValue).intValue();
      activity.settings.setAlarmInterval(alarmInterval);

      ContentValues settingsValues = new ContentValues();
      settingsValues.put("noti_alarm_interval",
            Integer.valueOf(alarmInterval));
      SettingsStore.updateSettings(activity.settings.getId(), settingsValues);

      this.preference.setSummary(activity.getAlarmIntervalLabel(alarmInterval));

      // Rescheduling runs on its own thread, so the preference screen does not wait for the alarm
      // calls.
      Thread t = new Thread(new NotificationRestartTask(this));
      t.start();

      // Returning true lets the list preference keep the new value.
      return true;
      }
   }
