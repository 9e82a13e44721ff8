/*
 * Builds the view for a single calendar day from the "calendarDay" argument, given in
 * milliseconds. The view holds a header and a blue title row with the formatted date. Below them
 * come rows for that day's events, taken from the current account's calendar syncer, or a single
 * placeholder line when the day has none. When the argument is absent, the -1 default leaves
 * calLayout null and onCreateView returns null.
 */
package app.Lordelix.MobiMail.Calendar;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.TextSizes;
import app.Lordelix.MobiMail.ColorResources;
import app.Lordelix.MobiMail.LayoutResources;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ResourceIds;
import app.Lordelix.MobiMail.ViewIds;

import java.util.ArrayList;
import java.util.Calendar;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.app.Fragment;
import org.holoeverywhere.widget.TextView;

public final class CalDayFragment extends Fragment {

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   final ViewGroup container, Bundle savedInstanceState) {
        View calLayout = null;
        // -1 marks a missing argument, and a stored value of exactly -1 ms is treated the same
        // way.
        long dayInMS = getArguments().getLong("calendarDay", -1);
        if (dayInMS != -1) {

            CalendarSyncer syncer = MobiMailApp.getCurrAccount()
                    .getCalendarSyncer();
            Calendar date = Calendar.getInstance();
            date.setTimeInMillis(dayInMS);

            calLayout = inflater.inflate(LayoutResources.cal_day, container,
                    false);
            TextView header = (TextView) calLayout
                    .findViewById(ViewIds.header);
            header.setText(AppUtils.formatDate(date.getTime(), false, false));

            TableLayout weekList = (TableLayout) calLayout
                    .findViewById(ViewIds.calDayList);
            // The title row is inflated without a parent, so it gets its layout parameters only
            // when addView attaches it to the table.
            LinearLayout row = (LinearLayout) getLayoutInflater().inflate(
                    LayoutResources.cal_weekday_line, null);
            TextView daytv = (TextView) row.findViewById(ViewIds.line);
            daytv.setText(AppUtils.formatDate(date.getTime(), false, false));
            AppUtils.applyFontSize("calDayFontSize", daytv,
                    TextSizes.mediumTextStyles);
            daytv.setBackgroundColor(MobiMailApp
                    .getAppContext()
                    .getResources()
                    .getColor(
                            ColorResources.ACTION_BAR_BLUE));
            daytv.setTextColor(Color.WHITE);
            weekList.addView(row);

            ArrayList dayList = CalendarUtils
                    .getEventsForDay(syncer, date);
            // populateRows receives the hosting activity cast to CalActivity, so a day with events
            // needs this fragment attached to a CalActivity.
            if (dayList.size() > 0) {
                CalendarSyncer.populateRows(
                        (CalActivity) getActivity(),
                        weekList, dayList);
            } else {
                // The placeholder reuses the weekday line layout and the same font size key, but
                // keeps the default text color instead of the white-on-blue title styling.
                LinearLayout line2 = (LinearLayout) getLayoutInflater()
                        .inflate(LayoutResources.cal_weekday_line,
                                null);
                TextView emptyLine = (TextView) line2
                        .findViewById(ViewIds.line);
                AppUtils.applyFontSize("calDayFontSize",
                        emptyLine, TextSizes.mediumTextStyles);
                emptyLine
                        .setText(getString(ResourceIds.CalendarWeekActivity_103));
                emptyLine
                        .setTextColor(AppUtils.getDefaultTextColor());
                weekList.addView(line2);
            }
        }

        return calLayout;
    }

}
