/*
 * Each time it runs, this Runnable reads one fixed string resource from the application context
 * and passes it to the compose activity's send error display.
 */
package app.Lordelix.MobiMail;

final class ShowGlobal32OnceRunnable implements Runnable {

	   final ComposeEmailActivity composeActivity;
	   
	   ShowGlobal32OnceRunnable(final ComposeEmailActivity composeActivity) {
	    this.composeActivity = composeActivity;
	   }

	   public final void run() {
		   composeActivity.showSendError(MobiMailApp.getAppContext().getString(ResourceIds.global_32));
	   }
 }
