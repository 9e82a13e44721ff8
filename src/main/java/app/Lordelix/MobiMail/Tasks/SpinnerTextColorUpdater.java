/*
 * Runnable that paints the spinner's currently selected row view in the app's text colour. Because
 * it is a Runnable, it can be posted to run after the spinner has built that row.
 */
package app.Lordelix.MobiMail.Tasks;

import android.widget.TextView;

import app.Lordelix.AppServices.AppUtils;

import org.holoeverywhere.widget.Spinner;

final class SpinnerTextColorUpdater implements Runnable
{
	private final Spinner spinner;
	private final AddUpdateTaskActivity owner;

	SpinnerTextColorUpdater(AddUpdateTaskActivity owner, Spinner currentSpinner)
	{
		this.owner = owner;
		this.spinner = currentSpinner;
	}

	@Override
	public final void run()
	{
		((TextView) this.spinner.getSelectedView()).setTextColor(AppUtils.getTextColor());
	}

}
