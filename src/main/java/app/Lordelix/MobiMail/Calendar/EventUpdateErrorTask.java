/*
 * Runs on the UI thread after EventUpdateTask fails. Unless the activity is finishing, it
 * dismisses the progress dialog, re-enables saving and shows global_41 followed by the exception
 * message, or the unknown-error text when that message is null.
 */
package app.Lordelix.MobiMail.Calendar;

import app.Lordelix.AppServices.DialogHelper;
import app.Lordelix.MobiMail.ResourceIds;

final class EventUpdateErrorTask implements Runnable {
    final Exception error;
    final EventUpdateTask task;

    EventUpdateErrorTask(EventUpdateTask eventUpdateTask, Exception exception) {
    	task = eventUpdateTask;
        error = exception;
    }

    public final void run() {	
        if (!task.activity.isFinishing()) { 
            task.activity.progressDialog.dismiss();
            task.activity.saveMenuItem.setEnabled(true);            
            String errorMsg = task.activity.getString(ResourceIds.global_41)+(error.getMessage() == null ? 
            		task.activity.getString(ResourceIds.global_unknownerror) : error.getMessage());
            DialogHelper.showDialog(null, task.activity, errorMsg);
        }
    }
}
