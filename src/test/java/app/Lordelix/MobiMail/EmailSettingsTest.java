/*
 * Exercises the per-account e-mail and calendar settings screens, each opened with the account's
 * connectionId extra, and reads what they store back through PreferencesDb. One test clicks the
 * notification checkbox twice and watches the e-mail check alarm go away and come back. Another
 * types counts and a signature, picks a sound, then opens a new mail from the inbox to find the
 * signature at its end. A third types calendar offsets and a meeting length and picks a sound.
 * Each test first stores its own account and takes its id from the current connection.
 */
package app.Lordelix.MobiMail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import app.Lordelix.MobiMail.database.PreferencesDb;
import app.Lordelix.MobiMail.exchange.SyncSettings;
import app.Lordelix.NotificationServices.EmailAlarmScheduler;

import org.holoeverywhere.preference.CheckBoxPreference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.Shadows;

/** Per-account settings: turning the account's e-mail notifications off stops the e-mail check alarm, on starts it again; the e-mail counts, signature (which ends a new mail) and sound, and the calendar's days, meeting length and sound are stored. */
@RunWith(RobolectricTestRunner.class)
public class EmailSettingsTest {

	@Test
	public void notificationSwitchStartsAndStopsTheCheckAlarm() throws Exception {
		// Stores a POP3 account and makes it the current connection, whose id the screen is opened
		// with.
		InboxDrawerTest.storedAccount("pop3");
		long id = MobiMailApp.getCurrConnection().getId();
		// Arms the check alarm before the screen opens, so the first click has an alarm to cancel.
		EmailAlarmScheduler.setEmailCheckAlarms();
		ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
		assertTrue(alarms.getNextScheduledAlarm() != null);

		PrefsEmailActivity email = Robolectric.buildActivity(PrefsEmailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PrefsEmailActivity.class).putExtra("connectionId", id)).setup().get();
		CheckBoxPreference notify = (CheckBoxPreference) email.findPreference("enableNotifications");
		// Notifications start switched on, so the first click turns them off.
		assertTrue(notify.isChecked());
		SettingsMenuTest.click(email, "enableNotifications");
		assertFalse(PreferencesDb.findByConnection(id).isEmailNotisEnabled());
		// With notifications off, no alarm at all is left scheduled.
		assertNull(alarms.getNextScheduledAlarm());

		SettingsMenuTest.click(email, "enableNotifications");
		assertTrue(PreferencesDb.findByConnection(id).isEmailNotisEnabled());
		// Switching back on arms the alarm again, repeating every 300000 ms, that is every five
		// minutes.
		assertEquals(300000L, alarms.getNextScheduledAlarm().getIntervalMs());
	}

	@Test
	public void countsSignatureAndSoundAreStoredAndTheSignatureEndsANewMail() throws Exception {
		InboxDrawerTest.storedAccount("pop3");
		long id = MobiMailApp.getCurrConnection().getId();
		PrefsEmailActivity email = Robolectric.buildActivity(PrefsEmailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PrefsEmailActivity.class).putExtra("connectionId", id)).setup().get();
		// type fills each text row as a user would, so the preference's own change handling does
		// the storing.
		Screens.type(email, "maxEmailsToFetch", "150");
		Screens.type(email, "emailsToFetch", "30");
		Screens.type(email, "signatureLine", "Best wishes, Tess");
		// Picks the default sound through the sound row and returns the value picked, which is
		// compared with the stored one.
		String sound = SettingsMenuTest.pickDefaultSound(email, "notiSound");
		SyncSettings stored = PreferencesDb.findByConnection(id);
		// The typed texts come back as ints: 30 for emailsToFetch and 150 for maxEmailsToFetch.
		assertEquals(30, stored.getEmailsToFetch());
		assertEquals(150, stored.getMaxEmails());
		assertEquals("Best wishes, Tess", stored.getSignature());
		assertEquals(sound, stored.getNotiEmailSound());

		// a new mail from the inbox's compose button ends with the signature
		Activity inbox = Screens.startLauncher().get();
		// Menu item 10000 starts the compose screen that next picks up.
		MailReadReplyTest.tapMenu(inbox, 10000);
		Activity compose = MailReadReplyTest.next(inbox, ComposeEmailActivity.class);
		// Only the end of the body is checked, so any text before the signature is allowed.
		assertTrue(((TextView) compose.findViewById(ViewIds.newBody)).getText().toString().endsWith("Best wishes, Tess"));
	}

	@Test
	public void calendarDaysMeetingLengthAndSoundAreStored() throws Exception {
		// Stores an account of type ews2007 and makes it current.
		InboxDrawerTest.storedAccount("ews2007");
		long id = MobiMailApp.getCurrConnection().getId();
		PrefsCalendarActivity calendar = Robolectric.buildActivity(PrefsCalendarActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PrefsCalendarActivity.class).putExtra("connectionId", id)).setup().get();
		Screens.type(calendar, "calPastOffset", "10");
		Screens.type(calendar, "calFutureOffset", "60");
		Screens.type(calendar, "defaultMtgLength", "45");
		String sound = SettingsMenuTest.pickDefaultSound(calendar, "notiCalSound");
		SyncSettings stored = PreferencesDb.findByConnection(id);
		// The typed texts come back as ints: 10, 60 and 45.
		assertEquals(10, stored.getCalendarPastOffset());
		assertEquals(60, stored.getCalendarFutureOffset());
		assertEquals(45, stored.getDefaultMeetingLength());
		assertEquals(sound, stored.getCalendarNotiSound());
		// The meeting length row also shows the typed value as its summary.
		assertEquals("45", calendar.findPreference("defaultMtgLength").getSummary().toString());
	}
}
