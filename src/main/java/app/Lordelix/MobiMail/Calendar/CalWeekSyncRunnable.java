/*
 * Runnable run after a calendar sync finishes to update the week screen: it rechecks the daily
 * state, turns refresh back on and hides the progress layout. It changes views, so it has to run
 * on the UI thread.
 */
package app.Lordelix.MobiMail.Calendar;

import android.view.View;
import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;

final class CalWeekSyncRunnable implements Runnable {
	private final CalWeekActivity myActivity;

	CalWeekSyncRunnable(final CalWeekActivity activity) {

		myActivity = activity;
	}

	@Override
	public final void run() {

		if (DebugFlags.enabled) {
			AppUtils.logDebug(CalWeekActivity.TAG, "didSyncCalendarWithItems");
		}

		myActivity.checkDailyState();
		myActivity.setRefreshEnabled(true);

		// GONE, so the progress layout stops taking space.
		myActivity.progressLayout.setVisibility(View.GONE);
	}
}
