/*
 * The month calendar screen rebuilds its views on each resume, configuration change and activity
 * result. refreshViews starts a calendar sync when the calendar has never synced, or on the first
 * show when auto sync (option 2) is set and a network is available; otherwise it redraws through
 * refreshContent. refreshContent stacks the control bar, weekday header and scrolling month grid,
 * replaces the day fragment for selectedDay, updates the refresh-date label, may start the
 * background refresh and places the month into its holder. MonthViewListener callbacks move the
 * model and selectedDay together and then redraw. hideProgress closes the database, may start
 * loadData and posts CalMonthSyncRunnable to the UI thread.
 */
package app.Lordelix.MobiMail.Calendar;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.AppServices.TextSizes;
import app.Lordelix.MobiMail.DrawableRes;
import app.Lordelix.MobiMail.FontSelectionDialog;
import app.Lordelix.MobiMail.LayoutResources;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.PrefsCalendarActivity;
import app.Lordelix.MobiMail.ResourceIds;
import app.Lordelix.MobiMail.ViewIds;
import app.Lordelix.MobiMail.database.Database;
import app.Lordelix.MobiMail.database.PreferencesDb;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;

import java.util.Calendar;

import org.holoeverywhere.widget.TextView;

public class CalMonthActivity extends CalActivity implements MonthViewListener {

    /**
     * A separate tag, so base-class logs keep their own tag.
     */
    static final String logTag2 = CalMonthActivity.class.getName();

    /**
     * The application context, not this activity, is used to create the month widgets.
     */
    private Context context;
    /**
     * Replaced by a new model on every initViews, which seeds it from selectedDay, so selectedDay
     * is what carries the chosen date across rebuilds.
     */
    private CalendarMonthModel calendarModel;
    private MonthView monthView;
    private WeekDaysView weekDaysView;
    private MonthViewControlBar controlBar;

    /**
     * scrollView wraps monthWrapper, which holds the month grid; monthContainer stacks the control
     * bar, weekday header and scrollView.
     */
    private ScrollView scrollView;
    private LinearLayout monthWrapper;
    private LinearLayout monthContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        if (DebugFlags.enabled)
            AppUtils.log(logTag2, "onCreate start...");

        super.onCreate(savedInstanceState);

        setContentView(LayoutResources.cal_month);

        slidingMenu = AppUtils.createSlidingMenu(this);

        AppUtils.setupActionBar(this, slidingMenu, getString(ResourceIds.CalendarMonthActivity_01), false);

        context = MobiMailApp.getAppContext();

        // Stores 31 under the calView preference each time this screen is created.
        AppUtils.setIntPref("calView", 31);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        menu.add(0, 10100, 0, getString(ResourceIds.global_month)).setIcon(DrawableRes.ic_menu_week).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(0, 10000, 1, getString(ResourceIds.global_today)).setIcon(DrawableRes.ic_menu_today).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        SubMenu addOption = menu.addSubMenu(0, 10200, 2, getString(ResourceIds.global_add));
        addOption.setIcon(DrawableRes.ic_menu_cal_add_event);
        addOption.add(0, 10201, 0,getString(ResourceIds.global_meeting));
        addOption.add(0, 10202, 1, getString(ResourceIds.global_appointment));
        // Position 2 is the Add submenu's own item, added with order 2, so the submenu is always
        // shown in the action bar.
        menu.getItem(2).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(0, 10300, 3, getString(ResourceIds.global_refresh)).setIcon(DrawableRes.ic_menu_refresh).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        menu.add(0, 10400, 4, getString(ResourceIds.PrefsAccountMenuActivity_17)).setIcon(DrawableRes.ic_menu_settings_dark).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        menu.add(0, 10500, 5, getResources().getString(ResourceIds.global_toggle_font_size)).setIcon(DrawableRes.ic_menu_font).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

        // Position 3 is the refresh entry; setRefreshEnabled in the base class acts on this
        // reference.
        refreshItem = menu.getItem(3);

        if (DebugFlags.enabled)
            AppUtils.log(logTag2, "end onCreateOptionsMenu.");

        return true;
    }

    /**
     * Invoked when a menu item is selected.
     */
    @Override
    public boolean onMenuItemSelected(int featureID, MenuItem item) {

        if (DebugFlags.enabled)
            AppUtils.log(logTag2, "onMenuItemSelected.");

        switch (item.getItemId()) {

            case 10100:

                // The extras use the same keys CalActivity.onCreate reads; clear-top plus finish
                // replaces this screen instead of stacking another.
                Intent openWeekActivity = new Intent(this, CalWeekActivity.class);
                openWeekActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                openWeekActivity.putExtra("newInstance", false);
                openWeekActivity.putExtra("calDay", selectedDay.getTimeInMillis());

                startActivity(openWeekActivity);
                finish();

                break;

            case 10000:

                onCurrentDayClick();

                break;

            // meetingType 0 asks for a meeting and 1 for an appointment; onActivityResult rebuilds
            // the views for any request code, including 0 and 1.
            case 10201:

                Intent addCalItem = new Intent(this, CalendarItemAddActivity.class);

                addCalItem.putExtra("meetingType", 0);
                addCalItem.putExtra("meetingDate", selectedDay.getTimeInMillis());

                startActivityForResult(addCalItem, 0);

                break;

            case 10202:

                Intent addCalItemAppointment = new Intent(this, CalendarItemAddActivity.class);

                addCalItemAppointment.putExtra("meetingType", 1);
                addCalItemAppointment.putExtra("meetingDate", selectedDay.getTimeInMillis());

                startActivityForResult(addCalItemAppointment, 1);

                break;

            case 10300:

                // Refresh is disabled before the sync starts, so it cannot be triggered twice from
                // the menu.
                setRefreshEnabled(false);

                CalendarSyncer calSyncer = MobiMailApp.getCurrAccount().getCalendarSyncer();

                calSyncer.startLoading(this, progressLayout, progressMessage);

                break;

            case 10400:

                setRefreshEnabled(false);

                Intent settingsIntent = new Intent(this, PrefsCalendarActivity.class);

                settingsIntent.putExtra("connectionId", MobiMailApp.getCurrConnection().getId());

                startActivity(settingsIntent);

                break;

            case 10500:

                // The dialog edits calDayFontSize, the same key refreshContent applies to the
                // refresh-date label.
                CalMonthRefreshListener refreshListener = new CalMonthRefreshListener(this);

                FontSelectionDialog fontDialogCal = new FontSelectionDialog(this, "calDayFontSize", refreshListener);

                fontDialogCal.show();

                break;

            case android.R.id.home:

                MobiMailApp.goHome(this);

                break;

            default:
                break;
        }

        if (DebugFlags.enabled)
            AppUtils.log(logTag2, "end onMenuItemSelected.");

        return true;
    }

    @Override
    protected void onResume() {


        super.onResume();

        // Views and model are rebuilt on every resume, not only on first creation.
        refreshViews();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // The layout is inflated again for the new configuration before the rebuild, so
        // computeWidth and the view lookups see the new screen.
        setContentView(LayoutResources.cal_month);

        refreshViews();

        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The base class applies any returnDate first, so the rebuild below already uses the
        // updated selectedDay.
        super.onActivityResult(requestCode, resultCode, data);

        if (DebugFlags.enabled)
            AppUtils.log(logTag2, "start onActivityResult.");

        refreshViews();

        if (DebugFlags.enabled)
            AppUtils.log(logTag2, "end onActivityResult.");
    }

    /**
     * Example: calendar already synced, sync option 2, newInstance true and a network present, so
     * a sync starts and newInstance becomes false, and later resumes only redraw. The
     * non-short-circuit & always calls isNetworkAvailable. A calendar that has never synced always
     * starts loading.
     */
    private void refreshViews(){

        bindViews();

        CalendarSyncer calSyncer = MobiMailApp.getCurrAccount().getCalendarSyncer();

        if (calSyncer.isSynced()) {

            boolean haveAutoSync = MobiMailApp.getCurrSettings().getCalSyncOption() == 2;

            if (haveAutoSync & newInstance & AppUtils.isNetworkAvailable()) {

                calSyncer.startLoading(this, progressLayout, progressMessage);

                newInstance = false;

            } else {

                refreshContent();
            }

        } else {

            calSyncer.startLoading(this, progressLayout, progressMessage);
        }
    }

    @Override
    protected final void refreshContent() {

        // Navigation reaches here through checkDailyState without rebuilding the widgets, so old
        // children are removed first; adding a view that still has a parent throws
        // IllegalStateException.
        if (monthContainer.getChildCount() > 0)

            monthContainer.removeAllViews();

        monthContainer.addView(controlBar.getContainer());

        monthContainer.addView(weekDaysView.getContainer());

        monthContainer.addView(scrollView);

        addDayFragment();

        TextView refreshDateLabel = (TextView) findViewById(ViewIds.refreshCol);

        refreshDateLabel.setText(CalendarUtils.formatRefreshDate(MobiMailApp.getCurrAccount().getCalendarSyncer()));

        AppUtils.applyFontSize("calDayFontSize", refreshDateLabel, TextSizes.smallTextStyles);

        refreshDateLabel.setTextColor(Color.WHITE);


        // The background refresh runs only when calendar notifications are on for the current
        // connection or auto sync is forced.
        if (PreferencesDb.findByConnection(MobiMailApp.getCurrConnection().getId()).isCalendarNotificationsEnabled() || AppUtils.isAutoSyncForced()) {

            loadData();
        }

        // Runs last, after monthContainer holds all three parts.
        attachMonthView();
    }

    /**
     * Replaces the day pane with a fragment for selectedDay each time the content is redrawn.
     */
    private void addDayFragment(){

        android.support.v4.app.FragmentTransaction fragmentView = getSupportFragmentManager().beginTransaction();

        CalDayFragment calDayFragment = new CalDayFragment();
        Bundle args = new Bundle();

        args.putLong("calendarDay", selectedDay.getTimeInMillis());

        calDayFragment.setArguments(args);

        fragmentView.replace(ViewIds.daySelected, calDayFragment);

        try {

            // A commit after the state has been saved throws; it is swallowed, and then the day
            // pane is not updated.
            fragmentView.commit();

        } catch (Exception ignored) {
        }
    }

    // In landscape the month view takes at most half of the screen width.
    private int computeWidth() {

        DisplayMetrics dm = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(dm);

        float x = dm.widthPixels, y = dm.heightPixels;

        // -1 equals LayoutParams.MATCH_PARENT, so in portrait or on a square screen the month uses
        // the full width.
        int width = -1;

        // The width becomes min(x/2, y). Example: 1280×720 gives 720/1280 = 0.5625, capped to 0.5,
        // so 640; 2000×900 gives 0.45, so 900.
        if (x > y) {
            float divisor = y / x;
            float percent = divisor > .5f ? .5f : divisor;
            width = (int) (x * percent);
        }

        return width;
    }

    /**
     * The base class looks up the progress views, and initViews then looks them up again and
     * builds fresh widgets.
     */
    @Override
    protected final void bindViews(){

        super.bindViews();

        initViews();
    }

    /**
     * Each call makes a new model seeded with selectedDay and new widgets, and registers this
     * activity as their listener so their clicks come back to the callbacks below.
     */
    final void initViews() {

        MobiMailApp.getCurrAccount().getCalendarSyncer();

        calendarModel = new CalendarMonthModel();

        calendarModel.setSelectedDate(selectedDay);

        progressLayout = (org.holoeverywhere.widget.LinearLayout) findViewById(ViewIds.refreshProgressLL);
        progressMessage = (TextView) (findViewById(ViewIds.refreshProgressBarMsg));
        progressMessage.setTextColor(AppUtils.getTextColor());

        controlBar = new MonthViewControlBar(context, calendarModel);
        monthView = new MonthView(context, calendarModel);
        weekDaysView = new WeekDaysView(context, calendarModel);
        monthContainer = CommonView.createContainer(context, LinearLayout.LayoutParams.WRAP_CONTENT, 0, 0, 0);
        scrollView = CommonView.createScrollView(context);
        monthWrapper = CommonView.createContainer(context, LinearLayout.LayoutParams.WRAP_CONTENT, 0, 0, 0);

        monthWrapper.addView(monthView.getContainer());
        scrollView.addView(monthWrapper);

        controlBar.listener = this;
        monthView.listener = this;
        weekDaysView.listener = this;
    }

    private void attachMonthView(){

        // The holder gets the width from computeWidth and wraps its content in height; any
        // previous child is removed before monthContainer is added.
        org.holoeverywhere.widget.LinearLayout monthViewholder = (org.holoeverywhere.widget.LinearLayout) findViewById(ViewIds.monthView);

        int sbWidth = computeWidth();

        RelativeLayout.LayoutParams monthViewLayout = new RelativeLayout.LayoutParams(sbWidth,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        monthViewholder.setLayoutParams(monthViewLayout);

        if (monthViewholder.getChildCount() > 0)

            monthViewholder.removeAllViews();

        monthViewholder.addView(monthContainer);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        if (DebugFlags.enabled)
            AppUtils.log(logTag2, "onSaveInstance.");

        // Saves the displayed date as three strings; Calendar.MONTH is zero-based, so March is
        // saved as "2".
        Calendar displayed = calendarModel.getDisplayed();

        int year = displayed.get(Calendar.YEAR);
        int month = displayed.get(Calendar.MONTH);
        int day = displayed.get(Calendar.DAY_OF_MONTH);

        String[] savedVars = {String.valueOf(year), String.valueOf(month), String.valueOf(day)};
        outState.putStringArray("savedVars", savedVars);

        super.onSaveInstanceState(outState);

        if (DebugFlags.enabled)
            AppUtils.log(logTag2, "end onSaveInstance.");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        if (DebugFlags.enabled)
            AppUtils.log(logTag2, "onRestoreInstance.");

        String[] savedVars = savedInstanceState.getStringArray("savedVars");

        int year, month, day;

        // With fewer than three values the current model and selectedDay are left unchanged.
        if (savedVars.length > 2) {

            year = Integer.valueOf(savedVars[0]);
            month = Integer.valueOf(savedVars[1]);
            day = Integer.valueOf(savedVars[2]);

            // A recreated screen builds its views in onResume, after this: the model is new here.
            calendarModel = new CalendarMonthModel();
            // A recreated screen builds its views in onResume, after this, so this model is new
            // here.
            calendarModel.setDate(year, month, day);

            // selectedDay follows the restored date, so the next initViews seeds its new model
            // with it.
            selectedDay.setTimeInMillis(calendarModel.getDisplayed().getTimeInMillis());
        }

        super.onRestoreInstanceState(savedInstanceState);

        if (DebugFlags.enabled)
            AppUtils.log(logTag2, "end onRestoreInstance.");
    }

    @Override
    public void onPrevMonthClick() {

        // After stepping back, if the sync range starts after the displayed date, only the day of
        // month is moved to the range start's day. Example: range start on the 20th, so
        // selectedDay becomes the 20th of the displayed month.
        calendarModel.previousMonth();

        selectedDay.setTimeInMillis(calendarModel.getDisplayed().getTimeInMillis());

        CalendarSyncer calSyncer = MobiMailApp.getCurrAccount().getCalendarSyncer();

        Calendar rangeStart = calSyncer.getRangeStart();

        if (rangeStart.getTime().after(calendarModel.getDisplayed().getTime()))
            selectedDay.set(Calendar.DAY_OF_MONTH, rangeStart.get(Calendar.DAY_OF_MONTH));

        // Rebuilds the container, day pane and label, and the invalidate calls then redraw the
        // month and bar.
        checkDailyState();

        monthView.invalidate();
        controlBar.invalidate();

    }

    @Override
    public void onNextMonthClick() {

        // Stepping forward has no range check.
        calendarModel.nextMonth();

        selectedDay.setTimeInMillis(calendarModel.getDisplayed().getTimeInMillis());

        checkDailyState();

        monthView.invalidate();
        controlBar.invalidate();
    }

    @Override
    public void onCurrentDayClick() {

        calendarModel.goToToday();

        // selectedDay takes the current instant, time of day included.
        selectedDay.setTimeInMillis(Calendar.getInstance().getTimeInMillis());

        checkDailyState();

        monthView.invalidate();
        controlBar.invalidate();
    }

    @Override
    public final boolean isDaySelectable(CalendarDayCell day) {

        // The result equals day.isEnabled().
        boolean longClick = true;

        if (day.isEnabled())

            longClick = true;
        else
            longClick = false;

        return longClick;
    }

    @Override
    public void onSelectedDayClick(CalendarDayCell day) {

        int selectedYear = day.getYear();
        int selectedMonth = day.getMonth();
        int selectedDay = day.getDay();

        // The local selectedDay shadows the field, hence the explicit this.
        this.selectedDay.set(selectedYear, selectedMonth, selectedDay);

        calendarModel.setSelectedDate(this.selectedDay);

        checkDailyState();

        monthView.invalidate();
        controlBar.invalidate();
    }

    @Override
    public final void hideProgress() {


        // Any error from closing the database is ignored, so the steps below always run.
        try {

            Database.close();

        } catch (Exception e) {

        }

        // Same condition as in refreshContent for starting the background refresh.
        if (PreferencesDb.findByConnection(MobiMailApp.getCurrConnection().getId()).isCalendarNotificationsEnabled() || AppUtils.isAutoSyncForced()) {

            loadData();
        }

        // The screen update is posted with runOnUiThread, so it runs on the UI thread whichever
        // thread calls this.
        runOnUiThread(new CalMonthSyncRunnable(this));
    }

}
