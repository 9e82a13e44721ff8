/*
 * Click handler that moves the week view forward by calling moveWeekForward on the CalWeekActivity
 * it holds.
 */
package app.Lordelix.MobiMail.Calendar;

import android.view.View;

final class CalWeekNextClickListener implements View.OnClickListener {
	private final CalWeekActivity myActivity;

	CalWeekNextClickListener(final CalWeekActivity activity) {

		myActivity = activity;
	}

	@Override
	public final void onClick(final View v) {

		myActivity.moveWeekForward();
	}
}
