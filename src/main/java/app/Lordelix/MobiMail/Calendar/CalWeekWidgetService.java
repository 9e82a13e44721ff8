/*
 * Gives the weekly widget's list its remote-views factory, creating a new
 * CalWeekWidgetViewsFactory for each request from the application context and the request intent.
 * On a configuration change, such as rotation or a new locale, every widget is rebuilt before the
 * framework's own handling runs.
 */
package app.Lordelix.MobiMail.Calendar;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.widget.RemoteViewsService;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.MobiMail.MobiMailApp;

/**
 * Weekly Calendar Widget Service
 * 
 */

@SuppressLint("NewApi")
public class CalWeekWidgetService extends RemoteViewsService {

	private static final String TAG = CalWeekWidgetService.class.getName();
	
	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
		if(DebugFlags.enabled)
			AppUtils.logDebug(TAG, "onGetViewFactory start...");

		CalWeekWidgetViewsFactory cwwvf = new CalWeekWidgetViewsFactory(MobiMailApp.getAppContext(),
		        intent);

		if(DebugFlags.enabled)
			AppUtils.logDebug(TAG, "onGetViewFactory start...");
		
		return cwwvf;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if(DebugFlags.enabled)
			AppUtils.logDebug(TAG, "onConfigurationChanged start...");

		CalendarUtils.setupAllWidgets();
		
		if(DebugFlags.enabled)
			AppUtils.logDebug(TAG, "onConfigurationChanged end...");
		super.onConfigurationChanged(newConfig);
	}

}
