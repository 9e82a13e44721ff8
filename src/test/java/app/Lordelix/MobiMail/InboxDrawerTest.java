/*
 * Checks the app's start for a stored POP3 account, with native graphics so the screen can be
 * drawn to bitmaps. The storedAccount helper, which other tests also call, writes straight into
 * the app's tables what a finished setup leaves, so tests can skip the setup screens. The test
 * compares drawings of the inbox with the drawer menu shown and hidden, then closes What's new
 * with its box ticked. Finally it taps each drawer row for the other screens, starts the screen
 * each one launches and checks that screen stays open.
 */
package app.Lordelix.MobiMail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.MobiMail.database.AccountsTable;
import app.Lordelix.MobiMail.database.ConnectionDb;
import app.Lordelix.MobiMail.database.FolderTable;
import app.Lordelix.MobiMail.database.PreferencesDb;
import app.Lordelix.MobiMail.exchange.Account;
import app.Lordelix.MobiMail.exchange.AccountSettings;
import app.Lordelix.MobiMail.exchange.AppSettings;
import app.Lordelix.MobiMail.exchange.EmailSync;
import app.Lordelix.MobiMail.exchange.SyncSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** With an account set up and today's licence check passed, the start opens the inbox, with What's new over it and the closed drawer out of sight, and the drawer opens each screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InboxDrawerTest {

	/** Leaves what a finished account setup and a passed licence check leave; returns the settings. */
	static AppSettings storedAccount(String serviceType) {
		((MMPaidApp) RuntimeEnvironment.getApplication()).initApp();
		// Copying blank connection settings of the given type creates the connection. Its account
		// id keys every row written below.
		long id = ConnectionDb.copyConnection(new AccountSettings("", serviceType)).getAccountId();
		SyncSettings prefs = new SyncSettings();
		prefs.setAccountConnectionId(id);
		PreferencesDb.copy(prefs);
		ContentValues tested = new ContentValues();
		tested.put("user_name", "tester");
		// The value 3 is the one that a real connection test is checked to leave.
		tested.put("successful_test", 3);
		ConnectionDb.updateConnection(id, tested);
		// Makes this connection the current one, so screens opened later use it.
		MobiMailApp.setCurrConn(id);
		Account account = new Account(id);
		account.setInboxId("INBOX");
		account.setLocalDraftsId("[*LOCALDRAFTS*]");
		AccountsTable.saveAccount(account);
		// An inbox and a local drafts folder are inserted as fully synced, with the ids the
		// account names, so screens find folders without a sync.
		for (String folderId : new String[] { "INBOX", "[*LOCALDRAFTS*]" }) {
			EmailSync folder = new EmailSync();
			folder.setFolderId(folderId);
			folder.setAccountId(id);
			folder.setFolderClass("IPF.Note");
			folder.setFullySynced(true);
			FolderTable.insertFolder(folder);
		}
		// The passed licence check is recorded last, and its settings are returned to the caller.
		return Screens.licenceChecked();
	}

	@Test
	public void startOpensInboxAndDrawerOpensEachScreen() throws Exception {
		storedAccount("pop3");
		MobiActivity inbox = (MobiActivity) Screens.startLauncher().get();
		assertTrue(Screens.texts(inbox).contains(inbox.getString(ResourceIds.ListEmailsActivity_36)));
		// the closed drawer adds nothing to what the screen shows
		Screens.shot(inbox, new File("target/shots/inbox.png"));
		// The drawing with the menu visible must equal the one with it invisible, so the closed
		// drawer adds nothing. The menu is made visible again so it can be opened later.
		Bitmap shown = Screens.draw(inbox);
		inbox.slidingMenu.getMenu().setVisibility(View.INVISIBLE);
		assertTrue(shown.sameAs(Screens.draw(inbox)));
		inbox.slidingMenu.getMenu().setVisibility(View.VISIBLE);

		// the first start shows What's new; ticking its box keeps it from showing again
		InfoHelpDialog whatsNew = (InfoHelpDialog) ShadowDialog.getLatestDialog();
		assertEquals(inbox.getString(ResourceIds.info_and_help_dialog_xml_01), whatsNew.showAgainCheckBox.getText().toString());
		whatsNew.showAgainCheckBox.performClick();
		whatsNew.okButton.performClick();
		// The ticked box stores the app's current version code under showwhatsnew.
		assertEquals(AppUtils.getVersionCode(), AppUtils.getIntPref("showwhatsnew", -1));

		inbox.slidingMenu.showMenu();
		ListView drawer = (ListView) inbox.slidingMenu.getMenu().findViewById(android.R.id.list);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
			TextView title = (TextView) drawer.getAdapter().getView(i, null, drawer).findViewById(ViewIds.row_title);
			// Rows without a title view are recorded as empty, so each list index still matches
			// its adapter position.
			rows.add(title == null ? "" : title.getText().toString());
		}
		List<String> screens = Arrays.asList("Calendar", "Contacts", "Notes", "Tasks");
		assertTrue(rows.toString(), rows.containsAll(screens));
		for (String screen : screens) {
			int row = rows.indexOf(screen);
			drawer.performItemClick(drawer.getAdapter().getView(row, null, drawer), row, row);
			Intent next = Shadows.shadowOf(inbox).getNextStartedActivity();
			// Each row must start an activity whose class lies in a package named after the
			// screen.
			assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().contains("." + screen + "."));
			// The started intent is built into a real activity so its own start-up runs, and that
			// activity must not finish itself.
			Activity opened = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class), next).setup().get();
			Screens.settle();
			assertFalse(screen, opened.isFinishing());
			// A POP3 account has no notes or tasks folder: those screens say so.
			if (screen.equals("Notes") || screen.equals("Tasks"))
				assertTrue(screen, Screens.texts(opened).contains(opened.getString(ResourceIds.global_58)));
		}
	}
}
