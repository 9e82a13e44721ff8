/*
 * Puts a second fixed resource string into the activity's status view; as a view update, it has to
 * run on the UI thread.
 */
package app.Lordelix.MobiMail;

final class UpdateStatusRunnableB implements Runnable
{
	
	final PrefsConnectionOtherActivity activity;
	
	UpdateStatusRunnableB(final PrefsConnectionOtherActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		activity.statusView.setText(activity.getString(ResourceIds.PrefsConnectionActivity_41));
	}
	
}
