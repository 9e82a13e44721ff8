package app.Lordelix.MobiMail;

/**
 * UI-thread step for a successful test: dismisses the progress dialog, then asks the activity to
 * show its success message under the app title.
 */
final class ShowResultRunnable implements Runnable
{
	final PrefsConnectionOtherActivity activity;
	final boolean dismissDialog;
	
	ShowResultRunnable(final PrefsConnectionOtherActivity activity)
	{
		this.activity = activity;
		// The only constructor sets this to true, so the dismissal always runs.
		this.dismissDialog = true;
	}

	@Override
	public void run()
	{
		if (dismissDialog) activity.progressDialog.dismiss();
		activity.showConnectionSuccess(MobiMailApp.getAppTitle(),
			activity.getString(ResourceIds.PrefsConnectionActivity_34));
	}
}
