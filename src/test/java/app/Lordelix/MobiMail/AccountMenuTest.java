package app.Lordelix.MobiMail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;

import app.Lordelix.MobiMail.database.AccountsTable;
import app.Lordelix.MobiMail.database.ConnectionDb;
import app.Lordelix.MobiMail.exchange.AccountSettings;

import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.ServerSetupTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** Accounts: the drawer switches the current account; the account menu opens its settings, changes and tests the password, and removes it. */
@RunWith(RobolectricTestRunner.class)
public class AccountMenuTest {

	@Rule
	public final GreenMailRule mail = Pop3AccountTest.mailServer(ServerSetupTest.POP3);

	@Test
	public void switchOpenChangePasswordAndRemoveAnAccount() throws Exception {
		GreenMailUser alice = mail.getUserManager().getUser("alice");
		long first = Pop3AccountTest.testedAccount(mail);
		long second = ConnectionDb.copyConnection(new AccountSettings("", "imap4")).getAccountId();

		// the drawer's account list: picking the other account makes it current and redraws the inbox
		MobiActivity inbox = (MobiActivity) Screens.startLauncher().get();
		inbox.slidingMenu.showMenu();
		ListView drawer = (ListView) inbox.slidingMenu.getMenu().findViewById(android.R.id.list);
		RadioGroup accounts = (RadioGroup) drawer.getAdapter().getView(0, null, drawer).findViewById(ViewIds.rbConnection);
		assertEquals(2, accounts.getChildCount());
		View other = accounts.getChildAt(0).getTag().equals(second) ? accounts.getChildAt(0) : accounts.getChildAt(1);
		other.performClick();
		assertEquals(second, MobiMailApp.getCurrConnection().getId());
		assertTrue(inbox.isFinishing());

		// the account menu of the first account makes it current; a POP3 account has no calendar or out-of-office rows
		PrefsAccountMenuActivity menu = Robolectric.buildActivity(PrefsAccountMenuActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PrefsAccountMenuActivity.class).putExtra("connectionId", first)).setup().get();
		assertEquals(first, MobiMailApp.getCurrConnection().getId());
		assertNull(menu.findPreference("cal_settings"));
		assertNull(menu.findPreference("oof_settings"));
		SettingsMenuTest.click(menu, "email_settings");
		Intent email = Shadows.shadowOf(menu).getNextStartedActivity();
		assertEquals(PrefsEmailActivity.class.getName(), email.getComponent().getClassName());
		assertEquals(first, email.getLongExtra("connectionId", -1));

		// the password changes on the server: the password row stores the new one and tests it there
		alice.setPassword("changed");
		Screens.type(menu, "password", "changed");
		assertEquals("changed", ConnectionDb.getConnectionById(first).getPassword());
		for (int i = 0; i < 20 && ConnectionDb.getConnectionById(first).getSuccessfulTest() != 3; i++)
			Screens.settle();
		assertEquals(3, ConnectionDb.getConnectionById(first).getSuccessfulTest());

		// remove it: after the confirmation its data and connection are gone and the other account is current
		SettingsMenuTest.click(menu, "remove_account");
		assertEquals(menu.getString(ResourceIds.global_cancel), ((Button) ShadowDialog.getLatestDialog().findViewById(ViewIds.dialogButton2)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(ViewIds.dialogButton1).performClick();
		for (int i = 0; i < 20 && !menu.isFinishing(); i++)
			Screens.settle();
		assertNull(ConnectionDb.getConnectionById(first));
		assertNull(AccountsTable.getAccount(first));
		assertEquals(second, MobiMailApp.getCurrConnection().getId());
		assertEquals(PrefsMenuActivity.class.getName(), Shadows.shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}
}
