/*
 * Applies the flag option a user taps. The tapped view's integer tag picks a preset, which writes
 * flag_state, flag_completed_date, flag_start_date and flag_end_date into the shared
 * ContentValues, as millisecond strings or -1, and dismisses the dialog. A SyncTask with code 1007
 * then runs with the account, the folder listener, both id lists and those values. An unmatched
 * tag leaves the values untouched and the dialog open, but the task still runs.
 */
package app.Lordelix.MobiMail;

import android.content.ContentValues;
import android.view.View;

import app.Lordelix.MobiMail.Calendar.CalendarUtils;
import app.Lordelix.MobiMail.exchange.EmailSync;
import app.Lordelix.MobiMail.exchange.StateListener;
import app.Lordelix.MobiMail.exchange.SyncTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

final class FlagOptionClickListener implements View.OnClickListener {
    final FlagUpdateDialog dialog;
    final ContentValues values;
    final EmailSync account;
    final StateListener folder;
    final ArrayList messageIds;
    final ArrayList messageIds2;

    FlagOptionClickListener(
            FlagUpdateDialog dialog,
            ContentValues values,
            EmailSync account,
            StateListener folder,
            ArrayList messageIds,
            ArrayList messageIds2
    ) {
        this.dialog = dialog;
        this.values = values;
        this.account = account;
        this.folder = folder;
        this.messageIds = messageIds;
        this.messageIds2 = messageIds2;
    }

    @Override
    public final void onClick(final View v) {
        // Two separate calendars are built from now, each passed through CalendarUtils.clearTime,
        // so moving one never moves the other.
        Calendar startCal = CalendarUtils.clearTime(Calendar.getInstance());
        Calendar endCal = CalendarUtils.clearTime(Calendar.getInstance());
        // The tag must be an Integer. Any other tag, or no tag, throws before anything is written.
        switch ((int) v.getTag()) {
            // Dated presets write state 2, a completed date of -1, and a start and end range.
            // Today uses the same value for both ends.
            case 0:
                //Today
                values.put("flag_state", String.valueOf(2));
                values.put("flag_completed_date", String.valueOf(-1));
                values.put("flag_start_date", String.valueOf(startCal.getTimeInMillis()));
                values.put("flag_end_date", String.valueOf(endCal.getTimeInMillis()));
                dialog.dismiss();
                break;
            case 1:
                //Tomorrow
                startCal.add(Calendar.DATE, 1);
                endCal.add(Calendar.DATE, 1);

                values.put("flag_state", String.valueOf(2));
                values.put("flag_completed_date", String.valueOf(-1));
                values.put("flag_start_date", String.valueOf(startCal.getTimeInMillis()));
                values.put("flag_end_date", String.valueOf(endCal.getTimeInMillis()));
                dialog.dismiss();
                break;
            // Start moves toward the end of the working week and end moves to Friday. Saturday and
            // Sunday move both calendars to Monday, Thursday moves start to Friday, Friday stays
            // put, and Monday to Wednesday move start two days on. For example, Monday gives a
            // Wednesday start and a Friday end. The final set puts end on the Friday of the week
            // it falls in, by the calendar's week rules.
            case 2:
                //This week, ending on Friday
                if (startCal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
                    startCal.add(Calendar.DATE, 2);
                    endCal.add(Calendar.DATE, 2);
                } else if (startCal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                    startCal.add(Calendar.DATE, 1);
                    endCal.add(Calendar.DATE, 1);
                } else if (startCal.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY) {
                    startCal.add(Calendar.DATE, 1);
                } else if (startCal.get(Calendar.DAY_OF_WEEK) != Calendar.FRIDAY) {
                    startCal.add(Calendar.DATE, 2);
                }
                endCal.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);

                values.put("flag_state", String.valueOf(2));
                values.put("flag_completed_date", String.valueOf(-1));
                values.put("flag_start_date", String.valueOf(startCal.getTimeInMillis()));
                values.put("flag_end_date", String.valueOf(endCal.getTimeInMillis()));
                dialog.dismiss();
                break;
            // Both calendars move seven days; if that lands on a weekend, both move two more.
            // Start is then set to Monday and end to Friday of that week. For example, from a
            // Wednesday the range spans Monday to Friday of the following week.
            case 3:
                //Next Week
                startCal.add(Calendar.DATE, 7);
                endCal.add(Calendar.DATE, 7);

                if ((startCal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY)
                        | (startCal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)) {
                    startCal.add(Calendar.DATE, 2);
                    endCal.add(Calendar.DATE, 2);
                }

                startCal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                endCal.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);

                values.put("flag_state", String.valueOf(2));
                values.put("flag_completed_date", String.valueOf(-1));
                values.put("flag_start_date", String.valueOf(startCal.getTimeInMillis()));
                values.put("flag_end_date", String.valueOf(endCal.getTimeInMillis()));
                dialog.dismiss();
                break;

            // Keeps the flag active with state 2 but writes -1 for every date.
            case 4:
                //Set No Date
                values.put("flag_state", String.valueOf(2));
                values.put("flag_completed_date", String.valueOf(-1));
                values.put("flag_start_date", String.valueOf(-1));
                values.put("flag_end_date", String.valueOf(-1));
                dialog.dismiss();
                break;

            // Clearing writes -1 to all four fields.
            case 100:
                //clear flag
                values.put("flag_state", String.valueOf(-1));
                values.put("flag_completed_date", String.valueOf(-1));
                values.put("flag_start_date", String.valueOf(-1));
                values.put("flag_end_date", String.valueOf(-1));
                dialog.dismiss();
                break;

            // Completing writes state 1, stamps startCal's value as the completed date, and drops
            // the range.
            case 1000:
                //complete flag
                values.put("flag_state", String.valueOf(1));
                values.put("flag_completed_date", String.valueOf(startCal.getTimeInMillis()));
                values.put("flag_start_date", String.valueOf(-1));
                values.put("flag_end_date", String.valueOf(-1));
                dialog.dismiss();
                break;
        }
        // requireNonNull throws NullPointerException when account is null, before the task is
        // built.
        new SyncTask(Objects.requireNonNull(account),
                1007,
                folder,
                messageIds,
                messageIds2,
                values
        ).execute();
    }
}
