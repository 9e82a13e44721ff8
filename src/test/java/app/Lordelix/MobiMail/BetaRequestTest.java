package app.Lordelix.MobiMail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;

import app.Lordelix.MobiMail.database.SettingsStore;
import app.Lordelix.MobiMail.exchange.AppSettings;
import app.Lordelix.MobiMail.exchange.BetaLicenseRecord;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import parseserver.ParseServer;

/** Beta licence request: the licence server refuses; the screen says so and closes, and the licence state is untouched. */
@RunWith(RobolectricTestRunner.class)
public class BetaRequestTest {

	@After
	public void stopServer() {
		ParseServer.stop();
	}

	@Test
	public void refusedLookupIsShownAndTheScreenCloses() throws Exception {
		// the manifest points the Parse client at the stand-in's port
		ParseServer.start(1337);
		long checked = InboxDrawerTest.storedAccount("pop3").getLicenseCheckMillis();
		PrefsMenuActivity menu = Robolectric.buildActivity(PrefsMenuActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PrefsMenuActivity.class)).setup().get();
		SettingsMenuTest.click(menu, "request_beta");
		Intent next = Shadows.shadowOf(menu).getNextStartedActivity();
		PrefsRequestBetaActivity beta = Robolectric.buildActivity(PrefsRequestBetaActivity.class, next).setup().get();
		for (int i = 0; i < 60 && !Screens.texts(beta).contains(beta.getString(ResourceIds.PrefsRequestBetaActivity_02)); i++)
			Screens.settle();
		assertTrue(Screens.texts(beta).toString(), Screens.texts(beta).contains(beta.getString(ResourceIds.PrefsRequestBetaActivity_02)));

		ShadowDialog.getLatestDialog().findViewById(ViewIds.dialogButton1).performClick();
		assertTrue(beta.isFinishing());
		AppSettings settings = SettingsStore.getSettings();
		assertEquals(checked, settings.getLicenseCheckMillis());
	}

	/**
	 * Behind the refused lookup, from the state a lookup that finds no record for this device leaves: a name and
	 * address typed, the policies opened, the agree box ticked enables Save, and Save hands the record to the Parse client.
	 */
	@Test
	public void newRequestIsHandedToTheParseClient() throws Exception {
		ParseServer.start(1337);
		InboxDrawerTest.storedAccount("pop3");
		PrefsMenuActivity menu = Robolectric.buildActivity(PrefsMenuActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PrefsMenuActivity.class)).setup().get();
		SettingsMenuTest.click(menu, "request_beta");
		ActivityController<PrefsRequestBetaActivity> controller = Robolectric.buildActivity(PrefsRequestBetaActivity.class,
				Shadows.shadowOf(menu).getNextStartedActivity());
		// the state that a lookup finding no record for this device (its id, as a device has one) leaves
		controller.get().betaUser = new BetaLicenseRecord();
		controller.get().betaUser.initForDevice("9774d56d682e549c");
		PrefsRequestBetaActivity beta = controller.setup().get();

		Screens.type(beta, "name", "Tess Tester");
		Screens.type(beta, "contactEmailAddress", "tess@example.test");
		CheckBox agree = (CheckBox) beta.footerView.findViewById(ViewIds.betaPoliciesCB);
		agree.performClick();
		assertFalse(agree.isChecked());
		SettingsMenuTest.click(beta, "beta_policies");
		ShadowDialog.getLatestDialog().dismiss();
		agree.performClick();
		Button save = (Button) beta.footerView.findViewById(ViewIds.button1n);
		assertTrue(agree.isChecked() && save.isEnabled());

		save.performClick();
		for (int i = 0; i < 60 && !beta.isFinishing(); i++)
			Screens.settle();
		assertTrue(beta.isFinishing());
		for (int i = 0; i < 60 && ParseServer.refused().stream().noneMatch(r -> r.contains("Tess Tester")); i++)
			Screens.settle();
		assertTrue(ParseServer.refused().toString(), ParseServer.refused().stream().anyMatch(r -> r.startsWith("POST /parse/classes/BetaLicenseStrict") && r.contains("Tess Tester")));
	}
}
