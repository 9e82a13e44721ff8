/*
 * Shows the list activity's refresh progress area with a fixed message; it touches views, so it
 * has to run on the UI thread.
 */
package app.Lordelix.MobiMail.Tasks;

import android.view.View;

import app.Lordelix.MobiMail.ResourceIds;

final class EmptyMessageRunnable implements Runnable
{
	final ListTasksActivity activity;
	
	EmptyMessageRunnable(ListTasksActivity activity)
	{
		this.activity = activity;
	}
	
	public final void run()
	{			
		activity.refreshProgressLayout.setVisibility(View.VISIBLE);
		activity.refreshProgressMessage.setText(ResourceIds.ListTasksActivity_08);
	}
}
