/*
 * Runnable that looks up one string resource through the application context and shows it as a
 * send error on the compose activity.
 */
package app.Lordelix.MobiMail;

final class ShowGlobal30Runnable implements Runnable {

	   final ComposeEmailActivity composeActivity;
	   
	   ShowGlobal30Runnable(final ComposeEmailActivity composeActivity) {
	    this.composeActivity = composeActivity;
	   }

	   public final void run() {
		   composeActivity.showSendError(MobiMailApp.getAppContext().getString(ResourceIds.global_30));
	   }
  }
