/*
 * Drives the account-type picker with a stored ews2007 account. It checks that the three templates
 * and two resource strings are listed, and that the help dialog loads the account-type page and
 * closes on OK. It then taps the third provider row. That tap must start the POP3 settings screen
 * with a connectionId extra, add one connection row, and make that new pop3 connection the current
 * one.
 */
package app.Lordelix.MobiMail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.WebView;

import app.Lordelix.MobiMail.database.ConnectionDb;
import app.Lordelix.MobiMail.exchange.AccountSettings;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Account type picker and its help page: the templates are listed, POP3 makes a new current POP3 connection. */
@RunWith(RobolectricTestRunner.class)
public class AccountTypeTest {

	@Test
	public void pickingPop3CreatesTheConnectionAndHelpShowsItsPage() throws Exception {
		InboxDrawerTest.storedAccount("ews2007");
		// The baseline is counted after the stored account exists, so the before + 1 check below
		// sees only the row the POP3 tap inserts.
		int before = ConnectionDb.countConnections();
		PrefsConnectionListActivity picker = Robolectric.buildActivity(PrefsConnectionListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PrefsConnectionListActivity.class)).setup().get();
		List<String> shown = Screens.texts(picker);
		assertTrue(shown.toString(), shown.contains("Exchange (EWS)") && shown.contains("IMAP4") && shown.contains("POP3"));
		assertTrue(shown.toString(), shown.contains(picker.getString(ResourceIds.prefs_connection_list_xml_05)) && shown.contains(picker.getString(ResourceIds.prefs_connection_list_xml_06)));

		// the help row shows the account-type page from the raw resources
		picker.findViewById(ViewIds.helpAcctSelectLL).performClick();
		WebView page = picker.providerHelper.webView;
		// The WebView shadow records the last loadDataWithBaseURL call, so the help text is
		// checked in the HTML handed to the view rather than in anything rendered.
		assertTrue(Shadows.shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Choosing an account type"));
		picker.providerHelper.okButton.performClick();
		assertFalse(picker.providerHelper.isShowing());

		picker.findViewById(ViewIds.provider03).performClick();
		Intent next = Shadows.shadowOf(picker).getNextStartedActivity();
		assertEquals(PrefsConnectionPop3Activity.class.getName(), next.getComponent().getClassName());
		// Defaults to -1 when the extra is absent, so a missing extra fails the current-connection
		// check at the end.
		long id = next.getLongExtra("connectionId", -1);
		assertEquals(before + 1, ConnectionDb.countConnections());
		AccountSettings made = ConnectionDb.getConnectionById(id);
		assertEquals("pop3", made.getServiceType());
		// The tap has to switch the app's current connection to the new row as well as insert it.
		assertEquals(id, MobiMailApp.getCurrConnection().getId());
	}
}
