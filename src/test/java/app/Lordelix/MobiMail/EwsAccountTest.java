/*
 * Takes a new Exchange account from the account-type list through its settings screen, the
 * connection test and the first sync against a local EWS server. It then checks the synced
 * folders, events and contacts in the app database. The inbox list's refresh menu then brings in a
 * mail added to the server afterwards. Last, the server is restarted on the same port with another
 * password, and the mail-check alarm is fired until the password notification appears with an
 * intent that asks for the password again. The column helper reads the first column of a raw
 * query.
 */
package app.Lordelix.MobiMail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;

import com.actionbarsherlock.internal.view.menu.ActionMenuItem;

import java.util.ArrayList;
import java.util.List;

import org.holoeverywhere.preference.EditTextPreference;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import app.Lordelix.MobiMail.database.ConnectionDb;
import app.Lordelix.MobiMail.database.Database;
import app.Lordelix.MobiMail.database.FolderTable;
import app.Lordelix.MobiMail.exchange.AccountSettings;
import app.Lordelix.MobiMail.exchange.EmailSync;
import app.Lordelix.NotificationServices.AlarmService;
import app.Lordelix.NotificationServices.EmailAlarmScheduler;
import ewsserver.EwsServer;

/** Jobs 13, 14, 27 and 98 against the EWS stand-in: settings screen, connection test and first sync, inbox refresh, password-failure notification. */
@RunWith(RobolectricTestRunner.class)
public class EwsAccountTest {

	@After
	public void stopServer() {
		// Ends the static server after every test, pass or fail.
		EwsServer.stop();
	}

	@Test
	public void connectionTestSyncsTheAccountAndRefreshShowsNewMail() throws Exception {
		// Starts with user tester and password secret, the credentials typed into the settings
		// screen below.
		EwsServer.start(0, "tester", "secret");
		long hour = 3600000L, now = System.currentTimeMillis();
		// An event, a contact and a mail are put on the server before the first sync, so each
		// folder has something to bring in.
		EwsServer.addCalendarItem("Planning meeting", "Room 4", now + hour, now + 2 * hour);
		EwsServer.addContact("Ada", "Lovelace", "ada@example.test");
		EwsServer.addMail("inbox", "bob@example.test", EwsServer.current().getEmailAddress(), "Welcome aboard", "<p>Hi</p>");

		// Behind the licence check: the state a passed check leaves, today's check date.
		Context app = RuntimeEnvironment.getApplication();
		Screens.licenceChecked();
		Screens.online();

		// From the start: the account type list's Exchange row opens the EWS screen, whose rows take the settings.
		PrefsConnectionEWS2007Activity prefs = (PrefsConnectionEWS2007Activity) Screens.newAccount(ViewIds.provider01);
		Screens.type(prefs, "accountName", "Work");
		// a leading "=" marks the URL as full, to be used as typed
		Screens.type(prefs, "webURL", "=" + EwsServer.current().getUrl());
		Screens.type(prefs, "domain", "CORP");
		// an empty user name is refused and the dialog stays open
		assertTrue(Screens.type(prefs, "userName", "").isShowing());
		assertEquals(prefs.getString(ResourceIds.PrefsConnectionActivity_27),
				String.valueOf(((EditTextPreference) prefs.findPreference("userName")).getEditText().getError()));
		Screens.type(prefs, "userName", "tester");
		Screens.type(prefs, "password", "secret");
		Screens.type(prefs, "emailAddress", EwsServer.current().getEmailAddress());
		ListView list = prefs.getListView();
		// The test button lives in the footer, the list's last view, so that view is built from
		// the adapter's last position.
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		footer.findViewById(ViewIds.testConnectionButton).performClick();
		// The test and sync run in the background; up to 60 settles while the progress dialog
		// shows.
		for (int i = 0; i < 60 && prefs.progressDialog.isShowing(); i++)
			Screens.settle();
		// Success shows the resource text PrefsConnectionActivity_34 somewhere on the screen.
		assertTrue(Screens.texts(prefs).toString(), Screens.texts(prefs).contains(prefs.getString(ResourceIds.PrefsConnectionActivity_34)));

		AccountSettings tested = ConnectionDb.getConnectionById(prefs.account.getAccountId());
		// The stored account records a passed test as 3.
		assertEquals(3, tested.getSuccessfulTest());
		assertEquals("tester", tested.getUserName());
		List<String> folders = new ArrayList<>();
		// listFolders returns plain objects, each cast to EmailSync to read its name.
		for (Object folder : FolderTable.listFolders(prefs.account.getAccountId()))
			folders.add(((EmailSync) folder).getName());
		assertTrue(folders.toString(), folders.contains("Inbox") && folders.contains("Calendar") && folders.contains("Contacts"));
		// The first sync wrote the server's event and contact into the local tables.
		assertTrue(column("SELECT subject FROM events").contains("Planning meeting"));
		assertTrue(column("SELECT display_name FROM personal_contacts").contains("Ada Lovelace"));

		// A mail arrives on the server; the inbox list's own refresh brings it in.
		Activity inbox = Screens.startLauncher().get();
		// The launcher opens the inbox, which already lists the mail brought in by the connection
		// test.
		assertTrue(Screens.texts(inbox).toString(), Screens.texts(inbox).contains("Welcome aboard"));
		EwsServer.addMail("inbox", "carol@example.test", EwsServer.current().getEmailAddress(), "Quarterly numbers", "<p>Attached</p>");
		((ListEmailsActivity) inbox).onMenuItemSelected(0, new ActionMenuItem(inbox, 0, 10300, 0, 4, "Refresh"));
		// Up to 20 settles until the new subject is listed.
		for (int i = 0; i < 20 && !Screens.texts(inbox).contains("Quarterly numbers"); i++)
			Screens.settle();
		assertTrue(Screens.texts(inbox).toString(), Screens.texts(inbox).contains("Quarterly numbers"));

		// Job 98: the password is changed on the server; the e-mail check gives the password notification, which asks for it again.
		int port = EwsServer.current().getPort();
		EwsServer.stop();
		EwsServer.start(port, "tester", "changed");
		// Arms the check alarm, then the next scheduled alarm is fired.
		EmailAlarmScheduler.setEmailCheckAlarms();
		shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation.send();
		Screens.settle();
		Intent check = shadowOf((android.app.Application) app).getNextStartedService();
		// Skips started service intents until the one with request 1000, the e-mail check.
		while (check.getIntExtra("request", -1) != 1000)
			check = shadowOf((android.app.Application) app).getNextStartedService();
		Robolectric.buildService(AlarmService.class, check).create().startCommand(0, 1);
		ShadowNotificationManager notes = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		// The password notification's id is 30130101 plus the account id: account id 2 gives
		// 30130103.
		int noteId = (int) (30130101 + prefs.account.getAccountId());
		for (int i = 0; i < 30 && notes.getNotification(noteId) == null; i++)
			Screens.settle();
		Intent reset = shadowOf(notes.getNotification(noteId).contentIntent).getSavedIntent();
		assertEquals(NotiPrefsAccountMenuActivity.class.getName(), reset.getComponent().getClassName());
		// The intent opens the account menu with resetPassword set.
		assertTrue(reset.getBooleanExtra("resetPassword", false));
	}

	/**
	 * Returns each row's first column as a string, in cursor order; try-with-resources closes the
	 * cursor even if reading throws.
	 */
	private static List<String> column(String sql) {
		List<String> values = new ArrayList<>();
		try (Cursor cursor = Database.rawQuery(sql, null)) {
			while (cursor.moveToNext())
				values.add(cursor.getString(0));
		}
		return values;
	}
}
