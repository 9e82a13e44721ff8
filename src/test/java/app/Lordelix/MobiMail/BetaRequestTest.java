package app.Lordelix.MobiMail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.Lordelix.MobiMail.database.SettingsStore;
import app.Lordelix.MobiMail.exchange.AppSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import parseserver.ParseServer;

/** Beta licence request (job 105): the licence server refuses; the screen says so and closes, and the licence state is untouched. */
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
}
