package app.Lordelix.MobiMail;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.ActionMenuItem;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.Lordelix.MobiMail.Calendar.CalMonthActivity;
import app.Lordelix.MobiMail.Calendar.CalendarItemAddActivity;
import app.Lordelix.MobiMail.Calendar.CalendarItemEditActivity;
import app.Lordelix.MobiMail.Calendar.ViewCalItemActivity;
import ewsserver.EwsServer;

/** Jobs 63 and 64 against the EWS stand-in: an appointment added from the month menu, an event edited from its view. */
@RunWith(RobolectricTestRunner.class)
public class CalendarEditTest {

	@After
	public void stopServer() {
		EwsServer.stop();
	}

	@Test
	public void addedAppointmentAndEditedEventReachTheServer() throws Exception {
		CalendarMonthTest.ewsAccount();
		long hour = 3600000L, now = CalendarMonthTest.todayAt(8);
		EwsServer.addCalendarItem("Planning meeting", "Room 4", now + hour, now + 2 * hour);
		CalMonthActivity month = Robolectric.buildActivity(CalMonthActivity.class).setup().get();
		Screens.settle();

		month.onMenuItemSelected(0, new ActionMenuItem(month, 0, 10202, 0, 1, "Appointment"));
		CalendarItemAddActivity add = Robolectric.buildActivity(CalendarItemAddActivity.class, shadowOf(month).getNextStartedActivity()).setup().get();
		Screens.settle();
		((TextView) add.findViewById(ViewIds.subject)).setText("Dentist");
		((TextView) add.findViewById(ViewIds.location)).setText("Main street");
		add.onMenuItemSelected(0, new ActionMenuItem(add, 0, 10000, 0, 0, "Save"));
		for (int i = 0; i < 10 && !EwsServer.subjectsIn("calendar").contains("Dentist"); i++)
			Screens.settle();
		assertTrue(EwsServer.subjectsIn("calendar").toString(), EwsServer.subjectsIn("calendar").contains("Dentist"));

		month.findViewById(ViewIds.calEvent).performClick();
		ViewCalItemActivity view = Robolectric.buildActivity(ViewCalItemActivity.class, shadowOf(month).getNextStartedActivity()).setup().get();
		Screens.settle();
		view.onMenuItemSelected(0, new ActionMenuItem(view, 0, 10300, 0, 3, "Edit"));
		CalendarItemEditActivity edit = Robolectric.buildActivity(CalendarItemEditActivity.class, shadowOf(view).getNextStartedActivity()).setup().get();
		Screens.settle();
		((TextView) edit.findViewById(ViewIds.subject)).setText("Planning moved");
		edit.onMenuItemSelected(0, new ActionMenuItem(edit, 0, 10000, 0, 0, "Save"));
		for (int i = 0; i < 10 && !EwsServer.subjectsIn("calendar").contains("Planning moved"); i++)
			Screens.settle();
		List<String> subjects = EwsServer.subjectsIn("calendar");
		assertTrue(subjects.toString(), subjects.contains("Planning moved") && !subjects.contains("Planning meeting"));
	}
}
