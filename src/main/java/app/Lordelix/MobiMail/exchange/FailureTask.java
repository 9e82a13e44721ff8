/*
 * Runs on the UI thread after a failed FetchTask. Unless the activity is finishing, it dismisses
 * the attachment's progress dialog and shows the error text left in the task's result as a long
 * toast.
 */
package app.Lordelix.MobiMail.exchange;

import org.holoeverywhere.widget.Toast;

/*package*/ final class FailureTask implements Runnable {
	
	final FetchTask task;

	/*package*/ FailureTask(final FetchTask task) {
		this.task = task;
	}
	
	@Override
	public final void run() {
		if (!task.activity.isFinishing()) {
			if (task.owner.progressDialog != null) {
				task.owner.progressDialog.dismiss();
			}
			//
			// The request to download the file failed.
			//
			CharSequence text = task.result.getValue();
			int duration = Toast.LENGTH_LONG;
			Toast.makeText(task.activity, text, duration).show();
		}
	}

}
