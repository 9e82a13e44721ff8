/*
 * Runs the add-then-edit path for an appointment and a meeting against EwsServer. It starts at the
 * launcher and reaches the month screen through the inbox drawer. The helpers run in a set order:
 * month opens the screen, add fills the place and today's 10:00 to 11:00 through the pickers, and
 * the test saves or sends. Then awaitSubject polls the server, and edit refreshes the month, opens
 * the event, checks the swipe toast and opens the edit form. Checks read the server's stored
 * fields, with utc giving expected times in the server's form.
 */
package app.Lordelix.MobiMail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.ActionMenuItem;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.app.DatePickerDialog;
import org.holoeverywhere.app.TimePickerDialog;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.Lordelix.MobiMail.Calendar.CalMonthActivity;
import app.Lordelix.MobiMail.Calendar.CalendarItemAddActivity;
import app.Lordelix.MobiMail.Calendar.CalendarItemEditActivity;
import app.Lordelix.MobiMail.Calendar.ViewCalItemActivity;
import ewsserver.EwsServer;

/** Jobs 63 and 64 against the EWS stand-in, from the program's start: an appointment and a meeting added from the month menu, then edited from their views. */
@RunWith(RobolectricTestRunner.class)
public class CalendarEditTest {

	@After
	public void stopServer() {
		EwsServer.stop();
	}

	/** Taps a date or time button of the form, sets its picker to today or to the hour, and presses Set. */
	private static void pick(Activity form, int buttonId, int hour) {
		form.findViewById(buttonId).performClick();
		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		Calendar today = Calendar.getInstance();
		// One helper serves both pickers: a time picker gets hour:00, while a date picker ignores
		// hour and gets today's date, so callers pass 0 for dates.
		if (picker instanceof TimePickerDialog)
			((TimePickerDialog) picker).updateTime(hour, 0);
		else
			((DatePickerDialog) picker).updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
		// The positive button applies the choice to the form; idling the main looper runs what
		// that press posts.
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the program as its launcher does and opens the calendar from the inbox's drawer. */
	private static CalMonthActivity month() throws Exception {
		// The launcher start yields the inbox as a MobiActivity, whose sliding drawer must be
		// shown before its list is read.
		MobiActivity inbox = (MobiActivity) Screens.startLauncher().get();
		inbox.slidingMenu.showMenu();
		ListView drawer = (ListView) inbox.slidingMenu.getMenu().findViewById(android.R.id.list);
		// Each row is inflated and its title read; the row titled Calendar is clicked, and the
		// loop keeps going over the rest.
		for (int row = 0; row < drawer.getAdapter().getCount(); row++) {
			TextView title = (TextView) drawer.getAdapter().getView(row, null, drawer).findViewById(ViewIds.row_title);
			if (title != null && title.getText().toString().equals("Calendar"))
				drawer.performItemClick(drawer.getAdapter().getView(row, null, drawer), row, row);
		}
		// The drawer click started the month screen; it is built from that intent and settled so
		// its first load finishes.
		CalMonthActivity month = Robolectric.buildActivity(CalMonthActivity.class, shadowOf(inbox).getNextStartedActivity()).setup().get();
		Screens.settle();
		return month;
	}

	/** Opens the month menu's add item (meeting or appointment) and types the place and today's times 10:00 to 11:00. */
	private static CalendarItemAddActivity add(CalMonthActivity month, int menuId, String place) throws Exception {
		// menuId picks the form: the tests pass 10202 and 10201, and their title checks confirm an
		// appointment and a meeting.
		month.onMenuItemSelected(0, new ActionMenuItem(month, 0, menuId, 0, 0, "Add"));
		CalendarItemAddActivity add = Robolectric.buildActivity(CalendarItemAddActivity.class, shadowOf(month).getNextStartedActivity()).setup().get();
		// The spinners' colour runnables run 500 ms after the form opens.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(add.findViewById(ViewIds.subject).isShown());
		((TextView) add.findViewById(ViewIds.location)).setText(place);
		// the end date last: the form's default end lies on the next day late in the evening
		pick(add, ViewIds.startTimeButton, 10);
		pick(add, ViewIds.endTimeButton, 11);
		// The 0 is unused, since the date branch of pick ignores the hour.
		pick(add, ViewIds.endDateButton, 0);
		return add;
	}

	/** Refreshes the month, opens its first event row and that event's edit screen. */
	private static CalendarItemEditActivity edit(CalMonthActivity month, String subject) throws Exception {
		// A refresh is needed so the item just saved on the server appears in the month before its
		// row is clicked.
		month.onMenuItemSelected(0, new ActionMenuItem(month, 0, 10300, 0, 3, "Refresh"));
		for (int i = 0; i < 10 && !Screens.texts(month).contains(subject); i++)
			Screens.settle();
		// calEvent resolves to the first event row, which in each test is the only item added.
		month.findViewById(ViewIds.calEvent).performClick();
		ViewCalItemActivity view = Robolectric.buildActivity(ViewCalItemActivity.class, shadowOf(month).getNextStartedActivity()).setup().get();
		Screens.settle();
		// A swipe to the right past the only event says there is none later.
		long t = SystemClock.uptimeMillis();
		// x goes 100, 250, 400 at a fixed y of 300 within 40 ms, a 300-pixel drag the view must
		// treat as a swipe.
		view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
		view.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 250, 300, 0));
		view.onTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 400, 300, 0));
		Screens.settle();
		assertEquals("There is no later calendar item.", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		view.onMenuItemSelected(0, new ActionMenuItem(view, 0, 10300, 0, 3, "Edit"));
		CalendarItemEditActivity edit = Robolectric.buildActivity(CalendarItemEditActivity.class, shadowOf(view).getNextStartedActivity()).setup().get();
		// As in add, idling one second lets the form's delayed runnables run before the subject
		// field is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(edit.findViewById(ViewIds.subject).isShown());
		return edit;
	}

	/**
	 * Formats millis as UTC with a Z suffix and US-locale digits; for example, 10:00 today in a
	 * UTC+2 zone becomes 08:00:00Z, the form looked for in the server's fields.
	 */
	private static String utc(long millis) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(millis);
	}

	/**
	 * Waits up to ten settle rounds and returns without asserting; each caller's own assert
	 * reports a miss.
	 */
	private static void awaitSubject(String subject) throws Exception {
		for (int i = 0; i < 10 && !EwsServer.subjectsIn("calendar").contains(subject); i++)
			Screens.settle();
	}

	@Test
	public void appointmentAddedAndEdited() throws Exception {
		CalendarMonthTest.ewsAccount();
		CalMonthActivity month = month();

		CalendarItemAddActivity add = add(month, 10202, "Main street");
		assertTrue(Screens.texts(add).contains("New appointment"));
		assertFalse(add.findViewById(ViewIds.requiredAttendees).isShown());
		// Saved without a subject: the form asks first.
		add.onMenuItemSelected(0, new ActionMenuItem(add, 0, 10000, 0, 0, "Save"));
		// The prompt text is two resource strings joined by one space, matched whole against the
		// screen's texts.
		String missing = add.getString(ResourceIds.CalendarItemUpdateActivity_19) + " " + add.getString(ResourceIds.CalendarItemUpdateActivity_21);
		assertTrue(Screens.texts(add).toString(), Screens.texts(add).contains(missing));
		// dialogButton2 closes the prompt; only the second Save below, with a subject set, is
		// expected to reach the server.
		ShadowDialog.getLatestDialog().findViewById(ViewIds.dialogButton2).performClick();
		((TextView) add.findViewById(ViewIds.subject)).setText("Dentist");
		add.onMenuItemSelected(0, new ActionMenuItem(add, 0, 10000, 0, 0, "Save"));
		awaitSubject("Dentist");
		String fields = EwsServer.fieldsOf("calendar", "Dentist");
		// Location, start and end are all checked in the server item's fields, the times in utc
		// form.
		assertTrue(fields, fields.contains("Main street") && fields.contains(utc(CalendarMonthTest.todayAt(10)))
				&& fields.contains(utc(CalendarMonthTest.todayAt(11))));

		CalendarItemEditActivity edit = edit(month, "Dentist");
		assertTrue(Screens.texts(edit).contains("Edit appointment"));
		((TextView) edit.findViewById(ViewIds.subject)).setText("Dentist moved");
		edit.onMenuItemSelected(0, new ActionMenuItem(edit, 0, 10000, 0, 0, "Save"));
		awaitSubject("Dentist moved");
		List<String> subjects = EwsServer.subjectsIn("calendar");
		// The edit must change the existing item rather than add one, so the old subject has to be
		// gone.
		assertTrue(subjects.toString(), subjects.contains("Dentist moved") && !subjects.contains("Dentist"));
	}

	@Test
	public void meetingAddedAndEdited() throws Exception {
		CalendarMonthTest.ewsAccount();
		CalMonthActivity month = month();

		CalendarItemAddActivity add = add(month, 10201, "Room 7");
		assertTrue(Screens.texts(add).contains("New meeting"));
		((TextView) add.findViewById(ViewIds.subject)).setText("Design review");
		((TextView) add.findViewById(ViewIds.requiredAttendees)).setText("ann@example.test");
		// The meeting goes out through the menu id given as Send; the server's fields then have to
		// record that a meeting request was sent.
		add.onMenuItemSelected(0, new ActionMenuItem(add, 0, 11000, 0, 0, "Send"));
		awaitSubject("Design review");
		String fields = EwsServer.fieldsOf("calendar", "Design review");
		assertTrue(fields, fields.contains("Room 7") && fields.contains("MeetingRequestWasSent") && fields.contains(utc(CalendarMonthTest.todayAt(10))));

		CalendarItemEditActivity edit = edit(month, "Design review");
		assertTrue(Screens.texts(edit).contains("Edit meeting"));
		((TextView) edit.findViewById(ViewIds.location)).setText("Room 9");
		edit.onMenuItemSelected(0, new ActionMenuItem(edit, 0, 11000, 0, 0, "Send"));
		// Asked whether to send the update to the attendees: yes.
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
		// The update reaches the server only after the attendee prompt is answered, so the loop
		// waits for the new location.
		for (int i = 0; i < 10 && !EwsServer.fieldsOf("calendar", "Design review").contains("Room 9"); i++)
			Screens.settle();
		assertTrue(EwsServer.fieldsOf("calendar", "Design review").contains("Room 9"));
	}
}
