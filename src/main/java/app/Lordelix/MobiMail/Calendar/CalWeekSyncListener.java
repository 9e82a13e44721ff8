/*
 * Refresh callback that runs once a sync is done: it rechecks the week activity's daily state,
 * then sets up the widget again for the current connection's account.
 */
package app.Lordelix.MobiMail.Calendar;

import app.Lordelix.MobiMail.RefreshCallback;
import app.Lordelix.MobiMail.MobiMailApp;

final class CalWeekSyncListener implements RefreshCallback {

	private final CalWeekActivity myActivity;

	CalWeekSyncListener(final CalWeekActivity lndMyActivity1) {

		myActivity = lndMyActivity1;
	}

	@Override
	public final void onDone() {

		myActivity.checkDailyState();
		CalendarUtils.setupWidget(MobiMailApp.getCurrConnection().getAccountId(), false);
	}
}
