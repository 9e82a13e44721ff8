package app.Lordelix.MobiMail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import app.Lordelix.MobiMail.database.SettingsStore;

import org.holoeverywhere.app.AlertDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/** General settings: the check interval reschedules the e-mail check alarm (job 87); the dark theme redraws the settings and, on its return, the inbox (job 86). */
@RunWith(RobolectricTestRunner.class)
public class GeneralSettingsTest {

	@Test
	public void checkIntervalReschedulesTheAlarm() throws Exception {
		InboxDrawerTest.storedAccount("pop3");
		PrefsGeneralActivity general = Robolectric.buildActivity(PrefsGeneralActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PrefsGeneralActivity.class)).setup().get();
		// the stored default (5 minutes, in milliseconds) is the one shown
		assertEquals("5 minutes", general.findPreference("notiAlarmInterval").getSummary().toString());
		SettingsMenuTest.click(general, "notiAlarmInterval");
		ListView intervals = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		assertEquals("15", intervals.getAdapter().getItem(2).toString());
		intervals.performItemClick(intervals.getAdapter().getView(2, null, intervals), 2, 2);
		Screens.settle();
		assertEquals(900000, SettingsStore.getSettings().getPollInterval());
		ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) general.getSystemService(Context.ALARM_SERVICE));
		assertEquals(900000L, alarms.getNextScheduledAlarm().getIntervalMs());
	}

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
