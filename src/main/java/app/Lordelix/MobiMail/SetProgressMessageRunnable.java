/*
 * Runnable that sets the compose activity's progress dialog message to one fixed string resource,
 * so the change can be queued as a task.
 */
package app.Lordelix.MobiMail;

final class SetProgressMessageRunnable implements Runnable {

	   final ComposeEmailActivity composeActivity;
	   
	   SetProgressMessageRunnable(final ComposeEmailActivity composeActivity) {
	    this.composeActivity = composeActivity;
	   }

	   public final void run() {
		   composeActivity.progressDialog.setMessage(composeActivity.getResources().getString(ResourceIds.ComposeEmailActivity_20));
	   }
 }
