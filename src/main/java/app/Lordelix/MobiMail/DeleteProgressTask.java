/*
 * UI-thread step that shows an indeterminate progress dialog during account deletion and stores it
 * in the activity's progressDialog, which DeleteResultTask later dismisses.
 */
package app.Lordelix.MobiMail;

import org.holoeverywhere.app.ProgressDialog;

final class DeleteProgressTask implements Runnable {
	final DeleteConfirmClickListener2	task;

	DeleteProgressTask(DeleteConfirmClickListener2 task) {
		this.task = task;
	}

	@Override
	public final void run() {
		task.parent.activity.progressDialog = ProgressDialog.show(task.parent.activity, 
				task.parent.activity.getString(ResourceIds.global_04), 
				task.parent.activity.getString(ResourceIds.PrefsAccountMenuActivity_12), true);
	}
}
