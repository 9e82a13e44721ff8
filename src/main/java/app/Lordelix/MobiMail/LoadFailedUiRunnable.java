/*
 * Exception path for AppLoadRunnable: it queues ShowLoadErrorDialogRunnable on the UI thread,
 * which shows the load-error dialog.
 */
package app.Lordelix.MobiMail;

final class LoadFailedUiRunnable implements Runnable
{
	final AppLoadRunnable parent;
	
	LoadFailedUiRunnable(AppLoadRunnable appLoadRunnable) {
		this.parent = appLoadRunnable;
	}
	
	public final void run() {
		this.parent.activity.runOnUiThread(new ShowLoadErrorDialogRunnable(this));
	}
}
