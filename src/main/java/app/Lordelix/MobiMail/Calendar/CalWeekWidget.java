/*
 * App widget provider for the weekly calendar widget. On each update broadcast it rebuilds every
 * widget through CalendarUtils.setupAllWidgets, but only once the app has finished initialising;
 * onReceive only adds logging around the default dispatch.
 */
package app.Lordelix.MobiMail.Calendar;

import android.annotation.SuppressLint;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.MobiMail.MobiMailApp;

/**
 * Weekly Calendar Widget
 * 
 */

@SuppressLint("NewApi")
public class CalWeekWidget extends AppWidgetProvider {

	private static final String TAG = CalWeekWidget.class.getName();

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		if(DebugFlags.enabled)
			AppUtils.logDebug(TAG, "onUpdate start...");
		super.onUpdate(context, appWidgetManager, appWidgetIds);

		// Until initialisation is done, updates are skipped and the widgets keep their previous
		// content.
		if(MobiMailApp.isAppInitDone()) {
			CalendarUtils.setupAllWidgets();
		}

		if(DebugFlags.enabled)
			AppUtils.logDebug(TAG, "onUpdate end...");
	}

	@Override
	public void onReceive(Context context,  Intent intent) {
		if(DebugFlags.enabled)
			AppUtils.logDebug(TAG, "onReceive start...");
		super.onReceive(context, intent);


		if(DebugFlags.enabled)
			AppUtils.logDebug(TAG, "onReceive end...");
	}
}
