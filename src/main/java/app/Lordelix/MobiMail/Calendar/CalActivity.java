/*
 * The base calendar screen reads its launch extras into selectedDay and newInstance, and switches
 * the current connection when it is opened with fromWeekWidget. It also takes back the day
 * returned by the item detail screen under request 1000. Tapping an event row paints it in
 * highlight colours, posts a RowColorRunnable to the row after 1000 ms and opens
 * ViewCalItemActivity with the folder id, event id and displayed date. Subclasses override
 * refreshContent, bindViews and hideProgress and set refreshItem. showError releases the database
 * and posts an ErrorDisplayRunnable to the UI thread.
 */
package app.Lordelix.MobiMail.Calendar;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.MobiMail.ColorResources;
import app.Lordelix.MobiMail.MobiActivity;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ViewIds;
import app.Lordelix.MobiMail.database.Database;

import com.actionbarsherlock.view.MenuItem;

import java.util.Calendar;

import org.holoeverywhere.widget.LinearLayout;
import org.holoeverywhere.widget.TextView;

public class CalActivity extends MobiActivity implements View.OnClickListener, MessageView {

    /**
     * Log tag used by every method in this class.
     */
    static final String className = CalActivity.class.getName();

    /**
     * Assigned by bindViews; onStop reads it without a null check, so bindViews must have run
     * before the screen stops.
     */
    protected LinearLayout progressLayout;
    protected TextView progressMessage;
    /**
     * Stays null until a subclass builds its options menu and stores the refresh entry here.
     */
    protected MenuItem refreshItem;
    /**
     * True unless the launch intent says otherwise; CalMonthActivity uses it to allow one
     * automatic sync and then clears it.
     */
    protected boolean newInstance;
    /**
     * The day in focus, shared with subclasses: it starts as now and is replaced by the calDay
     * extra or by a date returned from the detail screen.
     */
    protected Calendar selectedDay;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        if (DebugFlags.enabled)
            AppUtils.log(className, "onCreate start...");

        super.onCreate(savedInstanceState);

        selectedDay = Calendar.getInstance();

        newInstance = true;

        Bundle extras = getIntent().getExtras();

        if (extras != null) {

            if (DebugFlags.enabled)
                AppUtils.log(className, "have Extras");

            // A missing extra counts as a new instance.
            newInstance = extras.getBoolean("newInstance", true);

            // -1 is the sentinel for no day passed, and then selectedDay stays at the current
            // time.
            long currentCalDay = extras.getLong("calDay", -1);

            if (currentCalDay != -1)
                selectedDay.setTimeInMillis(currentCalDay);

            // Only a launch from the week widget may switch the current connection, and only when
            // it also carries a connection id other than -1.
            boolean actionAfterSchedule = extras.getBoolean("fromWeekWidget", false);

            if(actionAfterSchedule){

                long actionAfterScheduleConn = extras.getLong("connectionId", -1);

                if (actionAfterScheduleConn != -1)
                    MobiMailApp.setCurrConn(actionAfterScheduleConn);
            }
        }

        if (DebugFlags.enabled)
            AppUtils.log(className, "onCreate end...");
    }

    @Override
    protected void onResume() {

        if (DebugFlags.enabled)
            AppUtils.log(className, "onResume.");

        super.onResume();

        if (DebugFlags.enabled)
            AppUtils.log(className, "end onResume.");
    }

    @Override
    public void onStop() {

        if (DebugFlags.enabled)
            AppUtils.log(className, "onStop start...");

        // A progress panel still visible when the screen stops is hidden here.
        if (progressLayout.getVisibility() == View.VISIBLE) {

            progressLayout.setVisibility(View.GONE);
        }

        super.onStop();

        if (DebugFlags.enabled)
            AppUtils.log(className, "onStop end...");
    }

    @Override
    protected void onDestroy() {

        if (DebugFlags.enabled)
            AppUtils.log(className, "onDestroy start...");

        super.onDestroy();

        if (DebugFlags.enabled)
            AppUtils.log(className, "onDestroy end...");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            // 1000 is the request code onClick uses when opening an event.
            case 1000: //view calendar item
                if (resultCode == RESULT_OK) {

                    if (DebugFlags.enabled)
                        AppUtils.log(className, "return OK from ViewCalItem");

                    // 0 means no date came back, and then the previous selectedDay is kept.
                    long calReturnDate = data.getExtras().getLong("returnDate", 0);

                    if (calReturnDate != 0) {

                        selectedDay = Calendar.getInstance();
                        selectedDay.setTimeInMillis(calReturnDate);

                    } else {

                        if (DebugFlags.enabled)
                            AppUtils.log(className, "return date 0");
                    }
                }

                break;

            default:

                break;
        }

        if (DebugFlags.enabled)
            AppUtils.log(className, "end onActivityResult.");
    }

    /**
     * Disables refresh while a load runs and re-enables it afterwards.
     */
    protected final void setRefreshEnabled(boolean setting) {

        // A load started in onResume can report back before the options menu is first built.
        if (refreshItem != null)
            refreshItem.setEnabled(setting);
    }

    /**
     * Each call runs CalRefreshTask on its own new thread, and nothing here waits for it.
     */
    protected final void loadData() {

        Thread syncThread = new Thread(new CalRefreshTask(this));

        syncThread.start();
    }

    /**
     * Delegates to refreshContent, which the base class leaves empty and subclasses override.
     */
    protected final void checkDailyState(){

        refreshContent();
    }

    // Subclasses redraw their calendar content here.
    protected void refreshContent() {
    }

    /**
     * Does nothing here; CalMonthActivity supplies the real work.
     */
    @Override
    public void hideProgress() {
    }

    /**
     * A failure to release the database is only logged, so the message is still shown;
     * runOnUiThread lets callers on any thread use this.
     */
    @Override
    public final void showError(String message) {

        try {

            Database.release();

        } catch (Exception e) {

            AppUtils.logError(className, e);
        }

        runOnUiThread(new ErrorDisplayRunnable(this, message));
    }

    /**
     * Mode 0 gives the normal colours from the free/busy status, and any other mode paints both
     * columns blue as a highlight. Example: status "Busy" in mode 0 gives a light blue time column
     * and the app background on details. Matching uses contains and checks Busy first, so a status
     * containing both "Busy" and "Free" gets light blue, and an unknown status also falls back to
     * light blue.
     */
    public void setRowColors(CalendarItem item, RelativeLayout eventLayout, int mode) {

        int mainCol, dateCol;

        if (mode == 0) {

            mainCol = AppUtils.getBackgroundColor();

            if (item.getFreeBusyStatus().contains("Busy")) {

                dateCol = getResources().getColor(ColorResources.LIGHT_BLUE);

            } else if (item.getFreeBusyStatus().contains("Free")) {

                dateCol = Color.WHITE;

            } else if (item.getFreeBusyStatus().contains("OOF")) {

                dateCol = getResources().getColor(ColorResources.PURPLE);

            } else {

                dateCol = getResources().getColor(ColorResources.LIGHT_BLUE);
            }

        } else {

            mainCol = getResources().getColor(ColorResources.BLUE);

            dateCol = getResources().getColor(ColorResources.BLUE);
        }

        // The non-short-circuit | evaluates all three tests; tentative or unanswered items get the
        // checkerboard in either mode, which overrides dateCol.
        if (item.getFreeBusyStatus().contains("Tentative") | item.getMyResponseType().contains("NoResponseReceived") | item.getMyResponseType().contains("Tentative")) {

            eventLayout.findViewById(ViewIds.timeCol).setBackgroundDrawable(CalendarUtils.getCheckerboardDrawable());

        } else {

            eventLayout.findViewById(ViewIds.timeCol).setBackgroundColor(dateCol);
        }

        eventLayout.findViewById(ViewIds.detailsCol).setBackgroundColor(mainCol);
    }

    @Override
    public void onClick(View v) {

        // Only event rows are handled, and their tag carries the item id.
        if (v.getId() == ViewIds.calEvent) {

            CalendarSyncer calSyncer = MobiMailApp.getCurrAccount().getCalendarSyncer();

            String calItemId = v.getTag().toString();

            // When no item matches the id, the click does nothing beyond logging.
            CalendarItem calItem = CalendarSyncer.findItem(calItemId);

            if (calItem != null) {

                RelativeLayout eventLayout = (RelativeLayout) v.findViewById(ViewIds.calEvent);

                // Mode 1 paints both columns blue straight away; the runnable gets the same item
                // and row 1000 ms later.
                setRowColors(calItem, eventLayout, 1);

                eventLayout.postDelayed(new RowColorRunnable(this, calItem, eventLayout), 1000);

                Intent viewCalevent = new Intent(this, ViewCalItemActivity.class);

                viewCalevent.putExtra("calendarId", calSyncer.getFolderId());
                viewCalevent.putExtra("eventId", calItemId);

                // The displayed day goes along, and the screen may send back returnDate, which
                // onActivityResult applies for request 1000.
                viewCalevent.putExtra("currDisplayDate", selectedDay.getTimeInMillis());

                startActivityForResult(viewCalevent, 1000);
            }
        }

        if (DebugFlags.enabled)
            AppUtils.log(className, "end onClick.");

    }

    /**
     * Finds the progress views in the current content view, so it must run after setContentView;
     * CalMonthActivity calls it on every rebuild.
     */
    protected void bindViews() {

        progressLayout = (LinearLayout) findViewById(ViewIds.refreshProgressLL);
        progressMessage = (TextView) findViewById(ViewIds.refreshProgressBarMsg);
        progressMessage.setTextColor(AppUtils.getTextColor());
    }
}
