/*
 * Checks the POP3 mail check against a GreenMail server. It arms the check alarm and fires it so
 * its receiver starts AlarmService, then follows the new-mail notification through its trampoline
 * to the inbox list. With the server stopped, the same alarm is fired again. The failure
 * notification is then followed to the account menu, which removes that notification when it
 * opens.
 */
package app.Lordelix.MobiMail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import app.Lordelix.MobiMail.database.SettingsStore;
import app.Lordelix.NotificationServices.AlarmService;
import app.Lordelix.NotificationServices.EmailAlarmScheduler;

import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

/** E-mail check alarm: the alarm reaches AlarmService through its receiver; new mail gives a notification that opens the inbox, a failed check one that opens the account menu. */
@RunWith(RobolectricTestRunner.class)
public class EmailCheckAlarmTest {

	/**
	 * Starts the mail server before each test and stops it afterwards.
	 */
	@Rule
	public final GreenMailRule mail = Pop3AccountTest.mailServer(ServerSetupTest.POP3);

	@Test
	public void alarmFindsNewMailAndNotifies() throws Exception {
		GreenMailUtil.sendTextEmail("alice@127.0.0.1", "bob@127.0.0.1", "Old news", "Seen.", mail.getSmtp().getServerSetup());
		// Creates and tests the account against the running server; its id must come back in the
		// notification intent.
		long id = Pop3AccountTest.testedAccount(mail);
		Context app = RuntimeEnvironment.getApplication();

		EmailAlarmScheduler.setEmailCheckAlarms();
		ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		// The alarm repeats at the poll interval held in the app settings.
		assertEquals((long) SettingsStore.getAppSettings().getPollInterval(), alarm.getIntervalMs());

		// Arrives after the alarm is armed, so the check it fires has a new mail to report and to
		// list.
		GreenMailUtil.sendTextEmail("alice@127.0.0.1", "carol@127.0.0.1", "Lunch on Friday", "Noon?", mail.getSmtp().getServerSetup());
		alarm.operation.send();
		Screens.settle();
		Intent work = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// The e-mail check alarm asks for request 1000.
		assertEquals(1000, work.getIntExtra("request", -1));
		// Robolectric does not run services on its own, so the started intent is run with start id
		// 1.
		Robolectric.buildService(AlarmService.class, work).create().startCommand(0, 1);
		// The check works in the background; up to 30 settles wait for the first notification.
		for (int i = 0; i < 30 && Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size() == 0; i++)
			Screens.settle();

		Notification shown = Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		Intent open = Shadows.shadowOf(shown.contentIntent).getSavedIntent();
		assertEquals(NotiInboxActivity.class.getName(), open.getComponent().getClassName());
		// The inbox must open for the account that was checked; -1 would mean the extra is
		// missing.
		assertEquals(id, open.getLongExtra("connectionId", -1));

		// the notification's trampoline opens the inbox, which lists the new mail
		NotiInboxActivity trampoline = Robolectric.buildActivity(NotiInboxActivity.class, open).setup().get();
		// The trampoline finishes straight away after starting the inbox.
		assertTrue(trampoline.isFinishing());
		Intent inboxIntent = Shadows.shadowOf(trampoline).getNextStartedActivity();
		Activity inbox = Robolectric.buildActivity(ListEmailsActivity.class, inboxIntent).setup().get();
		Screens.settle();
		assertTrue(Screens.texts(inbox).toString(), Screens.texts(inbox).contains("Lunch on Friday"));

		// with the server gone the check fails; its notification opens the account menu, which clears it
		mail.stop();
		alarm.operation.send();
		Screens.settle();
		// This second run uses start id 2, as a service given its second start command would.
		Robolectric.buildService(AlarmService.class, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 2);
		ShadowNotificationManager notes = Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		// The failure notification is posted under id 10110101; the loop waits for that id alone.
		for (int i = 0; i < 30 && notes.getNotification(10110101) == null; i++)
			Screens.settle();
		Intent failed = Shadows.shadowOf(notes.getNotification(10110101).contentIntent).getSavedIntent();
		assertEquals(NotiPrefsAccountMenuActivity.class.getName(), failed.getComponent().getClassName());
		Intent menu = Shadows.shadowOf(Robolectric.buildActivity(NotiPrefsAccountMenuActivity.class, failed).setup().get()).getNextStartedActivity();
		assertEquals(PrefsAccountMenuActivity.class.getName(), menu.getComponent().getClassName());
		// Only creating the account menu is needed; the next line checks that the failure
		// notification was cancelled.
		Robolectric.buildActivity(PrefsAccountMenuActivity.class, menu).setup();
		assertEquals(null, notes.getNotification(10110101));
	}
}
