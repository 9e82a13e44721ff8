/*
 * UI-thread step that ends account deletion: it closes the progress dialog, shows a short toast
 * chosen by the failure flag, and returns to the menu activity.
 */
package app.Lordelix.MobiMail;

import org.holoeverywhere.widget.Toast;

final class DeleteResultTask implements Runnable {
	final DeleteAccountTask	task;
	final boolean					failure;

	DeleteResultTask(DeleteAccountTask task, boolean flag) {
		this.task = task;
		failure = flag;
	}

	@Override
	public final void run() {
		task.task.parent.activity.progressDialog.dismiss();
		
		Toast toast = null;
		// failure is true only when the account row was not found; the connection was deleted
		// either way.
		if (failure) {
			toast = Toast.makeText(MobiMailApp.getAppContext(), task.task.parent.activity.getString(ResourceIds.PrefsAccountMenuActivity_06), Toast.LENGTH_SHORT);
		} else {
			toast = Toast.makeText(MobiMailApp.getAppContext(), task.task.parent.activity.getString(ResourceIds.PrefsAccountMenuActivity_07), Toast.LENGTH_SHORT);
		} 
		
		toast.show();		
		task.task.parent.activity.gotoMenuActivity();
	}
}
