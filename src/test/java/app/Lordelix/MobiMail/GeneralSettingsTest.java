/*
 * Exercises the general settings screen over a stored POP3 account, one scenario per test. A
 * picked check interval is checked both in the stored settings and in the next alarm that
 * Robolectric's shadow alarm manager reports. Choosing the dark theme must finish the settings
 * screen and start it again. A stopped inbox must do the same once it is restarted and resumed.
 * The PIN timeout field rejects out-of-range values with an error, the send sound stores the
 * default picked, and unticking every run day raises a warning whose OK reopens the day list.
 */
package app.Lordelix.MobiMail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import app.Lordelix.MobiMail.database.SettingsStore;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.preference.EditTextPreference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/** General settings: the check interval reschedules the e-mail check alarm; the dark theme redraws the settings and, on its return, the inbox; the PIN timeout, the send sound and the no-days warning. */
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
		// The interval list's third entry is 15. Picking it must store 15 × 60 × 1000 = 900000
		// milliseconds, the unit the stored default also uses.
		assertEquals("15", intervals.getAdapter().getItem(2).toString());
		// The click needs the row view, its position and its id; position and id are both 2 here.
		intervals.performItemClick(intervals.getAdapter().getView(2, null, intervals), 2, 2);
		// Settling lets the change reach the stored settings and the alarm before they are read.
		Screens.settle();
		assertEquals(900000, SettingsStore.getSettings().getPollInterval());
		ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) general.getSystemService(Context.ALARM_SERVICE));
		// The repeating alarm now uses the new interval, not the 5-minute default.
		assertEquals(900000L, alarms.getNextScheduledAlarm().getIntervalMs());
	}

	@Test
	public void darkThemeRestartsOpenScreens() throws Exception {
		InboxDrawerTest.storedAccount("pop3");
		ActivityController<? extends Activity> inbox = Screens.startLauncher();
		// The inbox is paused and stopped so it sits in the background while the theme changes, as
		// it would under the settings screen.
		inbox.pause().stop();
		PrefsGeneralActivity general = Robolectric.buildActivity(PrefsGeneralActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PrefsGeneralActivity.class)).setup().get();
		Screens.settle();
		// the screen stays open on its own (no restart on every resume)
		assertFalse(general.isFinishing());
		// The theme is 1 before the change; picking the list's first entry, Dark, must make it 0.
		assertEquals(1, MobiMailApp.getAppTheme());

		SettingsMenuTest.click(general, "appTheme");
		ListView themes = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		assertEquals("Dark", themes.getAdapter().getItem(0).toString());
		themes.performItemClick(themes.getAdapter().getView(0, null, themes), 0, 0);
		Screens.settle();
		assertEquals(0, MobiMailApp.getAppTheme());
		// The settings screen redraws by finishing and starting a new screen of its own class.
		assertTrue(general.isFinishing());
		assertEquals(PrefsGeneralActivity.class.getName(), Shadows.shadowOf(general).getNextStartedActivity().getComponent().getClassName());

		// The stopped inbox reacts only on its return: restarting and resuming it must finish it
		// and start a new inbox of the same class.
		inbox.restart().resume();
		assertTrue(inbox.get().isFinishing());
		assertEquals(inbox.get().getClass().getName(), Shadows.shadowOf(inbox.get()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pinTimeoutSendSoundAndRunDaysWarning() throws Exception {
		InboxDrawerTest.storedAccount("pop3");
		PrefsGeneralActivity general = Robolectric.buildActivity(PrefsGeneralActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PrefsGeneralActivity.class)).setup().get();

		// the PIN timeout takes 1 to 60 minutes
		for (String minutes : new String[] { "0", "75" }) {
			AlertDialog refused = Screens.type(general, "pTO", minutes);
			assertTrue(minutes, refused.isShowing());
			assertEquals(general.getString(ResourceIds.PrefsGeneralActivity_100),
					((EditTextPreference) general.findPreference("pTO")).getEditText().getError().toString());
			refused.dismiss();
		}
		// A valid value closes the dialog, is stored as the int 2 and becomes the summary.
		assertFalse(Screens.type(general, "pTO", "2").isShowing());
		assertEquals(2, SettingsStore.getSettings().getPinTimeoutMinutes());
		assertEquals("2", general.findPreference("pTO").getSummary().toString());

		// The helper returns the default sound it picked, and the stored ringtone must equal it.
		assertEquals(SettingsMenuTest.pickDefaultSound(general, "sendSound"), SettingsStore.getSettings().getRingtone());

		// unticking every day warns, and the warning's OK opens the day list again
		SettingsMenuTest.click(general, "notiRunDays");
		AlertDialog days = (AlertDialog) ShadowDialog.getLatestDialog();
		// Clicking all seven rows by position toggles each day once, leaving none ticked.
		for (int i = 0; i < 7; i++)
			days.getListView().performItemClick(null, i, i);
		days.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.settle();
		assertTrue(Screens.texts(general).contains(general.getString(ResourceIds.PrefsGeneralActivity_101)));
		// The warning's first button is its OK, and it must bring the day list back as a new
		// dialog whose first entry is Sunday.
		ShadowDialog.getLatestDialog().findViewById(ViewIds.dialogButton1).performClick();
		Screens.settle();
		AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(again.isShowing());
		assertEquals("Sunday", again.getListView().getAdapter().getItem(0).toString());
	}
}
