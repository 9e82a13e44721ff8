package app.Lordelix.MobiMail;

/**
 * Calls loadData on the given activity without checking whether it is finishing.
 */
final class ReloadActivityRunnable implements Runnable
{
	final MobiActivity activity;
	
	ReloadActivityRunnable(MobiActivity activity)
	{
		this.activity = activity;
	}
	
	public final void run()
	{
		this.activity.loadData();
	}
}
