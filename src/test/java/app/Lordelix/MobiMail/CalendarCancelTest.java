/*
 * Drives event actions in the calendar against EwsServer. A meeting request is answered twice from
 * its event view, then a newly added event of one's own is cancelled. Each action is followed by
 * up to ten settle rounds until the server shows the effect. The asserts read the server's folders
 * rather than the screen.
 */
package app.Lordelix.MobiMail;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.actionbarsherlock.internal.view.menu.ActionMenuItem;

import java.util.List;

import org.holoeverywhere.app.AlertDialog;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.Lordelix.MobiMail.Calendar.CalMonthActivity;
import app.Lordelix.MobiMail.Calendar.ViewCalItemActivity;
import ewsserver.EwsServer;

/** Jobs 60 and 61 against the EWS stand-in: an invitation answered from its event view, an event of one's own cancelled. */
@RunWith(RobolectricTestRunner.class)
public class CalendarCancelTest {

	@After
	public void stopServer() {
		EwsServer.stop();
	}

	/**
	 * Clicks the month's event view, builds the event screen from the intent that click started
	 * and lets it settle; with several rows, findViewById returns the first.
	 */
	private static ViewCalItemActivity openEvent(CalMonthActivity month) throws Exception {
		month.findViewById(ViewIds.calEvent).performClick();
		ViewCalItemActivity view = Robolectric.buildActivity(ViewCalItemActivity.class, shadowOf(month).getNextStartedActivity()).setup().get();
		Screens.settle();
		return view;
	}

	private static void respond(ViewCalItemActivity view, int menuId, String expected, String folder) throws Exception {
		// Opens the response menu given by menuId; item 0 of the dialog's list is then clicked, so
		// each call takes the dialog's first choice.
		view.onMenuItemSelected(0, new ActionMenuItem(view, 0, menuId, 0, 0, "Respond"));
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
		// Waits up to ten settle rounds for the reply's subject in the given server folder; the
		// assert then fails with the folder's subjects listed.
		for (int i = 0; i < 10 && !EwsServer.subjectsIn(folder).contains(expected); i++)
			Screens.settle();
		assertTrue(EwsServer.subjectsIn(folder).toString(), EwsServer.subjectsIn(folder).contains(expected));
	}

	@Test
	public void invitationAnsweredAndOwnEventCancelled() throws Exception {
		CalendarMonthTest.ewsAccount();
		long hour = 3600000L, now = CalendarMonthTest.todayAt(8);
		EwsServer.addMeetingRequest("Team sync", "Room 2", now + hour, now + 2 * hour, "boss@example.test");
		CalMonthActivity month = Robolectric.buildActivity(CalMonthActivity.class).setup().get();
		Screens.settle();

		// Job 60: an unanswered invitation is accepted (acceptRequest), then declined (moveItem), which closes the view.
		ViewCalItemActivity view = openEvent(month);
		respond(view, 90101, "Accept: Team sync", "sentitems");
		respond(view, 90102, "Decline: Team sync", "sentitems");
		// The view may close only after the decline's server call returns, so the test waits for
		// finishing rather than checking at once.
		for (int i = 0; i < 10 && !view.isFinishing(); i++)
			Screens.settle();
		assertTrue(view.isFinishing());

		// Job 61: an event of one's own, cancelled from its view, leaves the server.
		EwsServer.addCalendarItem("Planning meeting", "Room 4", now + 3 * hour, now + 4 * hour);
		// The month has to be refreshed to pick up the new server item before its row can be
		// opened.
		month.onMenuItemSelected(0, new ActionMenuItem(month, 0, 10300, 0, 3, "Refresh"));
		for (int i = 0; i < 10 && !Screens.texts(month).contains("Planning meeting"); i++)
			Screens.settle();
		view = openEvent(month);
		view.onMenuItemSelected(0, new ActionMenuItem(view, 0, 10200, 0, 2, "Cancel"));
		// dialogButton1 confirms the cancel prompt; the loop below then waits for the item to
		// leave the server's calendar folder.
		ShadowDialog.getLatestDialog().findViewById(ViewIds.dialogButton1).performClick();
		for (int i = 0; i < 10 && EwsServer.subjectsIn("calendar").contains("Planning meeting"); i++)
			Screens.settle();
		List<String> calendar = EwsServer.subjectsIn("calendar");
		assertTrue(calendar.toString(), !calendar.contains("Planning meeting") && view.isFinishing());
	}
}
