package app.Lordelix.MobiMail.Calendar;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;

/**
 * Tells the calendar week widget of the connection that a local calendar item changed, so it
 * redraws from the stored events.
 */
public final class CalendarChangeNotifier {

	static final String TAG = CalendarChangeNotifier.class.getName();

	private CalendarChangeNotifier() {
	}

	public static void notifyChanged(long accountId, boolean checkState) {
		if (DebugFlags.enabled)
			AppUtils.log(TAG, "notifyChanged for: " + accountId);
		CalendarUtils.setupWidget(accountId, checkState);
	}
}
