/*
 * Puts the activity's PrefsCalendarActivity_43 string into the progress dialog through
 * AppUtils.setProgressMessage. The string is looked up each time the runnable executes rather than
 * when it is built.
 */
package app.Lordelix.MobiMail.Calendar;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.MobiMail.ResourceIds;

import org.holoeverywhere.app.Activity;
import org.holoeverywhere.app.ProgressDialog;

/**
 * Shows the progress dialog with its message.
 *
 */
final class ShowProgressRunnable implements Runnable {
    final ProgressDialog dialog;
    final Activity activity;

    ShowProgressRunnable(ProgressDialog paramProgressDialog, Activity paramActivity) {
        dialog = paramProgressDialog;
        activity = paramActivity;
    }

    @Override
    public final void run() {
        AppUtils.setProgressMessage(dialog, activity, activity.getString(ResourceIds.PrefsCalendarActivity_43));
    }
}
