/*
 * Configuration screen shown when a weekly widget is placed. It lists the accounts that allow
 * offline use and whose successful-test value is 3, and links the tapped account to the widget id.
 * The result starts as cancelled, so leaving without a choice tells the widget host that setup
 * failed. Only a tap on a listed account sets RESULT_OK with the widget id and builds the widget.
 */
package app.Lordelix.MobiMail.Calendar;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.MobiMail.ViewIds;
import app.Lordelix.MobiMail.LayoutResources;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.PrefsUtils;
import app.Lordelix.MobiMail.database.ConnectionDb;
import app.Lordelix.MobiMail.exchange.AccountSettings;

import java.util.ArrayList;

import org.holoeverywhere.app.ListActivity;
import org.holoeverywhere.widget.ListView;

public class CalWeekWidgetConfigActivity extends ListActivity {

	private static final String TAG = CalWeekWidgetConfigActivity.class.getName();
	
	int widgetId;
	/**
	 * itemLabels and itemIds run in parallel: list position n shows itemLabels[n], and itemIds[n]
	 * is that account's id.
	 */
	ArrayList itemLabels = new ArrayList();
	ArrayList itemIds = new ArrayList();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setResult(RESULT_CANCELED);
		setContentView(LayoutResources.cal_week_widget_config);
		getSupportActionBar().hide();

		Intent start = getIntent();
		Bundle extras = start.getExtras();

		if(extras != null) {
			widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 
					AppWidgetManager.INVALID_APPWIDGET_ID);
		}

		// widgetId keeps its default of 0 when there are no extras, and 0 equals
		// INVALID_APPWIDGET_ID, so a start without an id closes the screen.
		if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			finish();
		}

		Cursor connections = ConnectionDb.getAllConnections();

		String accountName;
		AccountSettings c;

		if (connections != null) {
			connections.moveToFirst();

			while (!connections.isAfterLast()) {
				c = ConnectionDb.readConnection(connections);
				if(c.isOfflineAllowed() && c.getSuccessfulTest() == 3) {
					accountName = PrefsUtils.accountLabel(c);
					itemLabels.add(accountName);
					itemIds.add(c.getAccountId());
				}
				connections.moveToNext();
			}
		}

		if (connections != null) {
			connections.close();
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, itemLabels);

		this.setListAdapter(adapter);

		Button b = (Button) findViewById(ViewIds.cancelButton);
		b.setOnClickListener(new CalWeekWidgetConfigCancelListener(this));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		if(DebugFlags.enabled)
			AppUtils.logDebug(TAG, "onListItemClick start...");

		// A tap beyond the account list is ignored; the screen closes either way.
		if(position < itemIds.size()) {
			MobiMailApp.setWidgetId((Long) itemIds.get(position), widgetId);
			Intent resultValue = new Intent();
			resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
			setResult(RESULT_OK, resultValue);
			// The account-to-widget link is stored first, then the widget is built for that
			// account.
			CalendarUtils.setupWidget((Long) itemIds.get(position), true);
		}

		finish();

		if(DebugFlags.enabled)
			AppUtils.logDebug(TAG, "onListItemClick end...");
	}	
	
}
