/*
 * Sets the activity's status view to a fixed resource string; it touches a view, so it has to run
 * on the UI thread.
 */
package app.Lordelix.MobiMail;

final class UpdateStatusRunnableA implements Runnable
{
	
	final PrefsConnectionOtherActivity activity;
	
	UpdateStatusRunnableA(final PrefsConnectionOtherActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.statusView.setText(activity.getString(ResourceIds.PrefsConnectionActivity_36));
	}
	
}
