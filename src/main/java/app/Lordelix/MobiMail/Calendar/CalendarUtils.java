/*
 * Gathers calendar helpers for three flows. For meeting responses, showResponseDialog hands the
 * pick to ResponseClickListener, which either calls sendResponse at once or opens
 * showMessageDialog, whose MessageClickListener calls sendResponse with the typed text.
 * sendResponse then posts the caller's Bundle to the caller's Handler. Week widgets are built per
 * connection by setupWidget and need API 12, while device calendar creation and removal run on new
 * threads through the runnables. Date helpers compare days by clearing the time of day first.
 */
package app.Lordelix.MobiMail.Calendar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.widget.RemoteViews;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.MobiMail.DrawableRes;
import app.Lordelix.MobiMail.LayoutResources;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.NotiCalWeekActivity;
import app.Lordelix.MobiMail.NotiViewCalItemActivity;
import app.Lordelix.MobiMail.PrefsResourceIds;
import app.Lordelix.MobiMail.ResourceIds;
import app.Lordelix.MobiMail.StyleIds;
import app.Lordelix.MobiMail.ViewIds;
import app.Lordelix.MobiMail.database.AccountsTable;
import app.Lordelix.MobiMail.database.CalendarDb;
import app.Lordelix.MobiMail.database.ConnectionDb;
import app.Lordelix.MobiMail.database.EventTable;
import app.Lordelix.MobiMail.database.PreferencesDb;
import app.Lordelix.MobiMail.database.SettingsStore;
import app.Lordelix.MobiMail.exchange.Account;
import app.Lordelix.MobiMail.exchange.AccountSettings;
import app.Lordelix.MobiMail.exchange.SyncSettings;

import java.util.ArrayList;
import java.util.Calendar;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.widget.EditText;

public class CalendarUtils {
	
	private final static String TAG = CalendarUtils.class.getName();
	
	/**
	 * Titles the dialog by responseType: 0, 2, or any other value. It shows the response items
	 * with the first one preselected, and the pick goes to ResponseClickListener with the same
	 * handler and bundle.
	 */
	public static void showResponseDialog(Activity activity, int responseType, Handler handler, Bundle bundle) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, StyleIds.MMThemeDark));
					
		switch (responseType) {
		case 0:
			builder.setTitle(ResourceIds.CalUtils_01);
			break;
		case 2:
			builder.setTitle(ResourceIds.CalUtils_02);
			break;
		default:
			builder.setTitle(ResourceIds.CalUtils_03);					
		}

		builder.setSingleChoiceItems(PrefsResourceIds.cal_response_items, 0, new ResponseClickListener(activity, responseType, handler, bundle));
		builder.show();				
	}
	
	/**
	 * Writes the four response keys into the caller's bundle, so a reused bundle has its earlier
	 * values overwritten. It then sends the bundle to the handler in a new Message, which runs on
	 * the handler's thread.
	 */
	static void sendResponse(int responseType, final int detailsType, boolean cancelOccurrence, String message, final Handler handler, final Bundle bundle) {
		
		Message msg = new Message();
		bundle.putInt("responseDetailsType", detailsType);
		bundle.putInt("responseType", responseType);
		bundle.putString("message", message);
		bundle.putBoolean("cancelOccurrence", cancelOccurrence);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	/**
	 * Picks the title and message text for responseType 0 to 3; any other value leaves no title
	 * set and an empty message. The text typed into the inflated EditText reaches sendResponse
	 * only through OK, and Cancel sends nothing.
	 */
	public static void showMessageDialog(Activity activity, int responseType, final int detailsType, final boolean cancelOccurrence, final Handler handler, final Bundle bundle) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, StyleIds.MMThemeDark));
					
		String message = "";
		switch (responseType) {
		case 0:
			builder.setTitle(activity.getString(ResourceIds.CalUtils_05));
			message = activity.getString(ResourceIds.CalUtils_01) + " " + activity.getString(ResourceIds.CalUtils_06);
			break;
		case 1:
			builder.setTitle(activity.getString(ResourceIds.CalUtils_05));
			message = activity.getString(ResourceIds.CalUtils_03) + " " + activity.getString(ResourceIds.CalUtils_06);
			break;
		case 2:
			builder.setTitle(activity.getString(ResourceIds.CalUtils_05));
			message = activity.getString(ResourceIds.CalUtils_02) + " " + activity.getString(ResourceIds.CalUtils_06);
			break;
		case 3:
			builder.setTitle(activity.getString(ResourceIds.CalUtils_07));
			message = activity.getString(ResourceIds.CalUtils_04) + " " + activity.getString(ResourceIds.CalUtils_08);		
		} 
		
		builder.setMessage(activity.getString(ResourceIds.CalUtils_09) + " " + message);	
		
		LayoutInflater layoutInflater = LayoutInflater.from(activity);
		final EditText userInput = (EditText) layoutInflater.inflate(LayoutResources.edit_text, null);
		builder.setView(userInput);
		
		// OK button
		builder.setPositiveButton(activity.getString(ResourceIds.global_ok), new MessageClickListener(userInput, responseType, detailsType, cancelOccurrence, handler, bundle));
		
		// Cancel button
		builder.setNegativeButton(activity.getString(ResourceIds.global_cancel), new CancelClickListener());
		
		builder.show();		
	}

	/**
	 * Collects the events of the syncer's folder on the given day, one EventTable.readEvent result
	 * per cursor row. It closes the cursor before returning, and no rows gives an empty list.
	 */
	public static ArrayList getEventsForDay(CalendarSyncer syncer, Calendar day) {

		ArrayList eventsToday = new ArrayList();
		// The query gets its own copy of the day, so the caller's Calendar stays as it was,
		// whatever the query does with it.
		Calendar dayOf = Calendar.getInstance();		
		dayOf.setTimeInMillis(day.getTimeInMillis());
		Cursor eventCursor = EventTable.queryEventsOnDay(syncer.getFolderId(), dayOf);
		eventCursor.moveToFirst();
		while (!eventCursor.isAfterLast()) {
			eventsToday.add(EventTable.readEvent(eventCursor));
			eventCursor.moveToNext();
		}
		eventCursor.close();
		
		return eventsToday;		
	}

	/**
	 * Returns a copy set to midnight of the same day and leaves the argument unchanged, so
	 * 14:35:10.250 becomes 00:00:00.000.
	 */
	public static Calendar clearTime(Calendar time) {
		
		Calendar newCal = (Calendar) time.clone();
		newCal.set(Calendar.HOUR_OF_DAY, 0);
		newCal.set(Calendar.MINUTE, 0);
		newCal.set(Calendar.SECOND, 0);
		newCal.set(Calendar.MILLISECOND, 0);
		
		return newCal;
	}

	/**
	 * Tests by whole days with both ends included. With a range from the 1st to the 7th, 18:00 on
	 * the 7th clears to midnight, equals the range end and passes, while the 8th fails. Without
	 * both bounds it returns false.
	 */
	public static boolean isWithinRange(CalendarSyncer syncer, Calendar time) {
		
		boolean result = false;
		if (syncer.getRangeStart() != null & syncer.getRangeEnd() != null) {
			Calendar targetTime = CalendarUtils.clearTime(time);
			Calendar rangeStart = CalendarUtils.clearTime(syncer.getRangeStart());
			Calendar rangeEnd = CalendarUtils.clearTime(syncer.getRangeEnd());
			
			boolean backCheck = targetTime.after(rangeStart);
			boolean frontCheck = targetTime.before(rangeEnd);
			boolean equalCheck = targetTime.equals(rangeStart) | targetTime.equals(rangeEnd);
			
			// & binds tighter than |, so this reads (frontCheck & backCheck) | equalCheck.
			if (frontCheck & backCheck | equalCheck) {					
				result = true;
			}						
		}
		
		return result;
	}

	@SuppressLint("NewApi")
	private static void setAccountInfo(Context context, RemoteViews views, AccountSettings connection) {
		views.setTextViewText(ViewIds.currAccountName, context.getString(ResourceIds.cal_week_widget_xml_100));
		if (connection != null) {
			views.setTextViewText(ViewIds.currEmailAddress, connection.getAccountName() + " (" + connection.getInboxFolder() + ")");
		} else {
			views.setTextViewText(ViewIds.currEmailAddress, "");
		}
		views.setTextViewText(ViewIds.refreshCol, "");
	}

	@SuppressLint("NewApi")
	private static void setConnectedViews(Context context, RemoteViews views, long accountId, int connectionId) {
		
		// Set the account text views
		setAccountTexts(views, accountId);
		
		// Update the refreshed date
		String text = formatRefreshDate(AccountsTable.getAccount(accountId).getCalendarSyncer());
		views.setTextViewText(ViewIds.refreshCol, text);
		
		// Setup button pending intent
		Intent buttonIntent = new Intent(context, NotiViewCalItemActivity.class);
		buttonIntent.setData(Uri.parse(buttonIntent.toUri(Intent.URI_INTENT_SCHEME)));
		// Request codes are the widget id plus 10000 here and plus 20000 for the home button, so
		// each widget's two PendingIntents stay apart. FLAG_CANCEL_CURRENT replaces an older one
		// that has the same code.
		PendingIntent bp = PendingIntent.getActivity(context, connectionId + 10000, buttonIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		views.setPendingIntentTemplate(ViewIds.calList, bp);
		
		// Home button intent
		Intent homeButton = new Intent(context, NotiCalWeekActivity.class);
		homeButton.putExtra("fromWeekWidget", true);
		// The "connectionId" extra carries the account id, not the widget id held in connectionId.
		homeButton.putExtra("connectionId", accountId);
		homeButton.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
		// Intent matching ignores extras but not data. Putting the intent's own URI form, extras
		// included, into its data keeps home intents of different accounts distinct.
		homeButton.setData(Uri.parse(homeButton.toUri(Intent.URI_INTENT_SCHEME)));
		PendingIntent hbPendingIntent = PendingIntent.getActivity(context, connectionId + 20000, homeButton, PendingIntent.FLAG_CANCEL_CURRENT);
		views.setOnClickPendingIntent(ViewIds.homeButton, hbPendingIntent);
	}

	/**
	 * Below API 12 the widget component is disabled. Otherwise each connection from
	 * getSuccessfulConnections has its widget refreshed. From API 15, each offline-allowed
	 * connection starts either a device calendar sync or, with sync off, a removal of its device
	 * calendars, each on a new thread.
	 */
	public static void setupAllWidgets() {		
		
		int androidVer = Build.VERSION.SDK_INT;
		
		if (androidVer >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			Cursor cursor = ConnectionDb.getSuccessfulConnections();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
			
				AccountSettings connection = ConnectionDb.readConnection(cursor);
				
				// Just set them up
				setupWidget(connection.getAccountId(), false);
				
				// Set up if ready
				if (androidVer >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
					if (connection.isOfflineAllowed()) {
						SyncSettings settings = PreferencesDb.findByConnection(connection.getAccountId());
						if (settings.isDeviceCalendarSyncEnabled()) {
							setupWidgetIfReady(settings, connection);
						} else {
							new Thread(new RemoveCalendarRunnable(connection)).start();
						}
					}
				} 
				cursor.moveToNext();
			}

			// Close cursor
			cursor.close();
		} else {
			disableWidgets();
		}
	}

	/**
	 * Starts CalendarSyncRunnable on a new thread only when device calendar sync is on. That
	 * runnable creates the device calendar when none matches, or recreates it when several do.
	 */
	public static void setupWidgetIfReady(SyncSettings settings, AccountSettings connection) {

		if (settings.isDeviceCalendarSyncEnabled()) {
			new Thread(new CalendarSyncRunnable(connection)).start();
		}
	}
	
	/**
	 * Disables the widget provider component through PackageManager; DONT_KILL_APP keeps the app's
	 * process running.
	 */
	public static void disableWidgets() {
		ComponentName widget = new ComponentName(MobiMailApp.getAppContext() , MobiMailApp.getCalWidgetClass().getName());
		PackageManager pm = MobiMailApp.getAppContext().getPackageManager();
		pm.setComponentEnabledSetting(widget, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	}

	@SuppressLint("NewApi")
	public static void setupWidget(long accountId, boolean checkState) {

		if (DebugFlags.enabled) {
			AppUtils.log(TAG, "setupWidget start...");
		}
	    
		int androidVer = Build.VERSION.SDK_INT;
		if (androidVer >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			
			// Retrieve connection for setting views
		    AccountSettings connection = ConnectionDb.getConnectionById(accountId);
	    
	    	// Get widget IDs
		    if (connection != null && connection.getWidgetId() != -1) {
		    	
				int connectionId = -1;
				if (DebugFlags.enabled) {
					AppUtils.log(TAG, "have connection and widget ID...");
				}
				// Set up the widget
				if (DebugFlags.enabled) {
					AppUtils.log(TAG, "setup widget for: " + connection.getAccountId());
				}
				connectionId = connection.getWidgetId();
			    
				// Construct the RemoteViews object
				Context context = MobiMailApp.getAppContext();
				
				Intent remoteAdapter = new Intent(context, MobiMailApp.getCalWidgetServiceClass());
				remoteAdapter.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, connectionId);
				// The data is set from the intent's URI, which includes the widget id extra.
				// Intents that differ only in extras compare equal, so without this the widgets
				// could share one list adapter.
				remoteAdapter.setData(Uri.parse(remoteAdapter.toUri(Intent.URI_INTENT_SCHEME)));

				RemoteViews views = null;
				// Theme 0 picks the dark layout; any other value picks the light one.
				if (MobiMailApp.getAppTheme() == 0) {
					views = new RemoteViews(context.getPackageName(), LayoutResources.cal_week_widget_dark);
				} else {
					views = new RemoteViews(context.getPackageName(), LayoutResources.cal_week_widget_light);
				}
			    views.setRemoteAdapter(ViewIds.calList, remoteAdapter);
			    
			    if (connection.getSuccessfulTest() == 3) {
					if (DebugFlags.enabled) {
						AppUtils.log(TAG, "connection READY: " + connection.getAccountId());
					}
				    setConnectedViews(context, views, connection.getAccountId(), connectionId);
			    } else {
					if (connection != null) {
						if (DebugFlags.enabled) {
							AppUtils.log(TAG, "connection NOT READY: " + connection.getAccountId());
						}
					}
			    	setAccountInfo(context, views, connection);
			    }
				
				// Instruct the widget manager to update the widget
				AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
				appWidgetManager.updateAppWidget(connectionId, views);		
				
				if (!checkState) {
					appWidgetManager.notifyAppWidgetViewDataChanged(connectionId, ViewIds.calList);
				}
		    }
		} else {
			disableWidgets();
		}
		
		if (DebugFlags.enabled) {
			AppUtils.log(TAG, "setupWidget end...");
		}
	}

	private static void setAccountTexts(RemoteViews views, long accountId) {
		AccountSettings connection = ConnectionDb.getConnectionById(accountId);
		views.setTextViewText(ViewIds.currAccountName, connection.getAccountName());
		views.setTextViewText(ViewIds.currEmailAddress, connection.getInboxFolder());
	}

	/**
	 * Builds the "label: date" text from the syncer's last sync time, formatted by AppUtils with
	 * the show-description-date setting.
	 */
	public static String formatRefreshDate(CalendarSyncer syncer) {
		
		if (DebugFlags.enabled) {
			AppUtils.log(TAG, "displayRefreshDate start...");
		}
		String remotePartialDate = AppUtils.formatRefreshDate(syncer.getLastSync().getTime(), SettingsStore.getInstance().getShowDescDate(),  true);
		String refreshLabel = MobiMailApp.getAppContext().getString(ResourceIds.global_refreshed);
		String title = String.format("%s: %s", refreshLabel, remotePartialDate);
		if (DebugFlags.enabled) {
			AppUtils.log(TAG, "displayRefreshDate end...");
		}
		
		return title;
	}

	/**
	 * Decodes the checkerboard image and tiles it in both directions, so it fills any size without
	 * stretching.
	 */
	public static BitmapDrawable getCheckerboardDrawable() {
		Resources resources = MobiMailApp.getAppContext().getResources();
		Bitmap tiles=BitmapFactory.decodeResource(resources, DrawableRes.ic_checkerboard);
		BitmapDrawable bitmapDrawable = new BitmapDrawable(tiles);
		bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		
		return bitmapDrawable;
	}

	/**
	 * Joins the month name and day of each end, with no years; the 1st to the 7th of one month
	 * gives "<month> 1 - <month> 7".
	 */
	public static String formatDateRange(Calendar rangeStart, Calendar rangeEnd) {
		String rangeString = AppUtils.getMonthName(rangeStart.get(Calendar.MONTH)) + " " + rangeStart.get(Calendar.DAY_OF_MONTH) + 
				" - " + AppUtils.getMonthName(rangeEnd.get(Calendar.MONTH)) + " " + rangeEnd.get(Calendar.DAY_OF_MONTH);
		
		return rangeString;
	}

	/**
	 * Acts only for a connection whose getSuccessfulTest() is 3, setting init_refresh to 0 in its
	 * syncer's calendar record.
	 */
	public static void resetInitRefresh(AccountSettings connection) {
		if (connection.getSuccessfulTest() == 3) {
			CalendarSyncer syncer = AccountsTable.getAccount(connection.getAccountId()).getCalendarSyncer();
			ContentValues values = new ContentValues();
			values.put("init_refresh", Integer.valueOf(0));
			CalendarDb.updateCalendarValues(syncer, values);										
		}		
	}
	
	/**
	 * Goes through all connections, not only successful ones. For each offline-allowed connection
	 * with device calendar sync on, it starts a thread that deletes its device calendars whose
	 * name matches the calendar name exactly.
	 */
	public static void refreshWidgetAccounts() {
		
		Cursor cursor = ConnectionDb.getAllConnections();
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
		
			AccountSettings connection = ConnectionDb.readConnection(cursor);
			
			// Set up if ready
			if (connection.isOfflineAllowed()) {
				SyncSettings settings = PreferencesDb.findByConnection(connection.getAccountId());
				if (settings.isDeviceCalendarSyncEnabled()) {
					Account account = AccountsTable.getAccount(connection.getAccountId());
					new Thread(new DeleteEventRunnable(account)).start();
				}
			} 
			cursor.moveToNext();
		}
		// Close cursor		
		cursor.close();
	}
}
