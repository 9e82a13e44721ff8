package app.Lordelix.MobiMail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.holoeverywhere.app.AlertDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** General settings: picking the dark theme redraws the settings and, on its return, the inbox in it. */
@RunWith(RobolectricTestRunner.class)
public class ThemeSwitchTest {

	@Test
	public void darkThemeRestartsOpenScreens() throws Exception {
		InboxDrawerTest.storedAccount("pop3");
		ActivityController<? extends Activity> inbox = Screens.startLauncher();
		inbox.pause().stop();
		PrefsGeneralActivity general = Robolectric.buildActivity(PrefsGeneralActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PrefsGeneralActivity.class)).setup().get();
		Screens.settle();
		// the screen stays open on its own (no restart on every resume)
		assertFalse(general.isFinishing());
		assertEquals(1, MobiMailApp.getAppTheme());

		SettingsMenuTest.click(general, "appTheme");
		ListView themes = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		assertEquals("Dark", themes.getAdapter().getItem(0).toString());
		themes.performItemClick(themes.getAdapter().getView(0, null, themes), 0, 0);
		Screens.settle();
		assertEquals(0, MobiMailApp.getAppTheme());
		assertTrue(general.isFinishing());
		assertEquals(PrefsGeneralActivity.class.getName(), Shadows.shadowOf(general).getNextStartedActivity().getComponent().getClassName());

		inbox.restart().resume();
		assertTrue(inbox.get().isFinishing());
		assertEquals(inbox.get().getClass().getName(), Shadows.shadowOf(inbox.get()).getNextStartedActivity().getComponent().getClassName());
	}
}
