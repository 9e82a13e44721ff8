/*
 * Puts the activity's PrefsCalendarActivity_40 string into the progress dialog through
 * AppUtils.setProgressMessage. The resource is resolved only when the runnable executes, not when
 * it is created.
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
final class ShowSyncProgressRunnable implements Runnable {
    final ProgressDialog dialog;
    final Activity activity;

    ShowSyncProgressRunnable(ProgressDialog paramProgressDialog, Activity paramActivity) {
        dialog = paramProgressDialog;
        activity = paramActivity;
    }

    @Override
    public final void run() {
        AppUtils.setProgressMessage(dialog, activity, activity.getString(ResourceIds.PrefsCalendarActivity_40));
    }
}
