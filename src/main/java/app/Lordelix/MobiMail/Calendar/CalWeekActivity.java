/*
 * Shows up to seven consecutive days starting at the selected day, each with a header line
 * followed by that day's events or a single no-events line. onResume calls bindViews, which
 * fetches the current account's calendar syncer and calls refreshWeek; refreshWeek either starts a
 * sync or shows the existing data through the inherited checkDailyState. refreshContent rebuilds
 * the table from the syncer, and hideProgress runs when a sync ends. The back and forward moves
 * shift selectedDay by seven days but hold it inside the syncer's date range. The selected day is
 * kept across recreation through the saved-instance bundle.
 */
package app.Lordelix.MobiMail.Calendar;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.TableLayout;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.AppServices.TextSizes;
import app.Lordelix.MobiMail.ColorResources;
import app.Lordelix.MobiMail.DrawableRes;
import app.Lordelix.MobiMail.FontSelectionDialog;
import app.Lordelix.MobiMail.ViewIds;
import app.Lordelix.MobiMail.LayoutResources;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.PrefsCalendarActivity;
import app.Lordelix.MobiMail.ResourceIds;
import app.Lordelix.MobiMail.database.Database;
import app.Lordelix.MobiMail.database.PreferencesDb;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;

import java.util.ArrayList;
import java.util.Calendar;

import org.holoeverywhere.widget.Button;
import org.holoeverywhere.widget.LinearLayout;
import org.holoeverywhere.widget.TextView;
import org.holoeverywhere.widget.Toast;

/**
 * Calendar Week Activity
 * 
 */
public class CalWeekActivity extends CalActivity implements ActionBar.TabListener{
	
	static final String TAG = CalWeekActivity.class.getName();
	/**
	 * Table that refreshContent clears and refills with day headers and event rows; it is looked
	 * up again if bindViews has not set it.
	 */
	private TableLayout calWeekList;
	/**
	 * Calendar syncer of the current account; it stays null until bindViews or onActivityResult
	 * sets it, and the refresh menu item does nothing while it is null.
	 */
	private CalendarSyncer weekSource;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		if(DebugFlags.enabled)
			AppUtils.logDebug(TAG, "onCreate start...");
		super.onCreate(savedInstanceState);

		setContentView(LayoutResources.cal_week);
		slidingMenu = AppUtils.createSlidingMenu(this);

		AppUtils.setupActionBar(this, slidingMenu, getString(ResourceIds.CalendarWeekActivity_01), false);
				
		// Stores 7 under the calView preference key.
		AppUtils.savePreference("calView", 7);
		
		// The syncer is fetched only in bindViews, which runs on every resume, so the account is
		// checked again each time the screen returns.
		weekSource = null;

		Button mb = (Button) findViewById(ViewIds.moveBack);
		mb.setTextColor(AppUtils.getThemeColor());
		mb.setOnClickListener(new CalWeekPreviousClickListener(this));

		Button ff = (Button) findViewById(ViewIds.moveForward);
		ff.setTextColor(AppUtils.getThemeColor());
		ff.setOnClickListener(new CalWeekNextClickListener(this));

		if(DebugFlags.enabled)
			AppUtils.logDebug(TAG, "end onCreate.");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem item;
		SubMenu submenu;

		// Item ids match the cases in onMenuItemSelected: 10100 month, 10000 today, 10201 and
		// 10202 add, 10300 refresh, 10400 settings, 10500 font size.
		item = menu.add(0, 10100, 0, getString(ResourceIds.global_month));
		item.setIcon(DrawableRes.ic_menu_month).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		item = menu.add(0, 10000, 1, getString(ResourceIds.global_today));
		item.setIcon(DrawableRes.ic_menu_today).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		submenu = menu.addSubMenu(0, 10200, 2, getString(ResourceIds.global_add));
		submenu.setIcon(DrawableRes.ic_menu_cal_add_event);
		submenu.add(0, 10201, 0, getString(ResourceIds.global_meeting));
		submenu.add(0, 10202, 1, getString(ResourceIds.global_appointment));
		
		// Index 2 is the add submenu's own item, added third, so its show-as-action mode is set
		// through the menu rather than through the SubMenu returned above.
		item = menu.getItem(2);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		
		item = menu.add(0, 10300, 3, getString(ResourceIds.global_refresh));
		item.setIcon(DrawableRes.ic_menu_refresh).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		
		item = menu.add(0, 10400, 4, getString(ResourceIds.PrefsAccountMenuActivity_17));
		item.setIcon(DrawableRes.ic_menu_settings_dark).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		
		item = menu.add(0, 10500, 5, getResources().getString(ResourceIds.global_toggle_font_size));
		item.setIcon(DrawableRes.ic_menu_font).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

		// Index 3 is the refresh item, which is kept in the inherited refreshItem field.
		refreshItem = menu.getItem(3);

		if(DebugFlags.enabled)
			AppUtils.logDebug(TAG, "end onCreateOptionsMenu.");
		return true;		
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {

		Intent i;
		if(DebugFlags.enabled)
			AppUtils.logDebug(TAG, "onMenuItemSelected.");

		switch (item.getItemId()) {
		case android.R.id.home:
			MobiMailApp.goHome(this);
			break;
		case 10000:
			goToToday();
			break;
		case 10100:
			openMonthView();
			// The month view is started first and this screen then finishes, so it does not stay
			// on the back stack.
			finish();
			break;
		case 10201:
			i = new Intent(this, CalendarItemAddActivity.class);
			// meetingType 0 is a meeting and 1 an appointment; CalendarItemAddActivity reads both
			// extras in onCreate and shows the attendee addresses only for type 0.
			i.putExtra("meetingType", 0);
			i.putExtra("meetingDate", selectedDay.getTimeInMillis());
			startActivityForResult(i, 0);
			break;
		case 10202:
			i = new Intent(this, CalendarItemAddActivity.class);
			i.putExtra("meetingType", 1);
			i.putExtra("meetingDate", selectedDay.getTimeInMillis());
			// Whatever the request code, any return lands in onActivityResult, which redraws the
			// week.
			startActivityForResult(i, 1);
			break;
		case 10300:
			// Before bindViews has run the syncer is null, and the refresh request is ignored.
			if(weekSource == null)
				break;
			// The refresh item is disabled while the sync is running.
			setRefreshEnabled(false);
			weekSource.startLoading(this, progressLayout, progressMessage);
			break;
		case 10400:
			setRefreshEnabled(false);
			i = new Intent(this, PrefsCalendarActivity.class);
			i.putExtra("connectionId", MobiMailApp.getCurrConnection().getAccountId());
			startActivity(i);
			break;
		case 10500:
			CalWeekSyncListener aocl = new CalWeekSyncListener(this);

			// The chosen size is stored under calDayFontSize, the same key refreshContent applies
			// to every text view it draws.
			FontSelectionDialog fontSelector = new FontSelectionDialog(this, "calDayFontSize", aocl);
			fontSelector.show();
			break;
		default:
			break;
		}

		if(DebugFlags.enabled)
			AppUtils.logDebug(TAG, "end onMenuItemSelected.");
		return true;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if(DebugFlags.enabled)
			AppUtils.logDebug(TAG, "onSaveInstance.");
		// Only the selected day is saved, as a one-element array holding its milliseconds as text;
		// for example 1700000000000 is saved as {"1700000000000"}.
		String[] personalVariables = {String.valueOf(selectedDay.getTimeInMillis())};
		outState.putStringArray("savedVars", personalVariables);
		super.onSaveInstanceState(outState);
		if(DebugFlags.enabled)
			AppUtils.logDebug(TAG, "end onSaveInstance.");
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if(DebugFlags.enabled)
			AppUtils.logDebug(TAG, "onRestoreInstance.");
		String[] personalVariables = savedInstanceState.getStringArray("savedVars");
		// If the array is empty, selectedDay keeps the value the parent gave it.
		if(personalVariables.length > 0) {
			long selectedDayMillis = Long.parseLong(personalVariables[0]);
			selectedDay = Calendar.getInstance();
			selectedDay.setTimeInMillis(selectedDayMillis);
		}
		super.onRestoreInstanceState(savedInstanceState);
		if(DebugFlags.enabled)
			AppUtils.logDebug(TAG, "end onRestoreInstance.");
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(DebugFlags.enabled)
			AppUtils.logDebug(TAG, "onResume.");

		// The views are rebound on every resume, so the syncer is fetched again and the week
		// redrawn after returning from settings or other screens.
		this.bindViews();
		if(DebugFlags.enabled)
			AppUtils.logDebug(TAG, "end onResume.");
	}

	@Override
	public void onStop() {
		if(DebugFlags.enabled)
			AppUtils.logDebug(TAG, "onStop start...");
		super.onStop();
		if(DebugFlags.enabled)
			AppUtils.logDebug(TAG, "onStop end...");
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(DebugFlags.enabled)
			AppUtils.logDebug(TAG, "start onActivityResult.");
		// Any returning child activity, whatever its request or result code, makes the screen
		// fetch the syncer again and redraw, so an added item can appear.
		weekSource = MobiMailApp.getCurrAccount().getCalendarSyncer();
		this.refreshWeek();

		if(DebugFlags.enabled)
			AppUtils.logDebug(TAG, "end onActivityResult.");
	}

	/**
	 * Load necessary materials to display the calendar
	 *
	 */
	@Override
	protected final void bindViews() {
		super.bindViews();
		
		try {
			// Without a current account a toast is shown and nothing is drawn, but the screen
			// stays open.
			if(MobiMailApp.getCurrAccount() == null) {
				Toast.makeText(this, getResources().getString(ResourceIds.global_05), 
						Toast.LENGTH_LONG).show();
			} else {	
				weekSource = MobiMailApp.getCurrAccount().getCalendarSyncer();
				calWeekList = (TableLayout) findViewById(ViewIds.calWeekList);
				weekSource = MobiMailApp.getCurrAccount().getCalendarSyncer();
				this.refreshWeek();
				// newInstance is cleared after the first successful bind, so the refresh-on-open
				// rule in refreshWeek applies only once.
				newInstance = false;
			}
		} catch(Exception e){
			if(DebugFlags.enabled)
				AppUtils.logError(TAG, e);
			Toast.makeText(this, 
					getResources().getString(ResourceIds.global_06), 
					Toast.LENGTH_LONG).show();
			finish();	
		}
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}
	
	/**
	 * Refresh the weekly calendar
	 */
	private void refreshWeek() {
		// A sync starts if the syncer is not yet synced, or if the refresh-on-open setting is 2,
		// this is the first bind and the device is connected; otherwise the existing data is shown
		// through checkDailyState.
		if(!weekSource.isSynced() || (MobiMailApp.getCurrSettings().getRefreshOnOpen() == 
				2 & newInstance & AppUtils.isConnected())) {
			weekSource.startLoading(this, progressLayout, progressMessage);
		} else {
			checkDailyState();
		}
	
	}
	
	// Move the calendar one week into the past
	final void moveWeekBack() {
		// The target date is worked out on a copy, so selectedDay changes only after that date has
		// been checked against the syncer's range.
		Calendar i = Calendar.getInstance();
		i.setTimeInMillis(selectedDay.getTimeInMillis());
		i.add(Calendar.DAY_OF_MONTH, -7);

		// Inside the range the selection moves back exactly seven days; for example the 15th
		// becomes the 8th.
		if(CalendarUtils.isWithinRange(weekSource, i)) {
			selectedDay.add(Calendar.DAY_OF_MONTH, -7);
			checkDailyState();
		} else {
			// Outside the range the selection is set to the range start. The view is redrawn only
			// if that gives a different value after clearTime, and the limit toast is shown in
			// both cases.
			i.setTimeInMillis(weekSource.getRangeStart().getTimeInMillis());
			if(CalendarUtils.clearTime(i).compareTo(CalendarUtils.clearTime(selectedDay)) != 0)  {
				selectedDay.setTimeInMillis(i.getTimeInMillis());
				checkDailyState();
			}
			Toast.makeText(this, getString(ResourceIds.CalendarActivity_09), 
					Toast.LENGTH_SHORT).show();
		}	
	}

	// Move the calendar one week into the future
	final void moveWeekForward() {
		Calendar i = Calendar.getInstance();
		i.setTimeInMillis(selectedDay.getTimeInMillis());
		i.add(Calendar.DAY_OF_MONTH, +7);

		// Inside the range the selection moves forward exactly seven days; for example the 8th
		// becomes the 15th.
		if(CalendarUtils.isWithinRange(weekSource, i)) {
			selectedDay.add(Calendar.DAY_OF_MONTH, +7);
			checkDailyState();
		} else {
			// Outside the range the selection is set to the range end. The view is redrawn only if
			// that gives a different value after clearTime, and the limit toast is shown in both
			// cases.
			i.setTimeInMillis(weekSource.getRangeEnd().getTimeInMillis());
			if(CalendarUtils.clearTime(i).compareTo(CalendarUtils.clearTime(selectedDay)) != 0)  {
				selectedDay.setTimeInMillis(i.getTimeInMillis());
				checkDailyState();
			}
			Toast.makeText(this, getString(ResourceIds.CalendarActivity_10), 
					Toast.LENGTH_SHORT).show();
		}
	}
	
	private void goToToday() {
		// The selection is reset to the present moment, time of day included.
		this.selectedDay = Calendar.getInstance();
		this.checkDailyState();
	}
			
	private void openMonthView() {
		Intent i = new Intent(this, CalMonthActivity.class);
		// With CLEAR_TOP, if a month activity is already in the task it is brought forward and the
		// activities above it are closed, instead of a new one being stacked.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.putExtra("calDay", selectedDay.getTimeInMillis());
		i.putExtra("newInstance", false);
		startActivity(i);
	}
	
	@Override
	protected final void refreshContent() {
		Calendar i;
		LinearLayout llItem;
		TextView daySeparator;
		TextView noEventsELine;
		
		// These lookups let refreshContent run even when bindViews has not set the fields.
		if(calWeekList == null)
			calWeekList = (TableLayout) findViewById(ViewIds.calWeekList);
		
		if(weekSource == null) 
			weekSource = MobiMailApp.getCurrAccount().getCalendarSyncer();
		
		// The table is emptied first, so every redraw starts from nothing.
		calWeekList.removeAllViews();
		
		final TextView refreshDate = (TextView) findViewById(ViewIds.refreshCol);
		refreshDate.setText(CalendarUtils.formatRefreshDate(weekSource));
		AppUtils.applyFontSize("calDayFontSize", refreshDate, TextSizes.smallTextStyles);
		refreshDate.setTextColor(Color.WHITE);
		
		ArrayList currAppts;
		
		i = Calendar.getInstance();
		// A copy of selectedDay is advanced, so the selection itself does not move while drawing.
		i.setTimeInMillis(selectedDay.getTimeInMillis());

		// Days are counted from selectedDay, not from a week boundary. Each day gets a header,
		// then either its events through CalendarSyncer.populateRows or one no-events line.
		for(int e = 0; e < 7; e++) {
			llItem = (LinearLayout) getLayoutInflater().inflate(LayoutResources.cal_weekday_line, null);			
			daySeparator = (TextView) llItem.findViewById(ViewIds.line);
			daySeparator.setText(
					AppUtils.formatDate(i.getTime(), false, false));
			AppUtils.applyFontSize("calDayFontSize", daySeparator, TextSizes.mediumTextStyles);
			daySeparator.setBackgroundColor(MobiMailApp.getAppContext().
					getResources().getColor(ColorResources.ACTION_BAR_BLUE));
			daySeparator.setTextColor(Color.WHITE);
			calWeekList.addView(llItem);
				
			currAppts = CalendarUtils.getEventsForDay(weekSource, i);
			if(currAppts.size() > 0) {
				CalendarSyncer.populateRows(this, calWeekList, currAppts);
			} else {
				llItem = (LinearLayout) getLayoutInflater().
						inflate(LayoutResources.cal_weekday_line, null);		
				noEventsELine = (TextView) llItem.findViewById(ViewIds.line);
				AppUtils.applyFontSize("calDayFontSize", noEventsELine, TextSizes.mediumTextStyles);
				noEventsELine.setText(getString(ResourceIds.CalendarWeekActivity_103));
				noEventsELine.setTextColor(AppUtils.getThemeColor());
				calWeekList.addView(llItem);
			}
			
			i.add(Calendar.DAY_OF_MONTH, 1);
			
			// The first day is drawn without a range check, and drawing stops once the next day
			// falls outside the syncer's range. For example, if the range ends two days after
			// selectedDay, exactly three days are drawn.
			if(!CalendarUtils.isWithinRange(weekSource, i)) {			
				break;
			}
		}
		
		// After drawing, loadData runs when the account's load-data preference is on or loading is
		// forced.
		if(PreferencesDb.findByConnection(MobiMailApp.getCurrConnection().getAccountId())
				.isLoadDataEnabled() || AppUtils.isLoadDataForced()) {
			loadData();
		}
	}

	@Override
	public final void hideProgress() {
		try {
			// Errors from releasing the database are ignored, so the rest of this method still
			// runs.
			Database.release();
		}catch (Exception e){}
		
		if(PreferencesDb.findByConnection(MobiMailApp.getCurrConnection().getAccountId())
				.isLoadDataEnabled() || AppUtils.isLoadDataForced()) {
			loadData();
		}
		// runOnUiThread runs the update at once if already on the UI thread, and otherwise posts
		// it to that thread.
		runOnUiThread(new CalWeekSyncRunnable(this));
	}
}
