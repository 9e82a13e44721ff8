package app.Lordelix.MobiMail;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.actionbarsherlock.internal.view.menu.ActionMenuItem;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.MobiMail.Calendar.CalMonthActivity;
import app.Lordelix.MobiMail.Calendar.CalWeekActivity;
import app.Lordelix.MobiMail.Calendar.MonthViewControlBar;
import app.Lordelix.MobiMail.Calendar.ViewCalItemActivity;
import app.Lordelix.MobiMail.database.AccountsTable;
import app.Lordelix.MobiMail.database.ConnectionDb;
import ewsserver.EwsServer;

/** Jobs 56-59 against the EWS stand-in: month and week views and their refresh, an event opened from its row, the month kept over a rotation. */
@RunWith(RobolectricTestRunner.class)
public class CalendarMonthTest {

	@After
	public void stopServer() {
		EwsServer.stop();
	}

	/** Today at the given hour: events that stay on today's page whatever the hour the test runs at. */
	static long todayAt(int hour) {
		java.util.Calendar day = java.util.Calendar.getInstance();
		day.set(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH), day.get(java.util.Calendar.DAY_OF_MONTH), hour, 0, 0);
		return day.getTimeInMillis();
	}

	/** Leaves what a passed EWS connection test against the stand-in leaves. */
	static void ewsAccount() throws Exception {
		EwsServer.start(0, "tester", "secret");
		InboxDrawerTest.storedAccount("ews2007");
		long id = MobiMailApp.getCurrConnection().getAccountId();
		ContentValues values = new ContentValues();
		values.put("ews_url", EwsServer.current().getUrl());
		values.put("password", "secret");
		values.put("email_address", EwsServer.current().getEmailAddress());
		values.put("account_name", "Work");
		// the Exchange template's id, which an account made from the account type list stores
		values.put("provider_id", "Exchange Server");
		ConnectionDb.updateConnection(id, values);
		ContentValues named = new ContentValues();
		named.put("account_name", "Work");
		AccountsTable.updateAccount(AccountsTable.getAccount(id), named);
		Screens.online();
	}

	@Test
	public void refreshShowsServerEventInMonthAndRowOpensIt() throws Exception {
		ewsAccount();
		long hour = 3600000L, now = CalendarMonthTest.todayAt(8);
		ActivityController<CalMonthActivity> controller = Robolectric.buildActivity(CalMonthActivity.class).setup();
		CalMonthActivity month = controller.get();
		Screens.settle();
		assertTrue(!Screens.texts(month).contains("Planning meeting"));
		EwsServer.addCalendarItem("Planning meeting", "Room 4", now + hour, now + 2 * hour);
		month.onMenuItemSelected(0, new ActionMenuItem(month, 0, 10300, 0, 3, "Refresh"));
		for (int i = 0; i < 20 && !Screens.texts(month).contains("Planning meeting"); i++)
			Screens.settle();
		assertTrue(Screens.texts(month).toString(), Screens.texts(month).contains("Planning meeting"));

		// Job 57: the week view, opened from the month menu, refreshes in another event.
		EwsServer.addCalendarItem("Budget review", "Room 5", now + 3 * hour, now + 4 * hour);
		month.onMenuItemSelected(0, new ActionMenuItem(month, 0, 10100, 0, 0, "Week"));
		CalWeekActivity week = Robolectric.buildActivity(CalWeekActivity.class, shadowOf(month).getNextStartedActivity()).setup().get();
		Screens.settle();
		assertTrue(Screens.texts(week).toString(), Screens.texts(week).contains("Planning meeting"));
		week.onMenuItemSelected(0, new ActionMenuItem(week, 0, 10300, 0, 3, "Refresh"));
		for (int i = 0; i < 20 && !Screens.texts(week).contains("Budget review"); i++)
			Screens.settle();
		assertTrue(Screens.texts(week).toString(), Screens.texts(week).contains("Budget review"));

		// Job 59: the month's event row opens the event with its details.
		month.findViewById(ViewIds.calEvent).performClick();
		Intent view = shadowOf(month).getNextStartedActivity();
		Activity event = Robolectric.buildActivity(ViewCalItemActivity.class, view).setup().get();
		Screens.settle();
		assertTrue(Screens.texts(event).contains("Planning meeting"));
		String page = shadowOf((WebView) event.findViewById(ViewIds.bodyCol)).getLastLoadDataWithBaseURL().data;
		assertTrue(page, page.contains("Room 4"));

		// The control bar's next arrow (placed when the bar is drawn) shows next month, which a recreated screen shows again.
		View bar = controlBar(month.getWindow().getDecorView());
		bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
		long t = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() - 5, 5, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, bar.getWidth() - 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		java.util.Calendar next = java.util.Calendar.getInstance();
		next.set(java.util.Calendar.DAY_OF_MONTH, 1);
		next.add(java.util.Calendar.MONTH, 1);
		String shown = AppUtils.formatDate(next.getTime(), false, false);
		assertTrue(Screens.texts(month).toString(), Screens.texts(month).contains(shown));
		controller.recreate();
		Screens.settle();
		assertTrue(Screens.texts(controller.get()).toString(), Screens.texts(controller.get()).contains(shown));
	}

	private static View controlBar(View view) {
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			if (controlBar(((ViewGroup) view).getChildAt(i)) != null)
				return controlBar(((ViewGroup) view).getChildAt(i));
		return view instanceof MonthViewControlBar ? view : null;
	}
}
