/*
 * Forwards each ActionCallback action straight to the list activity's handleOkButton.
 */
package app.Lordelix.MobiMail.Tasks;

import app.Lordelix.AppServices.ActionCallback;

final class ListRefreshListener implements ActionCallback
{
	final ListTasksActivity activity;
	
	ListRefreshListener(ListTasksActivity activity)
	{
		this.activity = activity; 
	}
	
	public final void onAction()
	{
		activity.handleOkButton();
	}
}
