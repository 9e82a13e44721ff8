/*
 * Click handler that closes the week widget configuration activity by calling finish on it and
 * ignores the clicked view.
 */
package app.Lordelix.MobiMail.Calendar;

import android.view.View;

final class CalWeekWidgetConfigCancelListener implements View.OnClickListener {

	private final CalWeekWidgetConfigActivity context;

	CalWeekWidgetConfigCancelListener(final CalWeekWidgetConfigActivity widgetContext) {

		context = widgetContext;
	}

	@Override
	public final void onClick(final View currentData) {

		context.finish();
	}
}
