/*
 * Click handler that moves the week view back by calling moveWeekBack on the CalWeekActivity given
 * to its constructor.
 */
package app.Lordelix.MobiMail.Calendar;

import android.view.View;

final class CalWeekPreviousClickListener implements View.OnClickListener {
	private final CalWeekActivity myActivity;

	CalWeekPreviousClickListener(final CalWeekActivity activity) {

		myActivity = activity;
	}

	@Override
	public final void onClick(final View v) {

		myActivity.moveWeekBack();
	}
}
