/*
 * Sets the app text color on the view the spinner shows for its selection, which must exist and be
 * a TextView; the stored activity is not read in run.
 */
package app.Lordelix.MobiMail.Calendar;

import android.widget.TextView;

import app.Lordelix.AppServices.AppUtils;

import org.holoeverywhere.widget.Spinner;

final class SpinnerTextColorRunnable2 implements Runnable
{
	private final CalendarItemUpdateActivity activity;
	private final Spinner spinner;
	
	SpinnerTextColorRunnable2(CalendarItemUpdateActivity activityParam,
							  Spinner spinnerParam)
	{
		activity = activityParam;
		spinner = spinnerParam;
	}
	
    public final void run()
	{
        TextView tv = (TextView) spinner.getSelectedView();
        tv.setTextColor(AppUtils.getTextColor());
	}
}
