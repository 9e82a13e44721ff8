package app.Lordelix.MobiMail;

/**
 * Calls checkAppDailyState on the given activity (posted by loadAppData once init is done),
 * without checking whether it is finishing.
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
		this.activity.checkAppDailyState();
	}
}
