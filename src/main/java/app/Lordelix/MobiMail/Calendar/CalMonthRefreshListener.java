/*
 * After a refresh finishes, re-checks the month activity's daily state and then sets up the widget
 * for the current connection's account, passing false.
 */
package app.Lordelix.MobiMail.Calendar;

import app.Lordelix.MobiMail.RefreshCallback;
import app.Lordelix.MobiMail.MobiMailApp;

final class CalMonthRefreshListener implements RefreshCallback {

    final CalMonthActivity activity;

    CalMonthRefreshListener(CalMonthActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDone() {
        activity.checkDailyState();
        CalendarUtils.setupWidget(MobiMailApp.getCurrConnection()
                .getAccountId(), false);
    }
}
