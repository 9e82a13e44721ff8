/*
 * Runs on the UI thread after a successful password test: if the account menu is still open it
 * closes the progress dialog, shows a long toast and refreshes the activity.
 */
package app.Lordelix.MobiMail;

import org.holoeverywhere.widget.Toast;

import app.Lordelix.AppServices.AppUtils;

final class ConnectionTestSuccessTask implements Runnable {
	final ConnectionTestTask	task;

	ConnectionTestSuccessTask(ConnectionTestTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		// A finishing activity is left alone.
		if (!task.activity.isFinishing()) {
			task.activity.progressDialog.dismiss();
			
			Toast toast = Toast.makeText(
				MobiMailApp.getAppContext(), 
				task.activity.getString(ResourceIds.PrefsAccountMenuActivity_03), Toast.LENGTH_LONG);
			
			toast.show();

			AppUtils.refreshActivity(task.activity);
		}
	}
}
