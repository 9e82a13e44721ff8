/*
 * Puts an event on EwsServer and refreshes the calendar month screen until it lists it. It then
 * places a dark week widget and finishes its configuration screen by picking the first account.
 * The widget's view must show the server account's email address. The widget's RemoteViewsService
 * factory, taken through onCreate and onDataSetChanged as a launcher would, must then yield a row
 * whose subject is the event.
 */
package app.Lordelix.MobiMail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.ActionMenuItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import app.Lordelix.MobiMail.Calendar.CalMonthActivity;
import app.Lordelix.MobiMail.Calendar.CalWeekWidget;
import app.Lordelix.MobiMail.Calendar.CalWeekWidgetConfigActivity;
import app.Lordelix.MobiMail.Calendar.CalWeekWidgetService;
import app.Lordelix.MobiMail.database.ConnectionDb;
import ewsserver.EwsServer;

/** Jobs 66 and 67: the week widget placed and bound to the EWS account, then rendered with the account's events. */
@RunWith(RobolectricTestRunner.class)
public class CalWeekWidgetTest {

	@After
	public void stopServer() {
		EwsServer.stop();
	}

	@Test
	public void configuredWidgetShowsAccountAndEvents() throws Exception {
		CalendarMonthTest.ewsAccount();
		ContentValues exchange = new ContentValues();
		exchange.put("provider_id", "Exchange Server");
		// The update is keyed by the current connection's account id, the same key ewsAccount
		// writes to.
		ConnectionDb.updateConnection(MobiMailApp.getCurrConnection().getAccountId(), exchange);
		Context app = RuntimeEnvironment.getApplication();
		// The event runs from 9:00 to 10:00 today (todayAt(8) plus one and two hours), so it lies
		// in the current week whatever hour the test runs.
		long hour = 3600000L, now = CalendarMonthTest.todayAt(8);
		EwsServer.addCalendarItem("Planning meeting", "Room 4", now + hour, now + 2 * hour);
		CalMonthActivity month = Robolectric.buildActivity(CalMonthActivity.class).setup().get();
		Screens.settle();
		// The loop gives the refresh up to 20 settle rounds to show the event in the month before
		// the widget is set up.
		month.onMenuItemSelected(0, new ActionMenuItem(month, 0, 10300, 0, 3, "Refresh"));
		for (int i = 0; i < 20 && !Screens.texts(month).contains("Planning meeting"); i++)
			Screens.settle();

		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		// The shadow manager hands out a new widget id bound to the dark layout; the configure
		// intent below carries that id.
		int widgetId = widgets.createWidget(CalWeekWidget.class, LayoutResources.cal_week_widget_dark);
		Intent place = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		CalWeekWidgetConfigActivity config = Robolectric.buildActivity(CalWeekWidgetConfigActivity.class, place).setup().get();
		ListView accounts = config.getListView();
		// Clicking row 0 binds the widget to the first listed account; a configuration activity
		// has to return RESULT_OK for a launcher to keep a newly placed widget.
		accounts.performItemClick(accounts.getAdapter().getView(0, null, accounts), 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
		Screens.settle();
		View shown = widgets.getViewFor(widgetId);
		assertEquals(EwsServer.current().getEmailAddress(), ((TextView) shown.findViewById(ViewIds.currEmailAddress)).getText().toString());

		// Job 67: the launcher asks the widget's service for the rows of the list.
		RemoteViewsService service = Robolectric.buildService(CalWeekWidgetService.class).create().get();
		// The factory is asked for the same widget id the configuration bound, so it lists that
		// widget's account.
		RemoteViewsService.RemoteViewsFactory rows = service.onGetViewFactory(new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
		rows.onCreate();
		rows.onDataSetChanged();
		List<String> texts = new ArrayList<>();
		// RemoteViews.apply needs a context and a parent; the application's base context and a
		// bare FrameLayout play the launcher's part.
		Context launcher = ((Application) app).getBaseContext();
		FrameLayout host = new FrameLayout(launcher);
		for (int i = 0; i < rows.getCount(); i++) {
			View row = rows.getViewAt(i).apply(launcher, host);
			TextView subject = row.findViewById(ViewIds.subjRow);
			// Rows with no subject view add nothing, so only event rows reach the list.
			if (subject != null)
				texts.add(subject.getText().toString());
		}
		assertTrue(texts.toString(), texts.contains("Planning meeting"));
	}
}

