package app.Lordelix.MobiMail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import app.Lordelix.MobiMail.database.PreferencesDb;
import app.Lordelix.NotificationServices.EmailAlarmScheduler;

import org.holoeverywhere.preference.CheckBoxPreference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.Shadows;

/** Per-account e-mail settings (jobs 89, 90): turning the account's notifications off stops the e-mail check alarm, on starts it again. */
@RunWith(RobolectricTestRunner.class)
public class EmailSettingsTest {

	@Test
	public void notificationSwitchStartsAndStopsTheCheckAlarm() throws Exception {
		InboxDrawerTest.storedAccount("pop3");
		long id = MobiMailApp.getCurrConnection().getId();
		EmailAlarmScheduler.setEmailCheckAlarms();
		ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
		assertTrue(alarms.getNextScheduledAlarm() != null);

		PrefsEmailActivity email = Robolectric.buildActivity(PrefsEmailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PrefsEmailActivity.class).putExtra("connectionId", id)).setup().get();
		CheckBoxPreference notify = (CheckBoxPreference) email.findPreference("enableNotifications");
		assertTrue(notify.isChecked());
		SettingsMenuTest.click(email, "enableNotifications");
		assertFalse(PreferencesDb.findByConnection(id).isEmailNotisEnabled());
		assertNull(alarms.getNextScheduledAlarm());

		SettingsMenuTest.click(email, "enableNotifications");
		assertTrue(PreferencesDb.findByConnection(id).isEmailNotisEnabled());
		assertEquals(300000L, alarms.getNextScheduledAlarm().getIntervalMs());
	}
}
