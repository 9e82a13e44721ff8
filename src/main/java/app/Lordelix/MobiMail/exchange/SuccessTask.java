package app.Lordelix.MobiMail.exchange;

import java.io.File;

/*package*/ final class SuccessTask implements Runnable {
	
	
	final FetchTask task;

	/*package*/ SuccessTask(final FetchTask task) {
		this.task = task;
	}
	
	@Override
	public final void run() {
		
		// Unlike FailureTask there is no null check. This relies on fetchAttachment setting
		// progressDialog before starting the thread.
		if (!task.activity.isFinishing()) {
			task.owner.progressDialog.dismiss();
		} 
		if (task.requestCode == 10100) {
			if (!task.activity.isFinishing()) {
				//
				// This was a request to open the file with a Viewer Activity
				//
				EmailAttachment.openWithViewer(task.activity, new File(task.owner.getTempFilePath()));
			}
		} else {
			//
			// FINISHED - Saved local copy to file system
			//
			task.owner.copyToPermanentLocation(task.activity, new File(task.owner.getTempFilePath()));
		}
		
	}

}
