/*
 * Forwards every onAction callback to the ViewEmailActivity it was built with, by calling that
 * activity's checkDailyState.
 */
package app.Lordelix.MobiMail;

import app.Lordelix.AppServices.ActionCallback;

final class ViewEmailListener implements ActionCallback
{
	final ViewEmailActivity activity;

	ViewEmailListener(ViewEmailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onAction()
	{
		this.activity.checkDailyState();
	}
}
