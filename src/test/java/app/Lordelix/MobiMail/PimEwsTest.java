/*
 * Tests the contacts, notes and tasks screens of an EWS account against EwsServer. Before each
 * test, ewsAccount starts the server, saves a connection pointed at it, makes that connection
 * current, inserts its account and refreshes its folders. The connection id it leaves is passed to
 * each screen by open. Tests either seed items on the server and check that a list or a refresh
 * shows them, or enter items on a screen and check what the server stored. PimViewTest reuses
 * ewsAccount, open and menu.
 */
package app.Lordelix.MobiMail;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.ActionMenuItem;

import org.holoeverywhere.widget.Spinner;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.Lordelix.MobiMail.Contacts.ContactSearchActivity;
import app.Lordelix.MobiMail.Notes.ListNotesActivity;
import app.Lordelix.MobiMail.Tasks.AddUpdateTaskActivity;
import app.Lordelix.MobiMail.Tasks.ListTasksActivity;
import app.Lordelix.MobiMail.Tasks.ViewTaskActivity;
import app.Lordelix.MobiMail.database.AccountsTable;
import app.Lordelix.MobiMail.database.ConnectionDb;
import app.Lordelix.MobiMail.exchange.Account;
import ewsserver.EwsServer;

/** Contacts, notes and tasks of an Exchange account against the EWS stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PimEwsTest {

	long id;

	/** A tested Exchange connection, its account row and its folder ids as the first sync stores them; licence check passed today. */
	@Before
	public void ewsAccount() throws Exception {
		EwsServer.start(0, "tester", "secret");
		Context app = RuntimeEnvironment.getApplication();
		Screens.licenceChecked();
		Screens.online();
		id = PrefsConnectionListActivity.saveExchangeConnection(null).getAccountId();
		ContentValues values = new ContentValues();
		values.put("account_name", "Work");
		values.put("ews_url_ae", EwsServer.current().getUrl());
		values.put("ews_url", EwsServer.current().getUrl());
		values.put("user_name_ae", "tester");
		values.put("user_name", "tester");
		values.put("password", "secret");
		values.put("email_address", EwsServer.current().getEmailAddress());
		values.put("successful_test", 3);
		// The connection row gets the server's URL in both URL fields, the matching credentials
		// and the server's address.
		ConnectionDb.updateConnection(id, values);
		MobiMailApp.setCurrConn(id);
		AccountsTable.insertAccount(new Account(id));
		AccountsTable.getAccount(id).refreshFolders();
	}

	@After
	public void stopServer() {
		EwsServer.stop();
	}

	<T extends Activity> T open(Class<T> screen) throws Exception {
		// setup runs create, start and resume with the connectionId extra. The settle then lets
		// any load started there finish.
		T activity = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("connectionId", id)).setup().get();
		Screens.settle();
		return activity;
	}

	/** Picks a menu item a few seconds after the last tap, as a user does (screens ignore double taps). */
	static void menu(Activity activity, int itemId) throws Exception {
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		((MobiActivity) activity).onMenuItemSelected(0, new ActionMenuItem(activity, 0, itemId, 0, 0, ""));
		Screens.settle();
	}

	@Test
	public void contactsTabShowsServerContacts() throws Exception {
		EwsServer.addContact("Ada", "Lovelace", "ada@example.test");
		ContactSearchActivity contacts = open(ContactSearchActivity.class);
		assertTrue(Screens.texts(contacts).toString(), Screens.texts(contacts).contains("Ada Lovelace"));
	}

	@Test
	public void notesListRefreshesAndAddedNoteReachesServer() throws Exception {
		EwsServer.addNote("Shopping list", "Milk and bread");
		ListNotesActivity notes = open(ListNotesActivity.class);
		assertTrue(Screens.texts(notes).toString(), Screens.texts(notes).contains("Shopping list"));
		// The second note is added after the list has loaded, so it can appear only through the
		// refresh of menu item 10300.
		EwsServer.addNote("Call the plumber", "Kitchen sink");
		menu(notes, 10300);
		assertTrue(Screens.texts(notes).toString(), Screens.texts(notes).contains("Call the plumber"));

		menu(notes, 10000);
		// Menu item 10000 on the list must start the note editor, which next builds from the
		// recorded Intent.
		Activity add = MailReadReplyTest.next(notes, app.Lordelix.MobiMail.Notes.AddUpdateNoteActivity.class);
		((TextView) add.findViewById(ViewIds.subject)).setText("Book flights");
		((TextView) add.findViewById(ViewIds.body)).setText("Lisbon in May");
		// The same id, 10000, saves on the editor. The check reads subjects from the server, not
		// from the local list.
		menu(add, 10000);
		assertTrue(EwsServer.subjectsIn("notes").toString(), EwsServer.subjectsIn("notes").contains("Book flights"));
	}

	@Test
	public void tasksListShowsServerTasksAndRefreshBringsNewOnes() throws Exception {
		// 86400000 ms is one day, so this task is due a day from now and the next one two days
		// from now.
		EwsServer.addTask("File the report", "Quarterly report", System.currentTimeMillis() + 86400000L);
		ListTasksActivity tasks = open(ListTasksActivity.class);
		assertTrue(Screens.texts(tasks).toString(), Screens.texts(tasks).contains("File the report"));
		EwsServer.addTask("Renew passport", "Before June", System.currentTimeMillis() + 2 * 86400000L);
		menu(tasks, 10300);
		assertTrue(Screens.texts(tasks).toString(), Screens.texts(tasks).contains("Renew passport"));
	}

	/** A new task keeps what was typed when the screen turns, and its Save reaches the server. */
	@Test
	public void newTaskTurnedBeforeSaveReachesServer() throws Exception {
		ListTasksActivity tasks = open(ListTasksActivity.class);
		menu(tasks, 10000);
		// The screen is built through an ActivityController instead of next, so it can be
		// recreated the way a rotation would.
		ActivityController<AddUpdateTaskActivity> add = Robolectric.buildActivity(AddUpdateTaskActivity.class, shadowOf(tasks).getNextStartedActivity()).setup();
		((TextView) add.get().findViewById(ViewIds.subject)).setText("Order the cake");
		// recreate destroys and rebuilds the activity. The typed subject must survive the rebuild
		// for Save to carry it.
		add.recreate();
		Screens.settle();
		// The rebuilt screen must still be open and still titled as a new task.
		assertTrue(Screens.texts(add.get()).toString(), !add.get().isFinishing() && Screens.texts(add.get()).contains("New task"));
		menu(add.get(), 10000);
		assertTrue(EwsServer.subjectsIn("tasks").toString(), EwsServer.subjectsIn("tasks").contains("Order the cake"));
	}

	/** A task without dates keeps its body and status on the server when it is saved and edited. */
	@Test
	public void savedAndEditedTaskKeepsBodyAndStatus() throws Exception {
		ListTasksActivity tasks = open(ListTasksActivity.class);
		menu(tasks, 10000);
		Activity add = MailReadReplyTest.next(tasks, AddUpdateTaskActivity.class);
		((TextView) add.findViewById(ViewIds.subject)).setText("Book the venue");
		((TextView) add.findViewById(ViewIds.body)).setText("For forty people");
		((Spinner) add.findViewById(ViewIds.statusSP)).setSelection(1);
		// Position 1 of the status spinner is expected to reach the server as InProgress.
		menu(add, 10000);
		String onServer = EwsServer.fieldsOf("tasks", "Book the venue");
		// The > and < around each value limit the match to a whole element's text.
		assertTrue(onServer, onServer.contains(">For forty people<") && onServer.contains(">InProgress<"));

		// Refreshes so the saved task is in the list before its row is tapped.
		menu(tasks, 10300);
		PimViewTest.tapRow(tasks, ViewIds.tasksList, "Book the venue");
		ViewTaskActivity view = MailReadReplyTest.next(tasks, ViewTaskActivity.class);
		menu(view, 10000);
		Activity edit = MailReadReplyTest.next(view, AddUpdateTaskActivity.class);
		// The editor opened from the viewer must be in edit mode.
		assertTrue(Screens.texts(edit).toString(), Screens.texts(edit).contains("Edit task"));
		((TextView) edit.findViewById(ViewIds.body)).setText("For fifty people");
		menu(edit, 10000);
		onServer = EwsServer.fieldsOf("tasks", "Book the venue");
		// Only the body was edited, so the status set at creation must still be stored.
		assertTrue(onServer, onServer.contains(">For fifty people<") && onServer.contains(">InProgress<"));
	}
}
