/*
 * Runs once a calendar sync is done. It rebuilds the month activity's views, re-checks its daily
 * state, re-enables refresh and hides the progress layout. Because it changes views, it belongs on
 * the UI thread.
 */
package app.Lordelix.MobiMail.Calendar;

import android.view.View;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;

final class CalMonthSyncRunnable implements Runnable {

	final CalMonthActivity activity;

	CalMonthSyncRunnable(CalMonthActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (DebugFlags.enabled)
			AppUtils.logDebug(CalMonthActivity.logTag2,
					"didSyncCalendarWithItems");
		activity.initViews();
		activity.checkDailyState();
		activity.setRefreshEnabled(true);
		activity.progressLayout.setVisibility(View.GONE);
	}
}
